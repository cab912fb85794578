/*
 * Binds the fragment's emptyText field to the R.id.textView view inside the source view and clears
 * it again on unbind.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;

public class TopSaleGoodsSKUListFragment_ViewBinding<T extends TopSaleGoodsSKUListFragment>
        implements Unbinder {
    protected T target;

    @UiThread
    public TopSaleGoodsSKUListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the view is missing or is not a
        // TextView.
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'emptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyText = null;

        this.target = null;
    }
}
