/*
 * Lets the user scan or type a goods SKU, looks up that goods, and adds it to a list of checked
 * goods passed between screens. A scan result posted to the ScanResultVm scanResult is written
 * into the arguments as the SKU, and ROUTER.getGoodsBySku resolves it to the goods that becomes
 * currentGoods. Subclasses decide through isSelectable, onGoodsSelected and clearGoods what counts
 * as valid and how it is shown. The save buttons add currentGoods to checkedGoods (no repeats by
 * goodsSkuId), post the whole list on GoodsBus as Reset, then either go back or reopen the scan
 * page. The checked list arrives in the arguments and is restored in onCreate.
 */
package com.youzan.retail.stock.business.goods.scan

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.common.base.utils.DialogUtil
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.ROUTER
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.GoodsBus
import com.youzan.retail.stock.business.goods.select.filterSelected
import com.youzan.retail.stock.openStockPage
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.vm.ScanResultVm
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Description：requirement : input and scan. Scan activity will return the "goods sku"
 * just like search a goods
 */


abstract class StockScanFragment : StockBaseFragment() {

    /**
     * Set only by selectGoods; while it is null, addScannedGoods returns false and neither save
     * button does anything.
     */
    private var currentGoods: StockGoodsDTO? = null

    protected abstract fun isSelectable(goods: StockGoodsDTO): Boolean

    protected abstract fun onGoodsSelected(goods: StockGoodsDTO)

    protected abstract fun clearGoods()

    /**
     * Filled from the arguments by restoreCheckedList and grown by addScannedGoods. It is also
     * given to filterSelected so a newly loaded goods can be matched against the goods already
     * checked.
     */
    private val checkedGoods: MutableList<StockGoodsDTO> = arrayListOf()

    companion object {
        private const val REQUEST_CHOOSE = 1
        private const val BUNDLE_CHECKED = "checked_goods_list"
        private const val BUNDLE_GOODS_SKU = "goods_sku"

        // Opens goFragment with the checked list whenever a scan result is posted
        fun registerGoToScanResult(fragment: StockBaseFragment, checkedList: List<StockGoodsDTO>, goFragment: Class<out StockScanFragment>) {
            // The observer follows the caller fragment's lifecycle and ViewModel, so only results
            // set on that same fragment open goFragment. checkedList is copied when each result
            // arrives, so the copy holds its contents at that moment.
            ViewModelProviders.of(fragment).get(ScanResultVm::class.java)
                    .scanResult
                    .observe(fragment, Observer { data ->
                        val bundle = Bundle()
                        bundle.putParcelableArrayList(BUNDLE_CHECKED, ArrayList(checkedList))
                        bundle.putString(BUNDLE_GOODS_SKU, data)
                        WrapperActivity.go(fragment.context!!, goFragment, bundle)
                    })
        }

        // Feeds the observers on the same fragment's ScanResultVm, either the one added by
        // registerGoToScanResult or the one added in onCreate.
        fun setScanResult(fragment: StockBaseFragment, result: String) {
            ViewModelProviders.of(fragment).get(ScanResultVm::class.java)
                    .scanResult
                    .setValue(result)
        }
    }


    /**
     * "Continue" reopens the scan page for another SKU; "deny" leaves this screen.
     */
    private fun showContinueDialog(title: String, message: String) {
        DialogUtil.createAlertDialog(context!!, title, message, getString(R.string.stock_continue_scan),
                getString(R.string.stock_deny),
                DialogInterface.OnClickListener { _, _ -> openScanPage() },
                DialogInterface.OnClickListener { _, _ -> goBack() }, false)
    }

    /**
     * Matches on goodsSkuId only, so two entries with the same id count as duplicates even if
     * their other fields differ.
     */
    private fun containsGoods(goods: StockGoodsDTO, list: List<StockGoodsDTO>): Boolean {
        for (i in list.indices) {
            if (goods.goodsSkuId == list[i].goodsSkuId) {
                return true
            }
        }
        return false
    }

    private fun selectGoods(goods: StockGoodsDTO) {
        // If filterSelected returns no element for this goods, the error path shows a toast and
        // leaves the page.
        filterSelected(listOf(goods), checkedGoods)
                .firstOrNull().let {
                    if (it == null) {
                        showError("load goods info error")
                    } else {
                        currentGoods = it
                        onGoodsSelected(it)
                        // A null isLocked counts as unlocked. Locked goods still become
                        // currentGoods but are not marked checked, and the dialog offers another
                        // scan.
                        if (it.isLocked == true) {
                            showContinueDialog(
                                    getString(R.string.stock_goods_lock),
                                    getString(R.string.stock_goods_is_locked_continue))
                        } else {
                            it.isChecked = true
                        }
                    }
                }
    }

