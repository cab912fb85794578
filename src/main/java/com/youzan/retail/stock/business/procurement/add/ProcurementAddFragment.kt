/*
 * Builds a stock-in purchase order from a goods list, a vendor and a business date, then submits
 * it through a presenter. Goods changes arrive on GoodsBus and are handed to applyChange. They are
 * then pushed into the GoodsVm LiveData, whose observer rebuilds the adapter from a copy of the
 * goods list. Vendor picks flow from VendorSelectBus into ProcurementAddVm and then to the vendor
 * field and its label. Click subscriptions are released with the view and bus subscriptions with
 * the fragment. Submission shows progress, and each presenter callback (finishPage, showError,
 * showMessage) hides it again.
 */
package com.youzan.retail.stock.business.procurement.add

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.common.base.widget.timepicker.DatePickerFragment
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.StockTmpActivity
import com.youzan.retail.stock.amountValue
import com.youzan.retail.stock.startScanForResult
import com.youzan.retail.stock.bus.GoodsBus
import com.youzan.retail.stock.bus.GoodsChangeHelper
import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.bus.VendorSelectBus
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.business.procurement.edit.ProcurementEditFragment
import com.youzan.retail.stock.business.procurement.scan.ProcurementScanFragment
import com.youzan.retail.stock.business.procurement.select.ProcurementSelectFragment
import com.youzan.retail.stock.business.vendor.display.VendorSelectFragment
import com.youzan.retail.stock.service.ProcurementAddErrorResponse
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.service.StockInOrderItemDTO
import com.youzan.retail.stock.service.StockVendorDTO
import com.youzan.retail.stock.view.ItemHintSelect
import com.youzan.retail.stock.view.LimitEditText
import com.youzan.retail.stock.view.StickyScrollView
import com.youzan.retail.stock.vm.GoodsVm
import com.youzan.retail.stock.vm.ProcurementAddVm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.Pair

