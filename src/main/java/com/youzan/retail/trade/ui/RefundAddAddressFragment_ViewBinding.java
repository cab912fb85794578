/*
 * Connects RefundAddAddressFragment to its layout through ButterKnife. The constructor finds each
 * required view by id, assigns the view fields and attaches click listeners that call the
 * fragment's handlers. It keeps the clicked views so that unbind can detach their listeners and
 * clear every field.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class RefundAddAddressFragment_ViewBinding<T extends RefundAddAddressFragment> implements Unbinder {
    /**
     * Set to null by unbind, and this null value is how a second unbind is detected.
     */
    protected T target;

    /**
     * The four clicked views are kept only so that unbind can remove their listeners.
     */
    private View selectAddressView;

    private View cancelView;

    private View backView;

    private View saveView;

    @UiThread
    public RefundAddAddressFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.detailAddress = Utils.findRequiredViewAsType(source, R.id.detailAddress, "field 'detailAddress'", EditText.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", TextView.class);
        // R.id.selectAddress is both a bound field and a click source, so it is found once, cast
        // for the field and used for the listener.
        view = Utils.findRequiredView(source, R.id.selectAddress, "field 'selectAddress' and method 'onSelectAddressClick'");
        target.selectAddress = Utils.castView(view, R.id.selectAddress, "field 'selectAddress'", ViewGroup.class);
        selectAddressView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has been handled, so a quick double tap on save sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAddressClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.phone = null;
        target.detailAddress = null;
        target.addressView = null;
        target.selectAddress = null;

        // Removing the listeners drops the views' references to the fragment through the handler
        // callbacks.
        selectAddressView.setOnClickListener(null);
        selectAddressView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }
}
