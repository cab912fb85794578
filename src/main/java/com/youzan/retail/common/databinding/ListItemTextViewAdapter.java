/*
 * Binds android:hint and android:hintColor together on a ListItemTextView; the hint text is always
 * applied, and the color only when a resource id is given.
 */
package com.youzan.retail.common.databinding;

import android.databinding.BindingAdapter;
import android.support.annotation.ColorRes;

import com.youzan.retail.common.base.widget.item.ListItemTextView;

public class ListItemTextViewAdapter {
    @BindingAdapter(value = {"android:hint", "android:hintColor"})
    public static void bindHint(ListItemTextView view, String text, @ColorRes int hintColor) {
        view.setHint(text);
        // 0 is never a valid Android resource id, so a hintColor of 0 leaves the view's current
        // hint color unchanged.
        if (hintColor != 0) {
            view.setHintColor(hintColor);
        }
    }
}
