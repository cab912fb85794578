/*
 * Looks up the three views of VerifyVirtualDetailFragment by id in the given root and assigns them
 * to its fields; unbind sets them back to null. findRequiredViewAsType throws when an id is
 * missing or of the wrong type, so the root must contain all three ids.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;

public class VerifyVirtualDetailFragment_ViewBinding<T extends VerifyVirtualDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VerifyVirtualDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mOperateOpt = Utils.findRequiredViewAsType(source, R.id.items_opt, "field 'mOperateOpt'", ItemsSection.class);
        target.mOperateInfo = Utils.findRequiredViewAsType(source, R.id.items_info, "field 'mOperateInfo'", ItemsSection.class);
        target.goodsContainer = Utils.findRequiredViewAsType(source, R.id.goodsContainer, "field 'goodsContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so each binding may be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields is what makes the fragment's null checks in clearViews hold once the
        // views are gone.
        target.mOperateOpt = null;
        target.mOperateInfo = null;
        target.goodsContainer = null;

        this.target = null;
    }
}