class ProcurementAddFragment : StockBaseFragment(), GoodsChangeHelper,
        ProcurementAddAdapter.InOrderItemBindCallback,
        ProcurementAddContract.View {

    private lateinit var mPresenter: ProcurementAddContract.Presenter

    /**
     * Maps resource ids to views for findCachedView; it is emptied in onDestroyView so views from
     * a destroyed hierarchy are not returned.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * Chosen vendor, set only by the ProcurementAddVm observer; it can still be null at submit
     * time and is passed on as is.
     */
    private var vendor: StockVendorDTO? = null

    /**
     * Set to null in onDestroyView, so every later adapter?. call does nothing until the view is
     * rebuilt.
     */
    private var adapter: ProcurementAddAdapter? = null

    private var needRefresh = true

    /**
     * The one goods list this screen owns; getGoods returns this same instance, so the scan
     * registration and applyChange work on it directly.
     */
    private val selectedGoods = mutableListOf<StockGoodsDTO>()

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_procurement_add
    }

    /**
     * Returns the live list, not a copy; setAdapterGoods and the select-screen bundle copy it
     * themselves.
     */
    override fun getGoods(): MutableList<StockGoodsDTO> {
        return selectedGoods
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the vendor held in its LiveData outlives the view and is
        // replayed to the observer below.
        val vm = ViewModelProviders.of(this@ProcurementAddFragment).get(ProcurementAddVm::class.java)

        // Every bus event is applied as it arrives; the GoodsVm LiveData then signals the list
        // refresh, which runs only while the fragment's lifecycle is active.
        GoodsBus.getChanges().subscribe {
            // Events are expected to be Pair instances; any other type throws here inside the
            // subscriber, and the two halves go to applyChange in reverse order.
            it as Pair<*, *>
            this@ProcurementAddFragment.applyChange(it.second, it.first)
            ViewModelProviders.of(this@ProcurementAddFragment).get(GoodsVm::class.java).goodsChange.value = it
        }.let {
            // Kept until destroy, not until the view goes, so changes that arrive while the view
            // is gone still reach the goods list.
            this@ProcurementAddFragment.getDestroyDisposablesOf().add(it)
        }

        VendorSelectBus.getStream().subscribe {
            it as StockVendorDTO
            vm.vendor.value = it
        }.let {
            this@ProcurementAddFragment.getDestroyDisposablesOf().add(it)
        }

        // Bound to the fragment lifecycle, so the adapter refresh waits until the fragment is
        // active again.
        ViewModelProviders.of(this@ProcurementAddFragment)
                .get(GoodsVm::class.java)
                .goodsChange
                .observe(this@ProcurementAddFragment, Observer {
                    this@ProcurementAddFragment.setAdapterGoods()
                })

        // The cast is non-null, so this observer needs the vendor view to exist whenever a value
        // is delivered.
        vm.vendor.observe(this@ProcurementAddFragment, Observer {
            this@ProcurementAddFragment.vendor = it

            (findCachedView(R.id.procurement_vendor) as ItemHintSelect).setSelectText(this@ProcurementAddFragment.vendor?.name)
        })

        // Created once per fragment, so all submissions from this screen go through one presenter
        // and its single request id.
        mPresenter = ProcurementAddPresenter(this)

        //扫码后跳转到新的扫码界面，监听处理
        StockScanFragment.registerGoToScanResult(this, getGoods(), ProcurementScanFragment::class.java)

        // Initial goods go through the bus as a Reset event rather than being assigned, so they
        // take the same path as later changes; the GoodsBus subscription is made above, before
        // this post.
        arguments?.getParcelableArrayList<StockGoodsDTO>("STOCK_GOODS_SKU_LIST")?.let {
            GoodsBus.post(it, GoodsBus.GoodsChangeEvent.Reset)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.action_bar_title) as TextView).setText(R.string.stock_purchase)

        (findCachedView(R.id.title_right_textview) as TextView).setText(R.string.common_menu_save)

        val button = findCachedView(R.id.actionbar_right_panel) as LinearLayout
        // throttleFirst lets only the first tap in each 500 ms window through, so a double tap
        // submits once; every click handler here uses the same guard.
        RxView.clicks(button)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    this@ProcurementAddFragment.submitOrder()
                }
                .let {
                    this@ProcurementAddFragment.getViewDisposablesOf().add(it)
                }

        val back = findCachedView(R.id.actionbar_left_panel) as LinearLayout
        RxView.clicks(back)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    this@ProcurementAddFragment.confirmGoBack(R.string.procurement_add_goback)
                }
                .let {
                    this@ProcurementAddFragment.getViewDisposablesOf().add(it)
                }

        val vendorView = findCachedView(R.id.procurement_vendor) as ItemHintSelect
        RxView.clicks(vendorView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val bundle = Bundle()

                    vendor?.let {
                        // A vendor with a null id is sent as -1.
                        bundle.putLong("checked_vendor", it.id ?: -1)
                    }

                    WrapperActivity.start(context!!, VendorSelectFragment::class.java, bundle)
                }
                .let {
                    this@ProcurementAddFragment.getViewDisposablesOf().add(it)
                }

        val now = Date()
        // Month and day are not zero-padded (month 3, day 7 prints as 3-7), the same shape
        // showDatePicker writes.
        val formatter = SimpleDateFormat("yyyy-M-d", Locale.getDefault())
        val dateTime = formatter.format(now)

        (findCachedView(R.id.procurement_date) as ItemHintSelect)
                .setSelectText(dateTime)

        val dateGroup = findCachedView(R.id.procurement_date) as ItemHintSelect
        RxView.clicks(dateGroup)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    this@ProcurementAddFragment.showDatePicker()
                }
                .let {
                    this@ProcurementAddFragment.getViewDisposablesOf().add(it)
                }

        //goods list
        adapter = ProcurementAddAdapter()
        adapter?.setCallback(this)
        (findCachedView(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter

        // Fills the new list with goods already held, since bus events may have changed them while
        // no view existed.
        setAdapterGoods()

        (findCachedView(R.id.procurement_vendor) as ItemHintSelect).setSelectText(vendor?.name)

        (findCachedView(R.id.select_goods_group) as LinearLayout)
                .let {
                    RxView.clicks(it)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe {
                                val bundle = Bundle()
                                // A copy is sent, so the select screen gets a snapshot of the
                                // current goods.
                                bundle.putParcelableArrayList("checked_goods_list", ArrayList(getGoods()))

                                WrapperActivity.start(context!!, ProcurementSelectFragment::class.java, bundle)
                            }
                            .let {
                                getViewDisposablesOf().add(it)
                            }
                }

        (findCachedView(R.id.scan_goods_group) as LinearLayout)
                .let {
                    RxView.clicks(it)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe {
                                this@ProcurementAddFragment.startScan()
                            }
                            .let {
                                getViewDisposablesOf().add(it)
                            }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter and cached views together so nothing keeps references to the destroyed
        // hierarchy.
        adapter = null
        clearViewCache()
    }

    private fun setAdapterGoods() {
        // toList copies the goods, so later changes to the held list reach the adapter only
        // through another call here.
        adapter?.replaceGoods(getGoods().toList())
    }

    private fun startScan() {
        val title = getString(R.string.stock_scan_title)
        val originKeyword = getString(R.string.stock_scan_goods_hint)

        // Request code 1 is the value onActivityResult checks for.
        startScanForResult(this@ProcurementAddFragment, title, originKeyword, true, 1)
    }

    private fun submitOrder() {
        val vendor = this.vendor

        val memo = (findCachedView(R.id.procurement_memo) as LimitEditText).getContextText()

        val goodsIn = adapter?.getItems()
        // A null adapter or an empty order stops with a toast before any request is sent.
        if (goodsIn.isNullOrEmpty()) {
            ToastUtil.show(context, R.string.stock_please_add_stock_in)
            return
        }

        var isAllAmountEffective = true

        // Stops at the first line whose amountValue() is zero or less: it scrolls up by the sticky
        // scroll view's height, then scrolls to that row, and shows a toast.
        for (i in 0 until goodsIn!!.size) {
            val item = goodsIn[i]

            if (item.amount.amountValue() <= 0) {
                (findCachedView(R.id.recycler_view) as RecyclerView)
                        .smoothScrollBy(0, -(findCachedView(R.id.sticky_scroll_view) as StickyScrollView).height)

                (findCachedView(R.id.recycler_view) as RecyclerView).smoothScrollToPosition(i)

                isAllAmountEffective = false

                ToastUtil.show(context, R.string.stock_input_amount_price)

                break
            }
        }

        if (!isAllAmountEffective) {
            return
        }

        val dateSelect = findCachedView(R.id.procurement_date) as ItemHintSelect

        val rawTime = dateSelect.getInfoString()
        // The picked date, such as year-3-7, becomes "year-3-7 00:00:00", which is the business
        // time string sent to the service.
        val dateTime = rawTime + " 00:00:00"

        mPresenter.submitProcurement(vendor, memo, dateTime, goodsIn)
        // Progress is shown after the request is made; finishPage, showError and showMessage each
        // hide it.
        updateProgress(isProgressWithBg = false)
    }

    private fun showDatePicker() {
        val dialog = DatePickerFragment.newInstance(object : DatePickerFragment.OnDateChosenListener {
            override fun onDateChosen(year: Int, month: Int, day: Int) {
                (findCachedView(R.id.procurement_date) as ItemHintSelect)
                        .setSelectText("$year-${month}-$day")
            }
        })
        dialog.limitToMonthsBack(3)
        dialog.show(childFragmentManager, "date_pick")
    }

    /**
     * Creates the map on first use. With no root view it returns null and caches nothing. A null
     * lookup result is stored but fails the null check, so the next call looks it up again.
     */
    override fun findCachedView(resId: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }

        var cachedView = cachedViews!![resId]

        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(resId)
            cachedViews!![resId] = cachedView
        }

        return cachedView
    }

    override fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun showError(errorResponse: ProcurementAddErrorResponse) {
        // Null error data yields an empty list; distinct keeps a sku listed twice from being named
        // twice.
        val stockLocked = errorResponse.errorData?.stock_locked ?: emptyList()

        val builder = StringBuilder()
        stockLocked.distinct().forEach {
            val skuId = it
            // Only sku ids that match a line in the adapter and have a non-empty name are added.
            // For example, locked ids [5, 5, 9] with only sku 5 named "A" give "A, ", keeping the
            // trailing separator.
            val targetName = adapter?.getItems()?.firstOrNull { it.skuId == skuId }?.productName
            if (!TextUtils.isEmpty(targetName)) {
                builder.append(targetName)
                builder.append(", ")
            }
        }

        ToastUtil.show(context, getString(R.string.stock_goods_lock_tip, builder.toString()))

        hideProgress()
    }

    override fun onTotalChanged(mStr: String) {
        (findCachedView(R.id.amount_in_total) as TextView).text = mStr
    }

    /**
     * Each bind adds one more subscription to the view disposables, and they are all released when
     * the view is destroyed.
     */
    override fun onItemBound(item: StockInOrderItemDTO, view: View) {
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Opens the edit screen for the matching goods; if no goods has this skuId, a
                    // fixed-text toast is shown instead.
                    findGoodsBySkuId(item.skuId)?.let {
                        val bundle = Bundle()

                        bundle.putParcelable("goods", it)
                        StockTmpActivity.start(this.activity!!, ProcurementEditFragment::class.java, bundle = bundle)
                    } ?: let {
                        ToastUtil.show(context, "goods info error")
                    }
                }
                .let {
                    this@ProcurementAddFragment
                            .getViewDisposablesOf()
                            .add(it)
                }
    }

    override fun onItemDeleteClick(item: StockInOrderItemDTO, view: View) {
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Removes the goods from both the held list and the adapter so they stay in
                    // step; otherwise the next setAdapterGoods would bring the line back.
                    removeGoodsBySkuId(item.skuId)
                    adapter?.removeItem(item)
                }
                .let {
                    this@ProcurementAddFragment.getViewDisposablesOf().add(it)
                }
    }

    override fun notifyChanged(dataChanged: Boolean) {
        this@ProcurementAddFragment.needRefresh = dataChanged
    }

    override fun showMessage(msg: String?) {
        ToastUtil.show(context, msg)
        hideProgress()
    }

    override fun finishPage() {
        ToastUtil.show(context, R.string.stock_save_success)
        // Posts a refresh event for stock data before leaving the screen.
        StockQueryEvent.RefreshStockData.post()
        hideProgress()
        goBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing extra is passed on as an empty string.
            val resultStr = data?.getStringExtra("input_content") ?: ""
            StockScanFragment.setScanResult(this, resultStr)
        }
    }
}
