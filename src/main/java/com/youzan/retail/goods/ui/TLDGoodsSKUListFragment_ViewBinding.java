/*
 * Connects a TLDGoodsSKUListFragment to its view. The constructor finds the required TextView
 * R.id.textView in source and assigns it to emptyText. unbind nulls that field and the target, so
 * a second unbind throws IllegalStateException.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;

public class TLDGoodsSKUListFragment_ViewBinding<T extends TLDGoodsSKUListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TLDGoodsSKUListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'emptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyText = null;

        this.target = null;
    }
}
