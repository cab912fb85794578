/*
 * Shows a paged list of stock items and lets the user batch-select rows to hand to the procurement
 * page. On start, a non-empty search or filter argument is passed to the presenter; otherwise a
 * page is requested directly. StockQueryEvent bus events are turned into writes on BatchVm
 * LiveData fields, and observers of those fields switch check mode, check or uncheck all rows,
 * reload, or submit the checked rows. Loading start and finish are announced back on the same bus,
 * and tapping a row opens its detail page only outside check mode.
 */
package com.youzan.retail.stock.business.query.display

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.stock.R
import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.business.procurement.add.ProcurementAddFragment
import com.youzan.retail.stock.business.query.detail.StockQueryDetailFragment
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.formatPrice
import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.list.StockListFragment
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.service.StockItemDTO
import com.youzan.retail.stock.toStockGoods
import com.youzan.retail.stock.vm.BatchVm
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.stock_fragment_query_display.*
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class QueryDisplayFragment : StockListFragment<StockItemDTO>(), QueryDisplayAdapter.QueryAdapterCallback,
        QueryDisplayContract.View {

    private lateinit var presenter: QueryDisplayContract.Presenter

    private lateinit var displayAdapter: QueryDisplayAdapter

    private var scrollToTop: Boolean = false

    private val tag = "QueryDisplayFragment"

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_query_display
    }

    /**
     * Both events are posted so listeners waiting on either a refresh or a load learn that loading
     * has ended.
     */
    override fun onRefreshDone() {
        super.onRefreshDone()
        StockQueryEvent.RefreshFinished.post()
        StockQueryEvent.LoadDataFinished.post()
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList accepts only that type;
     * context!! throws if the fragment is no longer attached.
     */
    private fun startWrapperActivity(goodsList: List<StockGoodsDTO>, clazz: Class<out KAbsBaseFragment>) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("STOCK_GOODS_SKU_LIST", ArrayList(goodsList))
        WrapperActivity.start(context!!, clazz, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here and used in onActivityCreated, which runs after
        // onViewCreated, so it is set before any load starts.
        presenter = QueryDisplayPresenter(this)
        recycler_view.layoutManager = LinearLayoutManager(context)
        displayAdapter = QueryDisplayAdapter(this)
        recycler_view.adapter = displayAdapter
    }

    private fun setDisplayLoading(loading: Boolean) {
        // Check mode and the loading flag are the same state: true shows selection, false hides
        // it.
        displayAdapter.setCheckMode(loading)
    }

    /**
     * Only items whose isChecked is exactly true are sent. Each is marked checked, starts at a zero
     * count, and its procurement price is taken from the last cost price.
     */
    private fun submitCheckedItems() {
        val list = displayAdapter.copyItems().filter {
            it.isChecked == true
        }.map {
            it.toStockGoods().apply {
                procurementNum = BigDecimal.ZERO
                procurementPrice = it.lastCostPrice.formatPrice()
                isChecked = true
            }
        }
        navigateToProcurement(list)
    }

    private fun navigateToProcurement(goodsList: List<StockGoodsDTO>) {
        // Posting BatchHideDisplay first sets viewModel.success through the subscription in
        // onCreate, which turns check mode off before the new page opens.
        StockQueryEvent.BatchHideDisplay.post()
        startWrapperActivity(goodsList, ProcurementAddFragment::class.java)
    }

    // Opens an empty procurement page when the permission check passes
    private fun showMore(view: View) {
        RxView.clicks(view).subscribe {
            if (hasPermission(110102101L)) {
                navigateToProcurement(emptyList())
            }
        }
    }

    override fun getAdapter(): StockListAdapter<StockItemDTO> {
        return displayAdapter
    }

    override fun getEmptyText(): Int {
        return R.string.stock_empty_stock_query
    }

    /**
     * Only search_key is handled for a posted bundle; a filter_key in it is ignored.
     */
    override fun onBundlePosted(arguments: Bundle?) {
        handleSearchArgs(arguments)
    }

    /**
     * Returns true only when a non-empty search_key went to the presenter, so the caller skips its
     * default load; a null bundle or an empty key returns false.
     */
    private fun handleSearchArgs(arguments: Bundle?): Boolean {
        if (arguments != null) {
            val searchKey = arguments.getString("search_key")
            if (!TextUtils.isEmpty(searchKey)) {
                presenter.search(searchKey)
                StockQueryEvent.LoadingDataStart.post()
                return true
            }
        }
        return false
    }

    private fun handleFilterArgs(arguments: Bundle?): Boolean {
        if (arguments != null) {
            val filterKey = arguments.getString("filter_key")
            if (!TextUtils.isEmpty(filterKey)) {
                // The presenter throws for any key other than "type_warning" or "type_minus", so
                // an unknown filter_key ends here with an exception.
                presenter.setSortKey(filterKey)
                StockQueryEvent.LoadingDataStart.post()
                return true
            }
        }
        return false
    }

    override fun appendData(data: List<StockItemDTO>) {
        super.appendData(data)
        // The flag is cleared before scrolling, so the scroll happens once and later pages keep
        // the user's position.
        if (scrollToTop) {
            scrollToTop = false
            recycler_view.smoothScrollToPosition(0)
        }
        // More rows arriving during batch selection are announced so listeners can account for the
        // new unchecked rows.
        if (displayAdapter.isCheckMode()) {
            StockQueryEvent.BatchMoreDataLoad.post()
        }
    }

    /**
     * Search is tried before filter; when both keys are present only the search is applied, and
     * with neither the first page is requested here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //defer load if search or filter arguments exist
        if (!handleSearchArgs(arguments) && !handleFilterArgs(arguments)) {
            requestPage()
            StockQueryEvent.LoadingDataStart.post()
        }
    }

    override fun getPresenter(): StockListContract.Presenter<StockItemDTO> {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so its LiveData lives until the fragment is
        // destroyed.
        val viewModel = ViewModelProviders.of(this).get(BatchVm::class.java)
        // Each bus event only sets one LiveData field, and the observers below do the work:
        // BatchSelectAll sets failure, which checks all rows, and BatchUnselectAll sets selectAll,
        // which unchecks them.
        StockQueryEvent.BatchShowDisplay.observeInScope().subscribe {
            viewModel.loading.value = true
        }.addTo(destroyDisposables)
        StockQueryEvent.BatchHideDisplay.observeInScope().subscribe {
            viewModel.success.value = true
        }.addTo(destroyDisposables)
        StockQueryEvent.BatchSelectAll.observeInScope().subscribe {
            viewModel.failure.value = true
        }.addTo(destroyDisposables)
        StockQueryEvent.BatchUnselectAll.observeInScope().subscribe {
            viewModel.selectAll.value = true
        }.addTo(destroyDisposables)
        StockQueryEvent.BatchStockInClick.observeInScope().subscribe {
            viewModel.editing.value = true
        }.addTo(destroyDisposables)
        StockQueryEvent.RefreshStockData.observeInScope().subscribe {
            viewModel.empty.value = true
        }.addTo(destroyDisposables)
        // Observers are tied to this fragment's lifecycle, so an event that arrives while it is
        // stopped is acted on when it is active again; setting the same true value still notifies
        // every time.
        viewModel.let {
            it.empty.observe(this, Observer { reload() })
            it.editing.observe(this, Observer {
                submitCheckedItems()
            })
            it.failure.observe(this, Observer { displayAdapter.setAllChecked(true) })
            it.selectAll.observe(this, Observer { displayAdapter.setAllChecked(false) })
            it.success.observe(this, Observer { setDisplayLoading(false) })
            it.loading.observe(this, Observer { setDisplayLoading(true) })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemBind(stockItem: StockItemDTO, holder: QueryDisplayAdapter.StockItemViewHolder) {
        // Each bind adds a new subscription to viewDisposables; throttleFirst lets one tap through
        // and drops further taps for 500 ms.
        RxView.clicks(holder.itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!displayAdapter.isCheckMode()) {
                        val bundle = Bundle()
                        bundle.putParcelable("STOCK_ITEM", stockItem)
                        WrapperActivity.start(context!!, StockQueryDetailFragment::class.java, bundle)
                    }
                }
                .also {
                    viewDisposables.add(it)
                }
    }
}
