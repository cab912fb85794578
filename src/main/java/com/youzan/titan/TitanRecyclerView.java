/*
 * Extends RecyclerView to wire up a TitanAdapter. setAdapter hands the adapter the layout_more
 * layout id, and a fresh ItemClickSupport is given to the adapter whenever the adapter or either
 * listener changes. A scroll listener drives load-more. Paging state is two flags: hasMore, set by
 * setHasMore, and loading, set when the listener is called. Only setHasMore clears loading, so the
 * caller must call setHasMore after each page before the next load-more call can happen.
 */
package com.youzan.titan;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.youzan.titan.internal.ItemClickSupport;

/**
 * A RecyclerView for {@link TitanAdapter}s: item click and long-click listeners, and a
 * load-more row with a listener called when the list is scrolled to its end while more pages exist.
 */
public class TitanRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private ItemClickSupport.OnItemClickListener itemClickListener;
    private ItemClickSupport.OnItemLongClickListener itemLongClickListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean hasMore;
    private boolean loading;
    private int moreLayoutId;

    public TitanRecyclerView(Context context) {
        this(context, null);
    }

    public TitanRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitanRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitanRecyclerView);
            // 0 means the attribute was absent, and setAdapter then leaves the adapter's load-more
            // layout as it is.
            moreLayoutId = a.getResourceId(R.styleable.TitanRecyclerView_layout_more, 0);
            a.recycle();
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll callback, including those RecyclerView sends after layout
                // changes; the flags checked in checkLoadMore keep it from calling the listener
                // again while a page is loading.
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof TitanAdapter && moreLayoutId != 0) {
            ((TitanAdapter) adapter).setLoadMoreLayoutId(moreLayoutId);
        }
        // Rebuilt on each adapter change because an ItemClickSupport keeps the adapter it was
        // created with.
        attachClickSupport();
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        itemClickListener = listener;
        attachClickSupport();
    }

    public void setOnItemLongClickListener(ItemClickSupport.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        attachClickSupport();
    }

    /**
     * Listeners set before any adapter exists are kept in the fields and applied here once
     * setAdapter runs; with an adapter that isn't a TitanAdapter nothing is attached.
     */
    private void attachClickSupport() {
        Adapter adapter = getAdapter();
        if (adapter instanceof TitanAdapter) {
            ItemClickSupport support = new ItemClickSupport(this, adapter);
            support.setOnItemClickListener(itemClickListener);
            support.setOnItemLongClickListener(itemLongClickListener);
            ((TitanAdapter) adapter).setItemClickSupport(support);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Shows or hides the adapter's load-more row; while more pages exist, scrolling to the end
     * calls the load-more listener once per page.
     */
    public void setHasMore(boolean more) {
        hasMore = more;
        // Clearing loading here is what lets checkLoadMore fire again once the next page has
        // arrived.
        loading = false;
        Adapter adapter = getAdapter();
        if (adapter instanceof TitanAdapter) {
            ((TitanAdapter) adapter).setLoadMoreEnabled(more);
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void checkLoadMore() {
        if (!hasMore || loading || loadMoreListener == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        Adapter adapter = getAdapter();
        if (lm instanceof LinearLayoutManager && adapter != null) {
            int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            // The count includes every adapter row. Example: with 20 rows and last visible
            // position 19, 19 >= 19 fires the listener. Only LinearLayoutManager and its
            // subclasses are handled.
            if (last >= adapter.getItemCount() - 1) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
        }
    }
}
