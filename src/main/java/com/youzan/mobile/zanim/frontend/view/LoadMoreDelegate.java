/*
 * attach adds a scroll listener that calls onLoadMore when a downward scroll brings the last
 * visible row near the end and isLoading is false. isLoading is the only guard, so until it
 * returns true, every further scroll event calls onLoadMore again.
 */
package com.youzan.mobile.zanim.frontend.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks its subject for the next page when a list is scrolled down to its last rows.
 */
public class LoadMoreDelegate {

    private static final int VISIBLE_THRESHOLD = 1;

    private final LoadMoreSubject subject;

    public LoadMoreDelegate(LoadMoreSubject subject) {
        this.subject = subject;
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                int total = layoutManager.getItemCount();
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // With 20 rows, a last visible position of 18 gives 20-1-18 = 1 and loads; 17
                // gives 2 and waits.
                if (!subject.isLoading() && total - 1 - lastVisible <= VISIBLE_THRESHOLD) {
                    subject.onLoadMore();
                }
            }
        });
    }

    public interface LoadMoreSubject {
        boolean isLoading();

        void onLoadMore();
    }
}
