/*
 * Connects a SearchHistoryFragment to its view. The constructor finds the required RecyclerView
 * android.R.id.list for mListView and routes clicks on R.id.goods_search_delete to clearSearch.
 * unbind undoes both, and it can run only once.
 */
package com.youzan.retail.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.goods.R;

public class SearchHistoryFragment_ViewBinding<T extends SearchHistoryFragment> implements Unbinder {
    protected T target;

    private View deleteButton;

    @UiThread
    public SearchHistoryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", RecyclerView.class);
        View buttonView;
        buttonView = Utils.findRequiredView(source, R.id.goods_search_delete, "method 'clearSearch'");
        // The button is kept so unbind can detach its listener; the DebouncingOnClickListener
        // ignores clicks that arrive right after another click.
        deleteButton = buttonView;
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target was set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;

        deleteButton.setOnClickListener(null);
        deleteButton = null;

        this.target = null;
    }
}
