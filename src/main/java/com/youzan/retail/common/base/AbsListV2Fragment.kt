/*
 * Base fragment for a paged RecyclerView list with pull-to-refresh, placed inside the bar layout
 * of AbsBarV2Fragment. Subclasses supply loadPage, the adapter and the layout manager. initViews
 * binds the list, the empty view and the refresh layout, and refresh or reload reset page to 0
 * before calling requestNextPage. The subscription field doubles as the in-flight flag: scrolling
 * to the end loads another page only while it is null and hasMore holds. onDataLoaded appends each
 * result to items, clearing them first on page 0, and advances page.
 */
package com.youzan.retail.common.base

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.IdRes
import android.support.annotation.IntRange
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup
import com.youzan.mobile.zanlog.Log
import rx.Observable
import rx.Subscriber
import rx.Subscription

abstract class AbsListV2Fragment<T> : AbsBarV2Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in initViews; the many members that dereference it with !! must run only after that.
     */
    protected var recyclerView: RecyclerView? = null
        private set
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyView: View? = null
    /**
     * Non-null while a page load is running; cancelPendingLoad clears it on completion, on error,
     * on refresh or reload, and on view destruction.
     */
    private var subscription: Subscription? = null

    /**
     * Counts the pages loaded since the last reset; requests ask for page + 1, so the first page
     * index passed to loadPage is 1.
     */
    private var page: Int = 0
    private var refreshEnabled: Boolean = true
    private var hasMore: Boolean = true

    private val items = ArrayList<T>()
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // The end-of-list check runs on every scroll state change, so it fires when a drag or
        // fling comes to rest.
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            if (isLastItemVisible) {
                requestNextPage()
            }
        }
    }

    private val isLastItemVisible: Boolean
        get() {
            if (recyclerView!!.scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && hasMore && subscription == null) {

                val layoutManager = recyclerView!!.layoutManager
                val lastVisibleItemPosition: Int
                if (layoutManager is GridLayoutManager) {
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                } else if (layoutManager is LinearLayoutManager) {
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    // A staggered grid reports one last position per span, and the largest counts;
                    // spans ending at 17 and 19 give 19.
                    val lastVisibleItemPositions = IntArray(layoutManager.spanCount)
                    layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
                    var max = Integer.MIN_VALUE
                    for (i in lastVisibleItemPositions) {
                        max = Math.max(max, i)
                    }
                    lastVisibleItemPosition = max
                } else {
                    throw RuntimeException("Unsupported LayoutManager: $layoutManager")
                }
                // With 40 items, a last visible position of 39 triggers a load; with an empty list
                // both sides are -1, so it also returns true.
                return lastVisibleItemPosition >= layoutManager.itemCount - 1
            }
            return false
        }

    @CallSuper
    protected open fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    protected fun getItems(): List<T> {
        return items
    }

    /**
     * Whether the load already finished or is still running, the field ends up null, and a running
     * load is unsubscribed first.
     */
    private fun cancelPendingLoad() {
        val s = subscription ?: return

        if (s.isUnsubscribed) {
            subscription = null
        } else {
            s.unsubscribe()
            subscription = null
        }
    }

    private fun requestNextPage() {

        if (subscription == null) {
            val s = loadPage(page + 1).subscribe(object : Subscriber<List<T>>() {
                // An empty or null page is only logged here and still forwarded, so onDataLoaded
                // can clear hasMore.
                override fun onNext(value: List<T>?) {
                    if (value == null || value.isEmpty()) {
                        Log.write(TAG, "onNext : value == null || value.isEmpty()")
                    }
                    this@AbsListV2Fragment.onDataLoaded(value)
                }

                override fun onCompleted() {
                    stopRefreshing()

                    // Clearing the in-flight marker after completion is what lets the scroll
                    // listener request the next page.
                    cancelPendingLoad()
                }

                override fun onError(e: Throwable) {
                    Log.write(TAG, String.format("failed to loaded data , error = %s ", e.message))
                    this@AbsListV2Fragment.onLoadError(e)
                    cancelPendingLoad()
                }
            })
            // A source that completes synchronously has already run onCompleted and is
            // unsubscribed here, so storing it would leave a stale marker that blocks every later
            // load.
            if (!s.isUnsubscribed) {
                subscription = s
            }
        }
    }

    protected abstract fun loadPage(pageIndex: Int): Observable<List<T>>

    /**
     * Called when an error occurs while loading data.
     */
    protected fun onLoadError(throwable: Throwable) {
        // page was not advanced, so setting hasMore to true lets the next scroll to the end retry
        // the same page index.
        setHasMore(true)
        stopRefreshing()
    }

    /**
     * Called when the data has been successfully loaded and provides an
     * up-to-date list of items from the data source.
     *
     * @param data Updated list of items
     */
    @CallSuper
    protected fun onDataLoaded(data: List<T>?) {
        // Old items are cleared only when the first page arrives, so the list keeps its previous
        // contents while a refresh is loading.
        if (page == 0) {
            items.clear()
        }

        if (data == null || data.isEmpty()) {
            setHasMore(false)
        } else {

            items.addAll(data)

            // A full page suggests more may follow; with a page size of 20, a 20-item page keeps
            // hasMore and a 13-item page ends it.
            setHasMore(data.size >= getPageSize())


            if (shouldNotifyAdapter()) {
                recyclerView!!.adapter.notifyDataSetChanged()
            }

            // page advances only for a non-empty page, so the next request asks for the following
            // index.
            page++
        }
    }

    @IntRange(from = 1)
    protected open fun getPageSize(): Int {
        return 20
    }

    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager

    private fun stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout!!.isRefreshing = false
        }
        // Each finished or failed load ends here, so this is where the list and empty view swap
        // visibility.
        updateVisibility()
    }

    @IdRes
    protected fun getListId(): Int {
        return android.R.id.list
    }

    @IdRes
    protected fun getProgressId(): Int {
        return android.R.id.progress
    }

    @IdRes
    protected fun getEmptyId(): Int {
        return android.R.id.empty
    }

    protected fun shouldNotifyAdapter(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the scroll listener and cancelling the pending load keep later callbacks from
        // reaching a torn-down list.
        recyclerView!!.removeOnScrollListener(scrollListener)

        cancelPendingLoad()
    }

    override fun onRefresh() {
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view as ViewGroup)
        refresh()
    }

    @CallSuper
    protected open fun initViews(root: ViewGroup) {
        recyclerView = root.findViewById(getListId())
        recyclerView!!.layoutManager = createLayoutManager()
        recyclerView!!.adapter = createAdapter()

        emptyView = root.findViewById(getEmptyId())
        if (emptyView != null) {
            emptyView!!.visibility = View.GONE
        }

        // The list starts hidden and becomes visible through updateVisibility once a load
        // completes with items in the adapter.
        recyclerView!!.visibility = View.GONE

        refreshLayout = root.findViewById(getProgressId())
        refreshLayout?.let {
            it.setOnRefreshListener(this)
            it.isEnabled = refreshEnabled
        }

        recyclerView!!.addOnScrollListener(scrollListener)
    }

    /**
     * Called immediately prior to the initial page
     */
    protected fun onLoadStart() {}

    /**
     * Unlike reload, refresh also shows the pull-to-refresh spinner while the first page loads.
     */
    protected fun refresh() {
        cancelPendingLoad()

        page = 0
        refreshLayout?.isRefreshing = true

        onLoadStart()

        requestNextPage()
    }


    protected fun reload() {
        cancelPendingLoad()
        page = 0

        onLoadStart()

        requestNextPage()
    }

    @CallSuper
    protected fun updateVisibility() {
        if (recyclerView == null) {
            return
        }

        // Visibility follows the adapter's item count, not the size of items.
        val itemCount = recyclerView!!.adapter.itemCount
        if (itemCount == 0) {
            recyclerView!!.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
    }

    private companion object {
        private var TAG = "AbsListFragment"
    }

}
