/*
 * Loads items page by page into a StockListAdapter. requestPage asks the presenter for
 * currentPage, and the presenter's call to showData or showError ends that request. The first page
 * after a reload replaces the adapter's items, later pages are appended, and binding the footer
 * requests the next page. The isLoading flag allows only one request at a time, and reloadPending
 * holds back a reload that arrives while a request is running.
 */
package com.youzan.retail.stock.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.adapters.StockListAdapter

abstract class StockListFragment<T : Any> : StockBaseFragment(), StockListAdapter.EmptyCallback, StockListContract.View<T> {
    /**
     * Starts at 1 and grows only when a page arrives, so after an error the same page is requested
     * again.
     */
    private var currentPage = 1

    /**
     * The flag given to the adapter is true only for a full page. With 20, a page of 20 items
     * passes true and a page of 19 passes false.
     */
    protected open val pageSize = 20

    private var hasLoaded = false
    private var isLoading = false
    private var reloadPending = false

    abstract fun getPresenter(): StockListContract.Presenter<T>
    abstract fun getAdapter(): StockListAdapter<T>

    override fun createFooterView(parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.layout_default_more_view, parent, false)
    }

    // The footer shows while more may follow; binding it asks for the next page.
    override fun bindFooterView(view: View) {
        requestPage()
    }

    override fun reload() {
        currentPage = 1
        hasLoaded = false
        showProgress()
        // While a request is running, requestPage below does nothing. reloadPending makes the
        // answer to that request be dropped, and page 1 is requested when it arrives.
        if (isLoading) reloadPending = true
        requestPage()
    }

    override fun showError(message: String?) {
        isLoading = false
        // A reload came in during this request, so the error is not shown and page 1 is requested
        // instead.
        if (reloadPending) { reloadPending = false; requestPage(); return }
        hideProgress()
        ToastUtil.show(context,message ?: "unknown")
        onRefreshDone()
    }

    /** Called when a page request has ended, with data or with an error. */
    protected open fun onRefreshDone() {
    }

    protected open fun appendData(data: List<T>) {
        getAdapter().addItems(data, data.size == pageSize)
    }

    override fun showData(list: List<T>?) {
        // This answer belongs to a request from before the reload, so it is dropped. isLoading is
        // cleared first so that requestPage can send the page-1 request.
        if (reloadPending) { reloadPending = false; isLoading = false; requestPage(); return }
        // Advanced before the items are applied, so a footer bound while they are being added
        // already asks for the following page.
        currentPage++
        if (hasLoaded) {
            appendData(list ?: emptyList())
        } else {
            // The first page after a reload goes to setData and replaces the items; later pages go
            // to appendData.
            hasLoaded = true
            setData(list ?: emptyList())
        }
        hideProgress()
        isLoading = false
        onRefreshDone()
    }

    open fun onEmptyClick(view: View) {
        requestPage()
    }

    protected open fun setData(data: List<T>) {
        getAdapter().setItems(data, data.size == pageSize)
    }


    protected fun requestPage() {
        if (!isLoading) {
            isLoading = true
            getPresenter().loadData(currentPage, pageSize)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        currentPage = 1
        super.onViewCreated(view, savedInstanceState)
    }
}
