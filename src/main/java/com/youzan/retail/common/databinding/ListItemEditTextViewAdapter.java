/*
 * Lets layouts set android:inputType and android:text on a ListItemEditTextView, passing each
 * bound value directly to the view's matching setter.
 */
package com.youzan.retail.common.databinding;

import android.databinding.BindingAdapter;

import com.youzan.retail.common.base.widget.item.ListItemEditTextView;

public class ListItemEditTextViewAdapter {
    @BindingAdapter("android:inputType")
    public static void bindInputType(ListItemEditTextView view, int inputType) {
        view.setInputType(inputType);
    }

    @BindingAdapter("android:text")
    public static void bindText(ListItemEditTextView view, String text) {
        view.setText(text);
    }
}
