/*
 * Binds the empty-search fragment's three text views by id and sends debounced clicks on the
 * switch button to switchMember, passing the clicked view. unbind nulls those fields, removes the
 * listener and clears the target. Calling unbind a second time throws.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MemberSearchEmptyFragment_ViewBinding<T extends MemberSearchEmptyFragment> implements Unbinder {
    protected T target;

    private View switchBtnView;

    @UiThread
    public MemberSearchEmptyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSearchValue = Utils.findRequiredViewAsType(source, R.id.search_value, "field 'mSearchValue'", TextView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a TextView.
        View view = Utils.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn' and method 'switchMember'");
        target.mSwitchBtn = Utils.castView(view, R.id.switch_btn, "field 'mSwitchBtn'", TextView.class);

        switchBtnView = view;
        switchBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.switchMember(view);
            }
        });

        target.mSearchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'mSearchHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchValue = null;
        target.mSwitchBtn = null;
        target.mSearchHint = null;

        // Detaching the listener drops its hold on the fragment.
        switchBtnView.setOnClickListener(null);
        switchBtnView = null;

        this.target = null;
    }
}
