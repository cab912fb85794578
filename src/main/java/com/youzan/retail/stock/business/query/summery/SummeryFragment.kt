/*
 * Shows the stock summary counts above a child display fragment and a batch bottom fragment, and
 * opens the filter page when the minus or warning panel is tapped. Reloading is event-driven: a
 * swipe posts RefreshStockData, the onCreate subscriber sets the BatchVm empty flag, and that
 * flag's observer asks the presenter to load the summary again. Loading events show and hide the
 * progress indicator, and RefreshFinished stops the swipe spinner. The presenter is created in
 * onViewCreated, so it exists before onActivityCreated or the LiveData observer can use it.
 */
package com.youzan.retail.stock.business.query.summery

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.business.query.detail.BatchBottomFragment
import com.youzan.retail.stock.business.query.display.QueryDisplayFragment
import com.youzan.retail.stock.business.query.filter.QueryFilterFragment
import com.youzan.retail.stock.vm.BatchVm
import kotlinx.android.synthetic.main.stock_fragment_query_summery.*
import java.util.concurrent.TimeUnit

class SummeryFragment : StockBaseFragment(), SummeryContract.View {

    /**
     * Accessing this before onViewCreated throws, because it is lateinit.
     */
    private lateinit var presenter: SummeryContract.Presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = SummeryPresenter(this)
        item_desc.setText(R.string.stock_goods)
        // The swipe only posts an event; the reload itself runs through the subscriber registered
        // in onCreate.
        swipe_refresh.setOnRefreshListener {
            StockQueryEvent.RefreshStockData
                    .post()
        }
        // throttleFirst keeps the first click and drops the rest for 500 ms, so a double tap opens
        // one filter page.
        RxView.clicks(minus_panel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    openFilter("type_minus")
                }
                .addToViewDisposables()

        RxView.clicks(warning_panel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    openFilter("type_warning")
                }
                .addToViewDisposables()
        subscribeStockEvents()
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_query_summery
    }

    /**
     * 加载子 fragment,并在此阶段加载 vm
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitNow runs the transaction at once, so both child fragments are attached before the
        // view model is set up.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.query_display_content, QueryDisplayFragment())
                .add(R.id.batch_bottom, BatchBottomFragment())
                .commitNow()
        val vm = ViewModelProviders.of(this).get(BatchVm::class.java)
        // This subscription is registered in onCreate, so it is released with the fragment rather
        // than with its view.
        StockQueryEvent.RefreshStockData.observeInScope()
                .subscribe {
                    vm.empty.value = true
                }.addToDestroyDisposables()
        // LiveData dispatches on every set, even a repeated true, so each refresh event triggers a
        // load; it only delivers once the fragment is started.
        vm.empty.observe(this, Observer {
            presenter.loadSummary()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Initial load; it relies on onViewCreated having already set the presenter.
        presenter.loadSummary()
    }

    //打开筛选页
    private fun openFilter(filterType: String) {
        val bundle = Bundle()
        bundle.putString("filter_type", filterType)
        // context!! throws if the fragment is detached; clicks only arrive while the view exists.
        WrapperActivity.start(context!!, QueryFilterFragment::class.java, bundle)
    }

    /**
     * These touch views, so they are bound to the view disposables and end when the view is
     * destroyed.
     */
    private fun subscribeStockEvents() {
        StockQueryEvent.LoadingDataStart.observeInScope()
                .subscribe {
                    showProgress()
                }.addToViewDisposables()

        StockQueryEvent.LoadDataFinished.observeInScope()
                .subscribe {
                    hideProgress()
                }.addToViewDisposables()

        StockQueryEvent.RefreshFinished.observeInScope()
                .subscribe {
                    swipe_refresh.isRefreshing = false
                }.addToViewDisposables()
    }

    override fun showSummary(skuNum: Int, negativeNum: Int, warningNum: Int) {
        sum_num.text = skuNum.toString()
        negative_num.text = negativeNum.toString()
        warn_num.text = warningNum.toString()
    }

    override fun showMessage(msg: String?) {
        ToastUtil.show(context, msg)
    }
}
