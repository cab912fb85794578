/*
 * Butterknife view binding for NegativeStockWarningFragment. The constructor looks up the four
 * required views by id into the fragment's fields. It also attaches debounced click listeners that
 * call close() and update(). unbind() reverses all of this and refuses to run twice.
 */
package com.youzan.retail.sale.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.sale.R;
import com.youzan.titan.TitanRecyclerView;

public class NegativeStockWarningFragment_ViewBinding<T extends NegativeStockWarningFragment> implements Unbinder {

    protected T target;

    private View closeView;
    private View updateView;

    @UiThread
    public NegativeStockWarningFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.negativeRv = Utils.findRequiredViewAsType(
                source, R.id.negative_stock_rv, "field 'negativeRv'", TitanRecyclerView.class);
        target.unavailableRv = Utils.findRequiredViewAsType(
                source, R.id.unavailable_rv, "field 'unavailableRv'", TitanRecyclerView.class);
        target.negativeStockHead = Utils.findRequiredView(source, R.id.negative_stock_head, "field 'negativeStockHead'");
        target.unavailableHead = Utils.findRequiredView(source, R.id.unavailable_head, "field 'unavailableHead'");
        closeView = Utils.findRequiredView(source, R.id.negative_stock_close, "method 'close'");
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap cannot call close() or update() twice.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
        updateView = Utils.findRequiredView(source, R.id.update_order, "method 'update'");
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.update();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.negativeRv = null;
        target.unavailableRv = null;
        target.negativeStockHead = null;
        target.unavailableHead = null;

        closeView.setOnClickListener(null);
        closeView = null;
        updateView.setOnClickListener(null);
        updateView = null;

        this.target = null;
    }
}
