/*
 * Lists cashier staff for filtering, loading them page by page through Navigator.invokeMethod with
 * the key search_staff and appending each page to the adapter. A scroll listener is registered
 * while the view is attached to a window, and on every scroll state change it asks canLoadMore
 * whether to fetch the next page. canLoadMore treats a non-null subscription as a request in
 * flight, and the callbacks clear it through cancelRequest. Because hasMore starts false,
 * scrolling loads nothing until a direct call to loadStaffPage returns a full page.
 * notifySelectionChanged restarts paging from the first page.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.youzan.retail.trade.adapter.FilterAdapter;
import com.youzan.retail.trade.adapter.FilterCashierAdapter;
import com.youzan.retail.trade.bo.CashierListBO;
import com.youzan.retail.trade.bo.CashierStaffBO;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class TradeFilterCashierSection extends TradeFilterSection<CashierStaffBO> {

    /**
     * Number of the last page requested; loadStaffPage increments it before each request.
     */
    private int pageIndex = 0;
    private Subscription subscription;
    /**
     * Set only after a non-empty page arrives, to whether that page was full.
     */
    private boolean hasMore;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (canLoadMore()) {
                loadStaffPage();
            }
        }

    };

    public TradeFilterCashierSection(Context context) {
        super(context);
    }

    public TradeFilterCashierSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unsubscribes if the request is still active and always nulls the field, since canLoadMore
     * reads null as "no request in flight".
     */
    private void cancelRequest() {
        if (subscription != null) {
            if (subscription.isUnsubscribed()) {
                subscription = null;
            } else {
                subscription.unsubscribe();
                subscription = null;
            }
        }
    }

    /**
     * Returns true only when the list is idle, more pages may exist, no request is running, and
     * the last adapter item is visible. For StaggeredGridLayoutManager, the largest last position
     * over all spans is used. Example: with 20 items and a last visible position of 19, 19 >= 19
     * allows a load. Any other layout manager throws.
     */
    private boolean canLoadMore() {
        boolean findLast = false;

        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && hasMore && subscription == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItemPosition = 0;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = Integer.MIN_VALUE;
                for (int position : into) {
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                }
            } else {
                throw new RuntimeException("Unsupported LayoutManager: " + layoutManager);
            }
            findLast = (lastVisibleItemPosition >= layoutManager.getItemCount() - 1);
        }

        return findLast;
    }

    /**
     * Setting pageIndex to 0 makes the next load request page 1 into the cleared adapter.
     */
    public void notifySelectionChanged() {
        pageIndex = 0;
        adapter.clearItems();
    }

    @Override
    protected void onItemSelected(final CashierStaffBO bo) {
        final CashierStaffBO selected = adapter.getSelected();
        // Tapping the selected staff member again, matched by adminId, clears the selection;
        // otherwise the tapped one replaces it.
        if (selected != null && selected.adminId == bo.adminId) {
            adapter.setSelected(null);
        } else {
            adapter.setSelected(bo);
        }
    }

    public void loadStaffPage() {
        // Pre-increments pageIndex, so the first request asks for page 1 with a page size of 20.
        // On failure, the index is stepped back so the same page is requested again.
        subscription = ((Observable<String>) Navigator.invokeMethod("search_staff", ++pageIndex, 20)).subscribe(new Action1<String>() {

            @Override
            public void call(String s) {
                // The JSON string is parsed with Gson. A null result or an empty staff list adds
                // nothing and leaves hasMore unchanged.
                CashierListBO cashierList = new Gson().fromJson(s, CashierListBO.class);
                if (cashierList != null && cashierList.staffs != null && cashierList.staffs.size() > 0) {
                    adapter.addItems(cashierList.staffs);
                    // Exactly 20 results means another page may exist; a page of 13 ends paging.
                    hasMore = cashierList.staffs.size() == 20;
                    cancelRequest();
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable s) {
                pageIndex--;
                cancelRequest();
            }
        });
    }

    @Override
    protected FilterAdapter<CashierStaffBO> getAdapter() {
        return new FilterCashierAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so a view that is re-attached keeps a single
        // registration.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerView.removeOnScrollListener(scrollListener);
        // Cancelling on detach stops the callbacks from touching the adapter after the view has
        // left the window.
        cancelRequest();
    }
}
