/*
 * Connects PrepayGuideFragment to its layout. The constructor finds R.id.content in the source
 * view and stores it as mContent. unbind clears that field and the target, so a second unbind call
 * throws IllegalStateException.
 */
package com.youzan.retail.prepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.retail.prepay.R;

public class PrepayGuideFragment_ViewBinding<T extends PrepayGuideFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PrepayGuideFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContent = null;

        this.target = null;
    }
}
