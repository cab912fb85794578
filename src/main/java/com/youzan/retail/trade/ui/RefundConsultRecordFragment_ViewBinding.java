/*
 * Binds RefundConsultRecordFragment's consult container and comment view, and attaches debouncing
 * click listeners that forward to onCommentClick and onBackClick. unbind clears the fragment
 * fields, detaches both listeners and throws if the binding was already cleared.
 */
package com.youzan.retail.trade.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.trade.R;

public class RefundConsultRecordFragment_ViewBinding<T extends RefundConsultRecordFragment> implements Unbinder {
    protected T target;

    private View commentClickView;

    private View backClickView;

    @UiThread
    public RefundConsultRecordFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.consultContainer = Utils.findRequiredViewAsType(source, R.id.consultContainer, "field 'consultContainer'", ViewGroup.class);
        // The comment view is stored both as the fragment field and as commentClickView; unbind
        // nulls the field and uses the saved reference to detach the listener.
        View commentView = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onCommentClick'");
        target.comment = commentView;
        commentClickView = commentView;
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentClick();;
            }
        });
        // Back has no fragment field; it is looked up only to attach its listener.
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
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.consultContainer = null;
        target.comment = null;

        commentClickView.setOnClickListener(null);
        commentClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;

        this.target = null;
    }
}
