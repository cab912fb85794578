/*
 * Binds the barcode settings row into the fragment's stateItem field and forwards taps on it to
 * onStateItemClick. The row is also kept here so unbind can detach its listener.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;

public class SettingBarCodeFragment_ViewBinding<T extends SettingBarCodeFragment> implements Unbinder {
    protected T target;

    private View stateView;

    @UiThread
    public SettingBarCodeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no stateItem id, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.stateItem, "field 'stateItem' and method 'onStateItemClick'");
        target.stateItem = Utils.castView(view, R.id.stateItem, "field 'stateItem'", ListItemTextView.class);
        stateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.stateItem = null;

        // Detaching the listener releases its captured reference to the fragment.
        stateView.setOnClickListener(null);
        stateView = null;

        this.target = null;
    }
}
