/*
 * Looks up five views of VerifyVirtualFragment by id and wires clicks on verify and close_ic to
 * onVerifyClick and close. It keeps the two clicked views in verifyView and closeView so that
 * unbind can detach their listeners. DebouncingOnClickListener ignores further clicks until the
 * current one has been handled on the main thread, so a double tap does not send two verify
 * requests.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;

public class VerifyVirtualFragment_ViewBinding<T extends VerifyVirtualFragment> implements Unbinder {
    protected T target;

    private View verifyView;
    private View closeView;

    @UiThread
    public VerifyVirtualFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
        // verify is found once as a plain View and then cast, because the same view serves as both
        // a field and a click target.
        View view = Utils.findRequiredView(source, R.id.verify, "field 'verify' and method 'onVerifyClick'");
        target.verify = Utils.castView(view, R.id.verify, "field 'verify'", TextView.class);
        verifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onVerifyClick();
            }
        });
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.itemsInfo = Utils.findRequiredViewAsType(source, R.id.items_info, "field 'itemsInfo'", ItemsSection.class);
        target.goodsContainer = Utils.findRequiredViewAsType(source, R.id.goodsContainer, "field 'goodsContainer'", ViewGroup.class);
        // close_ic has no field in the fragment, so closeView is the only reference kept to it.
        view = Utils.findRequiredView(source, R.id.close_ic, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTV = null;
        target.verify = null;
        target.tips = null;
        target.itemsInfo = null;
        target.goodsContainer = null;

        // Removing the listeners stops the views from holding references to the fragment after
        // unbind.
        verifyView.setOnClickListener(null);
        verifyView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
