/*
 * Shows a pageable, pull-to-refresh list of refund orders, lets the user filter it by typing or
 * scanning an order number, and returns the tapped order through RefundOrderBus before going back.
 * The presenter holds the search keyword. Submit, cancel and scan results all go through
 * setSelectedRefundOrderNo, which stores the keyword and reloads the list. When a row is tapped,
 * empty stock-in counts are filled from the return counts, and items that share a sku are merged
 * into one before the order is posted.
 */
package com.youzan.retail.stock.business.refund.select

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.widget.SearchBarView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.nullToZero
import com.youzan.retail.stock.openScanPage
import com.youzan.retail.stock.orZero
import com.youzan.retail.stock.toStockInNum
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.bus.RefundOrderBus
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.list.StockListFragment
import com.youzan.retail.stock.service.RefundOrderDTO
import com.youzan.retail.stock.service.RefundOrderItemDTO
import com.youzan.retail.stock.vm.ScanResultVm

import java.util.concurrent.TimeUnit

class RefundOrderSelectFragment : StockListFragment<RefundOrderDTO>(),
        SearchBarView.OnSearchBarClickListener,
        RefundOrderSelectAdapter.RefundOrderAdapterCallback,
        RefundOrderSelectContract.View {

    private lateinit var mPresenter: RefundOrderSelectContract.Presenter
    private lateinit var mAdapter: RefundOrderSelectAdapter


    override fun getPresenter(): StockListContract.Presenter<RefundOrderDTO> {
        return mPresenter
    }

    override fun getAdapter(): StockListAdapter<RefundOrderDTO> {
        return mAdapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.stock_fragment_refund_select_display
    }

    /**
     * Stops the pull-to-refresh spinner after each load finishes.
     */
    override fun onRefreshDone() {
        super.onRefreshDone()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter and adapter are created in onViewCreated, which runs before this, so
        // reload can use them.
        reload()
    }

    override fun getEmptyText(): Int {
        return R.string.stock_no_refund_order
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the one startScan passes to openScanPage. A missing extra becomes an
        // empty string before it is handed to StockScanFragment.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("input_content") ?: ""
            StockScanFragment.setScanResult(this, result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scan result is observed from onCreate with the fragment as lifecycle owner. Each
        // value becomes the keyword, and it is shown in the search bar.
        ViewModelProviders.of(this)
                .get(ScanResultVm::class.java)
                .scanResult
                .observe(this, Observer {
                    mPresenter.setSelectedRefundOrderNo(it)
                    val switcher = view!!.findViewById<ViewSwitcher>(R.id.action_bar_switcher)
                    // The switcher flips between its children, so showNext runs only when the
                    // search bar is not already showing. Otherwise it would hide the bar.
                    if (switcher.currentView.id != R.id.search_bar) {
                        switcher.showNext()
                    }
                    val searchBar = view!!.findViewById<SearchBarView>(R.id.search_bar)
                    searchBar.setSearchText(it!!)
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = RefundOrderSelectPresenter(this)

        // Pull-to-refresh reloads with whatever keyword the presenter currently holds.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!.setOnRefreshListener { reload() }

        mAdapter = RefundOrderSelectAdapter(this)
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(context)

        view.findViewById<TextView>(R.id.action_bar_title)!!.setText(R.string.stock_select_refund_order)

        // throttleFirst ignores repeated taps within 500 ms. The subscription is kept in
        // viewDisposables.
        val backDisposable = RxView.clicks(view.findViewById<FrameLayout>(R.id.actionbar_left_panel)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            goBack()
        }
        viewDisposables.add(backDisposable)
        // Flips the action bar from the title to the search bar.
        val searchDisposable = RxView.clicks(view.findViewById<LinearLayout>(R.id.actionbar_right_panel)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val switcher = view.findViewById<ViewSwitcher>(R.id.action_bar_switcher)
            switcher.showNext()
        }
        viewDisposables.add(searchDisposable)
        view.findViewById<SearchBarView>(R.id.search_bar).setSearchBarClickListener(this)

        // Marks the order number passed in under "checked_refund_no" as the selected one.
        mAdapter.setSelectedRefundOrderNo(arguments?.getString("checked_refund_no"))
    }

    override fun onCancelClick(view: View?) {
        KeyboardUtil.hideKeyboard(activity)
        // Flips back from the search bar and clears the keyword, which reloads the unfiltered
        // list.
        this.view!!.findViewById<ViewSwitcher>(R.id.action_bar_switcher).showNext()
        mPresenter.setSelectedRefundOrderNo(null)
    }

    override fun onScannerClick(view: View?) {
        KeyboardUtil.hideKeyboard(activity)
        startScan()
    }

    private fun startScan() {
        val title = getString(R.string.stock_scan_title)
        val hint = getString(R.string.stock_scan_goods_hint)
        // Request code 1 is matched in onActivityResult.
        openScanPage(title, hint, true, 1)
    }

    override fun onSubmit(view: View?, text: String?) {
        // The submitted text replaces the keyword and triggers a reload.
        mPresenter.setSelectedRefundOrderNo(text)
        KeyboardUtil.hideKeyboard(activity)
    }

    override fun onOrderBound(refund: RefundOrderDTO, view: View) {
        val disposable = RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

            //设置入库为总退货数
            refund.returnOrderItems?.forEach {
                // Only a missing stockInNum is filled from returnNum. Counts already set are kept.
                if (it?.stockInNum == null) {
                    it?.stockInNum = it?.returnNum.toStockInNum()
                }

            }

            //如果有相同sku的refund，合并
            val notNullItems = refund.returnOrderItems?.filterNotNull()?.toMutableList()
            // Example: A(sku 5, return 2, stock-in 2), B(sku 5, return 3, stock-in 3), C(sku 7).
            // For A, the same-sku list is [B], so A's copy gets return 5 and stock-in 5, and B is
            // marked dealt with. B is then skipped, and C is added unchanged, giving two items.
            if (notNullItems != null) {
                val items = mutableListOf<RefundOrderItemDTO>()
                val dealed = mutableListOf<RefundOrderItemDTO?>()
                notNullItems.forEach {
                    val item = it
                    if (!dealed.contains(item)) {
                        val sames = findSameSkuItems(item, notNullItems)
                        // Sums are written onto a copy, so the item objects in the list keep their
                        // own values during the loop.
                        val same = item.copy()
                        sames.forEach {
                            same?.totalSell = same?.totalSell.orZero() + it.totalSell.orZero()
                            same?.stockInNum = it!!.stockInNum.nullToZero() + same!!.stockInNum.nullToZero()
                            same?.returnNum = same?.returnNum.orZero() + it.returnNum.orZero()
                            same?.stockLostNum = same?.stockLostNum.nullToZero() + it.stockLostNum.nullToZero()
                        }
                        // Marks the merged items so that later iterations skip them.
                        dealed.addAll(sames)
                        items.add(same)
                    }
                }
                // Items with a null sku never match, so they stay separate.
                refund.returnOrderItems = items
            }

            // The merged order is posted before leaving the page.
            RefundOrderBus.post(refund)
            goBack()

        }
        viewDisposables.add(disposable)

    }

    // Other items with the same non-null sku as the given one
    private fun findSameSkuItems(item: RefundOrderItemDTO, items: List<RefundOrderItemDTO>): List<RefundOrderItemDTO> {
        // Excludes the item itself with != (equals), and never matches on a null skuId.
        return items.filter { it.skuId == item.skuId && it.skuId != null && it != item }
    }

    companion object

}
