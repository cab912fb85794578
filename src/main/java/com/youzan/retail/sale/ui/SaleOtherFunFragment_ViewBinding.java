/*
 * Binds SaleOtherFunFragment's recycler view by its id, and unbind clears it.
 */
package com.youzan.retail.sale.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.sale.R;
import com.youzan.titan.TitanRecyclerView;

public class SaleOtherFunFragment_ViewBinding<T extends SaleOtherFunFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SaleOtherFunFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails right away if the inflated layout lacks R.id.list or it is not a
        // TitanRecyclerView.
        target.mTitanRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mTitanRecyclerView'", TitanRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitanRecyclerView = null;

        this.target = null;
    }
}
