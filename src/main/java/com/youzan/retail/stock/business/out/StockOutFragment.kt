/*
 * Builds and submits a stock-out order from a chosen reason, a date, a memo and a list of goods.
 * Goods picked on the selection, scan and edit pages arrive through GoodsBus, are passed to
 * applyChange against checkedGoods, and then a GoodsVm LiveData update triggers refreshAdapter. A
 * chosen reason arrives through ReturnOutReasonBus and is relayed via OutVm LiveData into
 * selectedReason and the reason label. Saving checks the input and hands the adapter's items to
 * the presenter. The presenter then calls back showEmpty on success or showTotalCost with an error
 * message.
 */
package com.youzan.retail.stock.business.out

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
import com.youzan.retail.stock.startScan
import com.youzan.retail.stock.bus.GoodsBus
import com.youzan.retail.stock.bus.GoodsChangeHelper
import com.youzan.retail.stock.bus.ReturnOutReasonBus
import com.youzan.retail.stock.bus.ReturnOutReasonBus.StockOutReason
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.business.out.edit.StockOutEditFragment
import com.youzan.retail.stock.business.out.reason.OutReasonFragment
import com.youzan.retail.stock.business.out.scan.StockOutScanFragment
import com.youzan.retail.stock.business.out.select.StockOutSelectFragment
import com.youzan.retail.stock.toAmountLong
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.service.StockOutOrderItemCreateDTO
import com.youzan.retail.stock.vm.GoodsVm
import com.youzan.retail.stock.vm.OutVm

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.stock_fragment_out.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class StockOutFragment : StockBaseFragment(), GoodsChangeHelper, StockOutAdapter.StockOutBindCallback, StockOutContract.View {
    private lateinit var mPresenter: StockOutContract.Presenter
    private lateinit var mAdapter: StockOutAdapter
    /**
     * Stays null until a reason arrives from OutVm, and submitOrder refuses to submit while it is
     * null.
     */
    private var selectedReason: StockOutReason? = null
    /**
     * Only written through notifyChanged.
     */
    private var changed = true
    /**
     * Backing list returned by getGoods, so callers that receive it through getGoods share and
     * mutate this same instance.
     */
    private val checkedGoods = mutableListOf<StockGoodsDTO>()

    private fun updateReasonText(reason: StockOutReason?) {
        if (reason == null) {
            stock_out_reason.setSelectText(null)
        } else {
            stock_out_reason.setSelectText(getString(reason.resId))
        }
    }

    /**
     * toList hands the adapter a snapshot, so later edits to checkedGoods show only after the next
     * refresh.
     */
    private fun refreshAdapter() {
        mAdapter.replaceGoods(getGoods().toList())
    }

    /**
     * Checks run in order (reason, then non-empty list, then amounts), and only the first failure
     * is toasted.
     */
    private fun submitOrder() {
        val reason = selectedReason
        if (reason == null) {
            ToastUtil.show(context, R.string.stock_select_reason_please)
            return
        }
        val items = mAdapter.getItems()
        if (items.isEmpty()) {
            ToastUtil.show(context, R.string.stock_add_stock_out_please)
            return
        }
        // Rejects zero or negative amounts after conversion by toAmountLong.
        if (items.any { it.amount.toAmountLong() <= 0 }) {
            ToastUtil.show(context, R.string.stock_add_stock_out_amount_zero)
            return
        }
        // The picker text carries only a date, so a midnight time is appended to form the creation
        // time.
        val dateString = stock_out_date.getInfoString() + " 00:00:00"
        mPresenter.submit(items, reason, dateString, stock_out_memo.getContextText())
        // The progress state set here is cleared by hideProgress in showEmpty or showTotalCost.
        updateProgress(false)
    }

    private fun showDatePicker() {
        // Writes the picked values unpadded, in the same shape as the default text set in
        // onViewCreated.
        val datePickerFragment = DatePickerFragment.newInstance { year, month, dayOfMonth ->
            stock_out_date.setSelectText("$year-$month-$dayOfMonth")
        }
        // Earliest selectable date is three months back.
        datePickerFragment.limitToMonthsBack(3)
        datePickerFragment.show(childFragmentManager, "date_pick")
    }

    private fun openScanPage() {
        // Request code 1 is the one onActivityResult checks before taking the scan result.
        startScan(this, getString(R.string.stock_scan_title), getString(R.string.stock_scan_goods_hint), true, 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter, and so a new bizId, is made each time the view is created.
        mPresenter = StockOutPresenter(this)
        // toolbar
        action_bar_title.setText(R.string.stock_other_out)
        title_right_textview.setText(R.string.common_menu_save)
        // throttleFirst keeps the first tap in each 500 ms window and drops repeated taps.
        viewDisposables.add(RxView.clicks(actionbar_left_panel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            confirmGoBack(R.string.out_goback)
        })
        viewDisposables.add(RxView.clicks(actionbar_right_panel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            submitOrder()
        })
        viewDisposables.add(RxView.clicks(select_goods_group).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val extra = Bundle()
            // Copies the current goods into a Parcelable list so the selection page can show what
            // is already checked.
            extra.putParcelableArrayList("checked_goods_list", ArrayList(getGoods()))
            WrapperActivity.start(context!!, StockOutSelectFragment::class.java, extra)
        })
        viewDisposables.add(RxView.clicks(scan_goods_group).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            openScanPage()
        })
        // list
        recycler_view.layoutManager = LinearLayoutManager(context)
        mAdapter = StockOutAdapter()
        mAdapter.callback = this
        recycler_view.adapter = mAdapter
        // 默认为当前日期
        val calendar = Date()
        // Default date is today, formatted with unpadded month and day.
        val simpleDateFormat = SimpleDateFormat("yyyy-M-d", Locale.getDefault())
        stock_out_date.setSelectText(simpleDateFormat.format(calendar))
        viewDisposables.add(RxView.clicks(stock_out_date).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            showDatePicker()
        })
        viewDisposables.add(RxView.clicks(stock_out_reason).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val extra = Bundle()
            // Passes null when no reason has been chosen yet.
            extra.putString("checked_reason_name", selectedReason?.name)
            WrapperActivity.start(context!!, OutReasonFragment::class.java, extra)
        })
        // 刷新数据
        refreshAdapter()
        updateReasonText(selectedReason)
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_out
    }

    /**
     * Bus subscriptions go into destroyDisposables so results keep arriving while this fragment's
     * view is gone behind other pages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 选中发货原因
        destroyDisposables.add(ReturnOutReasonBus.getStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The reason is relayed through LiveData, so the observer applies it only
                    // while this fragment's lifecycle is active.
                    ViewModelProviders.of(this).get(OutVm::class.java)
                            .stockOutReason.value = it
                })
        // 选中商品变化
        destroyDisposables.add(GoodsBus.getChanges()
                .subscribe {
                    // Unlike the reason stream this one has no observeOn; setValue on LiveData
                    // must run on the main thread, so GoodsBus.changes is expected to emit there.
                    // Every change is applied as it arrives; the LiveData only signals the refresh.
                    applyChange(it.second, it.first)
                    ViewModelProviders.of(this).get(GoodsVm::class.java)
                            .goodsChange.value = it
                })
        // 观察发货原因的变化
        ViewModelProviders.of(this).get(OutVm::class.java)
                .stockOutReason.observe(this, Observer {
                    // Keeps the reason for submitOrder and shows its string resource, or clears
                    // the label on null.
                    selectedReason = it
                    updateReasonText(selectedReason)
                })
        // 观察选中商品的变化
        ViewModelProviders.of(this).get(GoodsVm::class.java)
                .goodsChange.observe(this, Observer {
                    refreshAdapter()
                })
        // Scan results are handled against the shared goods list, with StockOutScanFragment as the
        // page to open.
        StockScanFragment.registerGoToScanResult(this, getGoods(), StockOutScanFragment::class.java)
    }

    //
    // StockOutBindCallback
    //
    override fun onItemBind(item: StockOutOrderItemCreateDTO, view: View) {
        // Each bind adds another subscription to viewDisposables, which is released with the view.
        viewDisposables.add(RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Looks the row's skuId up among the checked goods, and a miss shows an error
                    // toast instead of opening the editor.
                    val goods = findGoodsBySkuId(item.skuId)
                    if (goods != null) {
                        StockTmpActivity.start(context!!, StockOutEditFragment::class.java,
                                Bundle().apply { putParcelable("goods", goods) })
                    } else {
                        ToastUtil.show(context, "goods info error")
                    }
                })
    }

    override fun onDeleteBind(item: StockOutOrderItemCreateDTO, view: View) {
        viewDisposables.add(RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Removes the item from both checkedGoods and the adapter so the two stay in
                    // step without a full refresh.
                    removeGoodsBySkuId(item.skuId)
                    mAdapter.removeGoods(item)
                })
    }

    /**
     * The adapter reports the formatted total, which is shown as given.
     */
    override fun onTotalCostChanged(mStr: String) {
        amount_in_total.text = (mStr)
    }

    //
    // View
    //
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing extra or missing data becomes an empty string before it is handed to the
            // scan handling.
            val scanResult = data?.getStringExtra("input_content") ?: ""
            StockScanFragment.setScanResult(this, scanResult)
        }
    }

    override fun showEmpty() {
        // Success path, which toasts, clears progress and leaves the screen.
        ToastUtil.show(context, R.string.stock_create_stock_out_success)
        hideProgress()
        goBack()
    }

    /**
     * Error path used by the presenter, which toasts the failure message and keeps the screen open
     * for retry.
     */
    override fun showTotalCost(s: String?) {
        ToastUtil.show(context, s)
        hideProgress()
    }

    override fun notifyChanged(changed: Boolean) {
        this.changed = changed
    }

    /**
     * Returns the live list, not a copy.
     */
    override fun getGoods(): MutableList<StockGoodsDTO> {
        return checkedGoods
    }
}
