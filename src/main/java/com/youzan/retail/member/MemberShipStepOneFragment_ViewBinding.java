/*
 * Binds the card selection step's back button, mobile text, empty view and card list by id. It
 * sends debounced clicks on back, cancel and next to the fragment's matching methods. Cancel and
 * next are looked up only for their clicks and have no field. unbind nulls the fields, detaches
 * all three listeners and clears the target, and throws if called again.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.titan.TitanRecyclerView;

public class MemberShipStepOneFragment_ViewBinding<T extends MemberShipStepOneFragment> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners.
     */
    private View backButton;
    private View cancelButton;
    private View nextButton;


    @UiThread
    public MemberShipStepOneFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // One lookup serves both the mBackView field and the back handler; castView then checks it
        // is a TextView.
        View view = Utils.findRequiredView(source, R.id.back, "field 'mBackView' and method 'back'");
        target.mBackView = Utils.castView(view, R.id.back, "field 'mBackView'", TextView.class);

        backButton = view;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });

        target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecyclerView'", TitanRecyclerView.class);

        // The local view variable is reused for each lookup; only the fields keep the views.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelButton = view;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "method 'next'");
        nextButton = view;
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.next();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBackView = null;
        target.mMobile = null;
        target.mEmptyView = null;
        target.mRecyclerView = null;

        // Removing the listeners drops their hold on the fragment before the references are
        // cleared.
        backButton.setOnClickListener(null);
        backButton = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;

        nextButton.setOnClickListener(null);
        nextButton = null;

        this.target = null;
    }



}
