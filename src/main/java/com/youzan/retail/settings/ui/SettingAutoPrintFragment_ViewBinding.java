/*
 * Wires the auto-print screen's template row and divider into the fragment and forwards taps on
 * the row to setTemplate. Only the clickable row is kept in a field here, so unbind can remove its
 * listener. The divider is just assigned to the target.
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

public class SettingAutoPrintFragment_ViewBinding<T extends SettingAutoPrintFragment> implements Unbinder {
    protected T target;

    private View templateView;

    @UiThread
    public SettingAutoPrintFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so a missing id reports what
        // it was needed for.
        view = Utils.findRequiredView(source, R.id.settings_auto_print_template, "field 'mSettingsCustomSale' and method 'setTemplate'");
        target.mSettingsCustomSale = Utils.castView(view, R.id.settings_auto_print_template, "field 'mSettingsCustomSale'", ListItemTextView.class);
        templateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTemplate();
            }
        });
        // The divider is bound as a plain View with no listener, so unbind only has to null the
        // field.
        target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSettingsCustomSale = null;
        target.bottomLine = null;

        // Removes the debounced listener so it no longer holds the fragment.
        templateView.setOnClickListener(null);
        templateView = null;

        this.target = null;
    }
}
