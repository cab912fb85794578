/*
 * Drives the screen that builds a stock check, where the goods list held here is the source the
 * adapter rows are rebuilt from. GoodsBus events change that list and then trigger a rebuild
 * through the GoodsVm LiveData. Row delete clicks remove an item from both the goods and the
 * adapter, and row clicks open an edit screen for the matching goods. Saving sends a copy of the
 * adapter's items, with the remark and chosen date, to the presenter, which answers through
 * showMessage or onCheckCreated. The presenter and adapter are both created in onViewCreated, so
 * submit and syncGoodsToAdapter need the view to exist first.
 */
package com.youzan.retail.stock.business.check

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.common.base.widget.timepicker.DatePickerFragment
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.StockTmpActivity
import com.youzan.retail.stock.bus.GoodsBus
import com.youzan.retail.stock.bus.GoodsChangeHelper
import com.youzan.retail.stock.business.check.edit.CheckEditFragment
import com.youzan.retail.stock.business.check.scan.CheckScanFragment
import com.youzan.retail.stock.business.check.select.CheckSelectFragment
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.service.StockCheckItemCreateDTO
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.startScan
import com.youzan.retail.stock.vm.GoodsVm

import kotlinx.android.synthetic.main.stock_fragment_check.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class StockCheckFragment : StockBaseFragment(), GoodsChangeHelper, StockCheckAdapter.CheckAdapterCallback, StockCheckContract.View {

    /**
     * getGoods returns this list itself, so callers of that accessor and the scan registration in
     * onCreate all work on the same list.
     */
    private val goods: MutableList<StockGoodsDTO> = mutableListOf()

    override fun getGoods(): MutableList<StockGoodsDTO> = goods

    private lateinit var mPresenter: StockCheckContract.Presenter

    private lateinit var mAdapter: StockCheckAdapter

    override fun getLayoutId() = R.layout.stock_fragment_check

    private fun syncGoodsToAdapter() {
        mAdapter.replaceGoods(goods.toList())
    }

    override fun onItemClick(item: StockCheckItemCreateDTO, view: View) {
        // Repeat clicks within 500 ms are dropped, and the subscription is added to
        // getViewDisposablesOf(this).
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The row only has the check item, so the full goods are looked up by skuId
                    // and passed to the edit screen under the key goods.
                    val goods = findGoodsBySkuId(item.skuId)
                    if (goods == null) {
                        ToastUtil.show(context, "goods info error")
                        return@subscribe
                    }
                    val bundle = Bundle()
                    bundle.putParcelable("goods", goods)
                    StockTmpActivity.start(context!!, CheckEditFragment::class.java, bundle)
                }
                .let { getViewDisposablesOf(this).add(it) }
    }

    override fun onDeleteClick(item: StockCheckItemCreateDTO, view: View) {
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Removal must hit both lists: syncGoodsToAdapter rebuilds rows from goods, so
                    // an item dropped only from the adapter would come back on the next rebuild.
                    val goods = findGoodsBySkuId(item.skuId)
                    if (goods != null) {
                        this.goods.remove(goods)
                    }
                    // Runs even when no goods matched, so the row still disappears.
                    mAdapter.removeItem(item)
                }
                .let { getViewDisposablesOf(this).add(it) }
    }


    /**
     * Ends the progress state before showing the presenter's message, which may be null.
     */
    override fun showMessage(message: String?) {
        hideProgress()
        ToastUtil.show(context,message)
    }

    override fun onCheckCreated() {
        hideProgress()
        ToastUtil.show(context, R.string.stock_create_check_success)
        goBack()
    }

    private fun submit() {
        val items = mAdapter.copyItems()
        // An empty list is rejected here with the same text the empty placeholder shows.
        if (items.isEmpty()) {
            ToastUtil.show(context, R.string.stock_not_add_check_goods)
        } else {
            // The picked day, in year-month-day form, is sent with a midnight time appended; the
            // flag is then cleared through notifyChanged(false).
            mPresenter.saveCheck(items, check_remark.getContextText(), "${check_date.getInfoString()} 00:00:00")
            notifyChanged(false)
        }
    }

    private var enabled: Boolean = false

    override fun notifyChanged(goodsChanged: Boolean) {
        enabled = goodsChanged
    }

    private fun showDatePicker() {
        // limitToMonthsBack is given 3, and the chosen values are written into check_date as
        // year-month-day without zero padding.
        val dateFragment = DatePickerFragment
                .newInstance(DatePickerFragment.OnDateChosenListener { year, month, day ->
                    check_date.setSelectText("$year-$month-$day")
                })
        dateFragment.limitToMonthsBack(3)
        dateFragment.show(childFragmentManager, "date_pick")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Code 1 matches the request code the scan button passes to startScan; other codes are
            // ignored.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent or missing extra becomes an empty string before it is
                    // handed to StockScanFragment.setScanResult.
                    val content = data?.getStringExtra("input_content") ?: ""
                    StockScanFragment.setScanResult(this, content)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every bus event is applied to goods as it arrives, and the GoodsVm LiveData then signals
        // the adapter refresh, which only runs while this fragment is at least started.
        GoodsBus.getChanges().subscribe { event ->
            applyChange(event.second, event.first)
            // This subscription is made in onCreate, so it is kept in
            // getDestroyDisposablesOf(this) instead of the view set used for clicks.
            ViewModelProviders.of(this)
                    .get(GoodsVm::class.java)
                    .goodsChange.postValue(event)

        }.let { getDestroyDisposablesOf(this).add(it) }

        ViewModelProviders.of(this)
                .get(GoodsVm::class.java)
                .goodsChange
                .observe(this, Observer { _ ->
                    // Goods are already changed when the event arrives, so the adapter is rebuilt
                    // from them and the list always reflects the latest goods.
                    syncGoodsToAdapter()
                })
        // Hands over the live goods list, not a copy, together with the CheckScanFragment class.
        StockScanFragment.registerGoToScanResult(this, goods, CheckScanFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, so saveCheck can only be reached after the view exists.
        mPresenter = StockCheckPresenter(this)
        action_bar_title.setText(R.string.stock_check)
        title_right_textview.setText(R.string.common_menu_save)
        actionbar_left_panel
                .let { RxView.clicks(it) }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { confirmGoBack(R.string.check_goback) }
                .let { getViewDisposablesOf(this).add(it) }
        actionbar_right_panel
                .let { RxView.clicks(it) }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { submit() }
                .let { getViewDisposablesOf(this).add(it) }
        // Sets the check date to today in the unpadded yyyy-M-d form, to which submit later
        // appends a time.
        val today: Date = Date()
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-M-d", Locale.getDefault())
        check_date.setSelectText(format.format(today))
        check_date.let { RxView.clicks(it) }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { showDatePicker() }
                .let { getViewDisposablesOf(this).add(it) }
        select_goods_group
                .let { RxView.clicks(it) }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val arg = Bundle()
                    // The current goods are copied into an ArrayList so they can go into the
                    // bundle as the already checked list.
                    val goodIds = ArrayList<StockGoodsDTO>(goods)
                    arg.putParcelableArrayList("checked_goods_list", goodIds)
                    context!!.let { WrapperActivity.start(it, CheckSelectFragment::class.java, arg) }
                }
                .let { getViewDisposablesOf(this).add(it) }
        scan_goods_group
                .let {
                    RxView.clicks(it)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe {
                                val title = getString(R.string.stock_scan_title)
                                val subtitle = getString(R.string.stock_scan_goods_hint)
                                // Passes request code 1, which onActivityResult waits for.
                                startScan(this, title, subtitle, true, 1)
                            }
                            .let { getViewDisposablesOf(this).add(it) }
                }
        recycler_view.layoutManager = LinearLayoutManager(context)
        // The adapter must exist before syncGoodsToAdapter runs; the final call fills rows from
        // goods already held, such as those applied from bus events before the view was created.
        mAdapter = StockCheckAdapter(this)
        recycler_view.adapter = mAdapter
        syncGoodsToAdapter()
    }
}
