/*
 * Binds CustomerListFragment's views. The constructor looks up the required search view and routes
 * the add-member view's clicks to addMember through a debouncing listener. unbind reverses each
 * step and can run only once; a second call finds target null and throws IllegalStateException.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.widget.item.SearchView;

public class CustomerListFragment_ViewBinding<T extends CustomerListFragment> implements Unbinder {
    protected T target;

    private View addMemberView;

    @UiThread
    public CustomerListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'mSearchView'", SearchView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.add_member, "method 'addMember'");
        addMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addMember();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchView = null;

        // The click listener is removed before the view reference is dropped, so the view no
        // longer refers to the target.
        addMemberView.setOnClickListener(null);
        addMemberView = null;

        this.target = null;
    }
}
