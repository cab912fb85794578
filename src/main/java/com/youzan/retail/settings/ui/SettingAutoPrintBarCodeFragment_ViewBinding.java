/*
 * Binds the auto-print-barcode screen's three views into the fragment's fields and routes taps on
 * the template and printer rows to the fragment's click methods. The constructor finds each
 * required view in the inflated layout, casts it and stores it on the target. The two clickable
 * rows are also kept here so that unbind can remove their listeners. After unbind nulls the
 * target, a second unbind call throws.
 */
package com.youzan.retail.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;

/**
 * Generic over the fragment type, so a subclass of the fragment can reuse this binding.
 */
public class SettingAutoPrintBarCodeFragment_ViewBinding<T extends SettingAutoPrintBarCodeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener it set on the template row.
     */
    private View templateView;

    private View printerView;

    @UiThread
    public SettingAutoPrintBarCodeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView family throws IllegalStateException, with the quoted
        // description in the message, when the id is missing from the layout.
        target.autoPrintSwitch = Utils.findRequiredViewAsType(source, R.id.autoPrintSwitch, "field 'autoPrintSwitch'", ListItemSwitchView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.curTemplate, "field 'curTemplate' and method 'onTemplateClick'");
        target.curTemplate = Utils.castView(view, R.id.curTemplate, "field 'curTemplate'", ListItemTextView.class);
        templateView = view;
        // The debouncing listener swallows rapid repeat taps before calling onTemplateClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemplateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.curPrinter, "field 'curPrinter' and method 'onPrinterClick'");
        target.curPrinter = Utils.castView(view, R.id.curPrinter, "field 'curPrinter'", ListItemTextView.class);
        printerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrinterClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Acts as a one-shot guard, because target is nulled at the end of the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.autoPrintSwitch = null;
        target.curTemplate = null;
        target.curPrinter = null;

        // Clearing the listeners drops the anonymous classes' reference to the fragment.
        templateView.setOnClickListener(null);
        templateView = null;
        printerView.setOnClickListener(null);
        printerView = null;

        this.target = null;
    }
}
