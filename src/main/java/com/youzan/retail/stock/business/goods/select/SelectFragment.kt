package com.youzan.retail.stock.business.goods.select

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.bus.GoodsBus
import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.list.StockListFragment
import com.youzan.retail.stock.service.STOCK_SERVICE
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.toStockGoods
import java.util.concurrent.TimeUnit

/**
 * Marks each goods item as the selection list shows it: an item already checked is given the
 * checked entry's state (see applyChecked); the others are returned as they are.
 */
fun filterSelected(goods: List<StockGoodsDTO>, checked: MutableList<StockGoodsDTO>): List<StockGoodsDTO> =
        applyChecked(goods, checked)

/**
 * Pages of goods from the stock search, to pick goods for a stock order. The goods already on the
 * order come in as "checked_goods_list"; the done button hands the whole selection back through
 * GoodsBus (Reset) and closes the page. Subclasses give the title and the adapter.
 */
abstract class SelectFragment : StockListFragment<StockGoodsDTO>(), SelectContract.View, SelectAdapter.GoodsSelectCallback {

    private lateinit var mPresenter: SelectPresenter

    private lateinit var mAdapter: SelectAdapter<out SelectAdapter.GoodsViewHolder>

    abstract fun getTitleResId(): Int

    abstract fun createAdapter(): SelectAdapter<out SelectAdapter.GoodsViewHolder>

    override fun getPresenter(): StockListContract.Presenter<StockGoodsDTO> = mPresenter

    override fun getAdapter(): StockListAdapter<StockGoodsDTO> = mAdapter

    override fun getEmptyText(): Int = R.string.stock_empty_goods

    override fun getLayoutResId(): Int = R.layout.stock_fragment_goods_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both are lateinit and throw if read unset, so they are created before
        // super.onViewCreated.
        mPresenter = SelectPresenter(this) { skuId -> mAdapter.pendingSkuId = skuId }
        mAdapter = createAdapter()
        // Goods already on the order seed the checked set before the first page loads, so they
        // show as checked.
        arguments?.getParcelableArrayList<StockGoodsDTO>("checked_goods_list")?.let {
            mAdapter.checkedGoods.addAll(it)
        }
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.action_bar_title).setText(getTitleResId())
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { reload() }

        // throttleFirst drops repeat taps within 500 ms, so goBack and the post run once per
        // burst.
        getViewDisposables().add(RxView.clicks(view.findViewById<FrameLayout>(R.id.actionbar_left_panel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { goBack() })
        getViewDisposables().add(RxView.clicks(view.findViewById<LinearLayout>(R.id.actionbar_right_panel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A copy is posted, so later changes to the adapter's set do not reach what
                    // receivers got.
                    GoodsBus.post(ArrayList(mAdapter.checkedGoods), GoodsBus.GoodsChangeEvent.Reset)
                    goBack()
                })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getLong gives 0 when the key is absent; 0 is passed as null, meaning no SKU. Set before
        // reload so the first page sees it.
        mPresenter.selectBySkuId(arguments?.getLong("select_sku_id")?.takeIf { it != 0L })
        reload()
    }

    override fun onSelectionChanged(data: StockGoodsDTO, list: List<StockGoodsDTO>) {
    }

    override fun hideProgress() {
        super.hideProgress()
        // Ends the pull-to-refresh spinner with the progress indicator; view is null once the view
        // is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
    }

    /** Pages the stock search by keyword and hands each item on as a StockGoodsDTO. */
    private class SelectPresenter(private val view: SelectFragment,
                                  private val onSelectSku: (Long?) -> Unit) : SelectContract.Presenter {

        private var keyword: String? = null

        override fun loadData(page: Int, pageSize: Int) {
            // A null keyword lists all goods; null items give an empty page.
            view.getDisposables().add(STOCK_SERVICE.loadStockDataByPage(page, pageSize, keyword, null, null, null, null)
                    .map { it.items.orEmpty().map { item -> item.toStockGoods() } }
                    .subscribe({ view.showData(it) }, { view.showError(it.message) }))
        }

        override fun searchGoods(keyword: String?) {
            // Stored first so the reload's loadData searches with it.
            this.keyword = keyword
            view.reload()
        }

        override fun selectBySkuId(skuId: Long?) {
            onSelectSku(skuId)
        }
    }
}
