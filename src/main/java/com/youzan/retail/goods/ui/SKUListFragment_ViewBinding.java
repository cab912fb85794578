/*
 * Connects a SKUListFragment to its view by finding the required TextView R.id.textView in source
 * and assigning it to emptyText; unbind nulls both that field and the target.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;

public class SKUListFragment_ViewBinding<T extends SKUListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SKUListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'emptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyText = null;

        this.target = null;
    }
}