    /**
     * Returns true only when there is a current goods and the subclass accepts it. If the goods is
     * already in the list, it is not added again, but the list is still posted.
     */
    private fun addScannedGoods(): Boolean {
        val current = currentGoods
        if (current == null) {
            return false
        } else {
            if (isSelectable(current)) {
                if (!containsGoods(current, checkedGoods)) {
                    checkedGoods.add(current)
                }
                // The whole list is posted with Reset, so listeners receive every checked goods
                // and not just the latest one.
                GoodsBus.post(checkedGoods, GoodsBus.GoodsChangeEvent.Reset)
                return true
            } else {
                return false
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {
            // A missing "input_content" extra becomes "", which loadArgumentGoods reports as "scan
            // fail".
            setScanResult(this, data?.getStringExtra("input_content") ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelProviders.of(this).get(ScanResultVm::class.java)
                .scanResult
                .observe(this, Observer {
                    // loadArgumentGoods reads the SKU only from the arguments, so the new result
                    // must be stored there first. If the arguments are null, the lookup sees no
                    // SKU and fails.
                    arguments?.putString(BUNDLE_GOODS_SKU, it)
                    loadArgumentGoods()
                })

        // Runs after the observer is registered. It clears the list first, so calling it again
        // never duplicates entries.
        restoreCheckedList()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(activity)
    }

    private fun loadArgumentGoods() {
        showProgress()
        val goodsSku = arguments?.getString(BUNDLE_GOODS_SKU)
        // isEmpty covers both null and "", so the !! below only ever sees a non-empty SKU.
        if (TextUtils.isEmpty(goodsSku)) {
            showError("scan fail")
        } else {
            // Both callbacks hide the progress shown above. The subscription goes into
            // viewDisposables, so it is tied to the view.
            val vD = ROUTER.getGoodsBySku(goodsSku!!)
                    .subscribe(Consumer<StockGoodsDTO> { goods ->
                        selectGoods(goods)
                        hideProgress()
                    }, Consumer<Throwable> { throwable ->
                        clearGoods()
                        // The error message comes from the throwable, or is empty when it has
                        // none.
                        showContinueDialog(getString(R.string.stock_goods_not_find),
                                throwable.message ?: "")
                        hideProgress()
                    })
            viewDisposables.add(vD)
        }
    }

    private fun restoreCheckedList() {
        val arrayList: ArrayList<StockGoodsDTO>? = arguments?.getParcelableArrayList(BUNDLE_CHECKED)
        checkedGoods.clear()
        if (arrayList != null && arrayList.isNotEmpty()) {
            checkedGoods.addAll(arrayList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //actionbar back
        val back = requireView().findViewById<FrameLayout>(R.id.actionbar_left_panel)
        // throttleFirst lets the first tap through and drops any further taps within 500 ms, so
        // one press triggers at most one goBack.
        val vD = RxView.clicks(back)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    goBack()
                }
        viewDisposables.add(vD)

        requireView().findViewById<TextView>(R.id.action_bar_title).setText(R.string.stock_scan_select)

        requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel).visibility = View.GONE

        val save = requireView().findViewById<TextView>(R.id.save_btn)
        val saveDisp = RxView.clicks(save)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (addScannedGoods()) {
                        goBack()
                    }
                }
        viewDisposables.add(saveDisp)


        val saveScan = requireView().findViewById<TextView>(R.id.save_and_scan)
        val saveScanDisp = RxView.clicks(saveScan)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (addScannedGoods()) {
                        openScanPage()
                    }
                }
        viewDisposables.add(saveScanDisp)

        // The first lookup uses the SKU placed in the arguments by registerGoToScanResult.
        loadArgumentGoods()
    }

    private fun openScanPage() {
        openStockPage(this@StockScanFragment, getString(R.string.stock_scan_title), getString(R.string.stock_scan_goods_hint), true, REQUEST_CHOOSE)
    }

    protected fun showError(message: String?) {
        // Every error closes the page after the toast, including a failed goods lookup inside
        // selectGoods.
        ToastUtil.show(context, "error : $message")
        goBack()
    }
}
