/*
 * Binds the views and click handlers of RefundAgreeFragment in the ButterKnife pattern: the
 * constructor looks up each required view in the given root, assigns it to the fragment's fields
 * and attaches debouncing listeners that call the fragment's click methods. unbind reverses this:
 * it clears the fragment fields, detaches each listener and drops the target, and it throws if
 * called a second time. The four saved click views are kept so that unbind can detach their
 * listeners.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class RefundAgreeFragment_ViewBinding<T extends RefundAgreeFragment> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    protected T target;

    private View cancelClickView;

    private View refundBtnClickView;

    private View addressSelectClickView;

    private View backClickView;

    @UiThread
    public RefundAgreeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type, so a layout mismatch fails at bind time rather than later.
        target.refundWay = Utils.findRequiredViewAsType(source, R.id.refundWay, "field 'refundWay'", TextView.class);
        target.moneyCount = Utils.findRequiredViewAsType(source, R.id.moneyCount, "field 'moneyCount'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        View cancelView = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClick'");
        target.cancel = Utils.castView(cancelView, R.id.cancel, "field 'cancel'", TextView.class);
        cancelClickView = cancelView;
        // DebouncingOnClickListener ignores clicks that arrive right after another one, so a quick
        // double tap on cancel or refund runs the handler once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();;
            }
        });
        View refundBtnView = Utils.findRequiredView(source, R.id.refundBtn, "field 'refundBtn' and method 'onAgreeClick'");
        target.refundBtn = Utils.castView(refundBtnView, R.id.refundBtn, "field 'refundBtn'", TextView.class);
        refundBtnClickView = refundBtnView;
        refundBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreeClick();;
            }
        });
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.refundAddressRow = Utils.findRequiredViewAsType(source, R.id.refundAddressRow, "field 'refundAddressRow'", ViewGroup.class);
        View addressSelectView = Utils.findRequiredView(source, R.id.addressSelect, "field 'addressSelect' and method 'onAddressSelectClick'");
        target.addressSelect = addressSelectView;
        addressSelectClickView = addressSelectView;
        addressSelectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressSelectClick();;
            }
        });
        // The back view has no field in the fragment; it is looked up only to attach the
        // onBackClick listener.
        View backView = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backClickView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.refundWay = null;
        target.moneyCount = null;
        target.address = null;
        target.cancel = null;
        target.refundBtn = null;
        target.tips = null;
        target.refundAddressRow = null;
        target.addressSelect = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        refundBtnClickView.setOnClickListener(null);
        refundBtnClickView = null;
        addressSelectClickView.setOnClickListener(null);
        addressSelectClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;

        this.target = null;
    }
}
