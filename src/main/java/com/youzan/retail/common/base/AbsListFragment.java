package com.youzan.retail.common.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Paged list under the title bar. Pages are 1-based; the next page is asked for when scrolling
 * stops at the last item while more is expected; a page shorter than {@link #getPageSize()}
 * (or empty) ends paging. Pull-to-refresh (an optional SwipeRefreshLayout) starts again from
 * page 1. The content layout holds the list ({@code @android:id/list}), and optionally the empty
 * view ({@code @android:id/empty}) and the SwipeRefreshLayout ({@code @android:id/progress}).
 */
public abstract class AbsListFragment<T> extends AbsBarFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected final List<T> items = new ArrayList<>();
    protected RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Non-null while a page load is in flight; no other load starts meanwhile.
     */
    private Subscription subscription;
    /**
     * Pages loaded so far; 0 means the next result replaces the list.
     */
    private int page;
    /**
     * This starts as true so that reaching the end before any load still counts as more expected.
     */
    private boolean hasMore = true;
    private boolean refreshEnabled = true;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // This is called on every state change, but isLastItemVisible is false unless
            // scrolling has stopped.
            if (isLastItemVisible()) {
                requestNextPage();
            }
        }
    };

    @NonNull
    protected abstract Observable<List<T>> loadPage(int pageIndex);

    @NonNull
    protected abstract RecyclerView.Adapter createAdapter();

    @NonNull
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_fragment_list;
    }

    protected int getPageSize() {
        return 20;
    }

    protected int getPage() {
        return page;
    }

    protected List<T> getDataList() {
        return items;
    }

    protected View getEmptyView() {
        return emptyView;
    }

    @CallSuper
    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    protected void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected boolean shouldNotifyAdapter() {
        return true;
    }

    /**
     * Arguments handed in again when the fragment is shown again.
     */
    public void onNewArguments(Bundle args) {
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        onNewArguments(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews((ViewGroup) view);
        // The first page loads as soon as the views exist.
        refresh();
    }

    @CallSuper
    protected void setupViews(ViewGroup root) {
        recyclerView = root.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
        emptyView = root.findViewById(android.R.id.empty);
        if (emptyView != null) {
            // The empty view stays hidden until the first load finishes and updateEmptyState
            // decides.
            emptyView.setVisibility(View.GONE);
        }
        refreshLayout = root.findViewById(android.R.id.progress);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            // A setRefreshEnabled call made before the view exists is applied here.
            refreshLayout.setEnabled(refreshEnabled);
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // The listener is removed and the load cancelled so that a late page neither loads
            // more nor touches the destroyed views.
            recyclerView.removeOnScrollListener(scrollListener);
        }
        cancelPendingLoad();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Starts again from page 1; a running load is cancelled first.
     */
    protected void refresh() {
        // The running load must be cancelled first, because requestNextPage does nothing while a
        // subscription is held.
        cancelPendingLoad();
        // Page 0 makes the next result replace the list, and page 1 is requested.
        page = 0;
        if (refreshLayout != null) {
            // The spinner stops in stopRefreshing, on completion or on error.
            refreshLayout.setRefreshing(true);
        }
        onLoadStart();
        requestNextPage();
    }

    /**
     * Same as refresh, without the pull-to-refresh spinner.
     */
    protected void reloadData() {
        cancelPendingLoad();
        page = 0;
        onLoadStart();
        requestNextPage();
    }

    /**
     * Called right before the first page is asked for.
     */
    protected void onLoadStart() {
    }

    private boolean isLastItemVisible() {
        // Nothing loads while the list is scrolling, when paging has ended, or while a load is
        // pending.
        if (recyclerView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || !hasMore || subscription != null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int last;
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // There is one last position per span, and the largest one counts.
            int[] positions = staggered.findLastVisibleItemPositions(new int[staggered.getSpanCount()]);
            last = Integer.MIN_VALUE;
            for (int position : positions) {
                last = Math.max(last, position);
            }
        } else {
            // createLayoutManager must return a LinearLayoutManager (or a subclass) or a
            // StaggeredGridLayoutManager.
            throw new RuntimeException("Unsupported LayoutManager: " + layoutManager);
        }
        // With 20 items, a last visible position of 19 asks for the next page. An empty list gives
        // -1 against 0 items - 1 = -1, which also asks.
        return last >= layoutManager.getItemCount() - 1;
    }

    private void cancelPendingLoad() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

    private void requestNextPage() {
        if (subscription != null) {
            return;
        }
        // Pages are requested as page + 1: page 1 after a refresh, page 3 after two pages have
        // loaded.
        subscription = loadPage(page + 1).subscribe(new Subscriber<List<T>>() {
            @Override
            public void onNext(List<T> value) {
                onDataLoaded(value);
            }

            @Override
            public void onCompleted() {
                // The spinner stops and the empty view is updated before the subscription is
                // cleared, and clearing it lets the next load start.
                stopRefreshing();
                cancelPendingLoad();
            }

            @Override
            public void onError(Throwable e) {
                // Items already loaded are kept. Only the pending load is cleared.
                onLoadError(e);
                cancelPendingLoad();
            }
        });
        // A load that finished at once has already cleared itself (the field was still null then).
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription = null;
        }
    }

    /**
     * A page arrived: the first page replaces the list; a page shorter than the page size (or
     * empty) ends paging.
     */
    @CallSuper
    protected void onDataLoaded(List<T> data) {
        // The list is cleared only when the first page arrives, so it stays visible until the
        // refreshed data comes in.
        if (page == 0) {
            items.clear();
        }
        if (data == null || data.isEmpty()) {
            setHasMore(false);
            // The adapter is notified even for an empty first page, so a list that was just
            // cleared shows as empty.
            if (page == 0 && shouldNotifyAdapter() && recyclerView != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            items.addAll(data);
            // With a page size of 20, a page of 20 items keeps paging on and a page of 7 ends it.
            setHasMore(data.size() >= getPageSize());
            if (shouldNotifyAdapter() && recyclerView != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // page counts only pages that held items. An empty page does not advance it.
            page++;
        }
    }

    /**
     * A page failed; more stays expected, so reaching the end again retries.
     */
    protected void onLoadError(Throwable throwable) {
        // This sets hasMore to true even when the last good page had ended paging.
        setHasMore(true);
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        updateEmptyState();
    }

    /**
     * Shows the empty view instead of the list when the adapter has nothing.
     */
    protected void updateEmptyState() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        // Emptiness is judged by the adapter's count, not by items.
        boolean empty = recyclerView.getAdapter().getItemCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
