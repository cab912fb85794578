/*
 * Builds the stock management home screen: it sets the action bar title, sends the back panel to
 * the activity's back handling, hides the right action panel, and turns six icon entries into
 * launchers for the query, purchase, return, other-out, check and vendor screens. Each entry opens
 * its screen through WrapperActivity only when hasPermission accepts that entry's numeric code,
 * and otherwise the click handler does nothing further. Every click stream lets through only the
 * first tap in each 500 ms window, and each subscription is stored in the view disposables that
 * KAbsBaseFragment keeps for this fragment.
 */
package com.youzan.retail.stock.business.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.business.check.StockCheckFragment
import com.youzan.retail.stock.business.out.StockOutFragment
import com.youzan.retail.stock.business.procurement.add.ProcurementAddFragment
import com.youzan.retail.stock.business.query.StockQueryFragment
import com.youzan.retail.stock.business.refund.StockReturnFragment
import com.youzan.retail.stock.business.vendor.StockVendorFragment
import com.youzan.retail.stock.view.ItemSettingIcon

import java.util.concurrent.TimeUnit

class StockHomeFragment : StockBaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.stock_fragment_home
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBarTitle = view.findViewById<TextView>(R.id.action_bar_title)
        actionBarTitle.setText(R.string.stock_manage)
        val backPanel = view.findViewById<FrameLayout>(R.id.actionbar_left_panel)
        // The back panel calls activity?.onBackPressed, so a tap does nothing if the fragment has
        // no activity.
        val dispose = RxView.clicks(backPanel).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe { activity?.onBackPressed() }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose)
        val itemRightPanel = view.findViewById<LinearLayout>(R.id.actionbar_right_panel)
        // GONE removes the right panel from the layout, not just from sight.
        itemRightPanel.visibility = View.GONE

        val stockQuery = view.findViewById<ItemSettingIcon>(R.id.stock_query)
        // dispose1 is reassigned for each entry, and each subscription is added to the disposables
        // before the next assignment, so every one of them is still tracked.
        var dispose1 = RxView.clicks(stockQuery).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            if (hasPermission(110101101)) {
                 // context!! assumes the fragment is attached and throws if a click arrives after
                 // detach.
                 WrapperActivity.start(context!!, StockQueryFragment::class.java)
            }
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose1)

        val stockPurchase = view.findViewById<ItemSettingIcon>(R.id.stock_purchase)
        // The purchase entry opens the screen for adding a procurement.
        dispose1 = RxView.clicks(stockPurchase).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            if (hasPermission(110102101)) {
                WrapperActivity.start(context!!, ProcurementAddFragment::class.java)
            }
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose1)

        val stockReturnGoods = view.findViewById<ItemSettingIcon>(R.id.stock_return_goods)
        dispose1 = RxView.clicks(stockReturnGoods).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            if (hasPermission(110103101)) {
                 WrapperActivity.start(context!!, StockReturnFragment::class.java)
            }
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose1)

        val stockGoodsOut = view.findViewById<ItemSettingIcon>(R.id.stock_other_out)
        // The other-out entry checks its own code before opening the outbound screen.
        dispose1 = RxView.clicks(stockGoodsOut).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            if (hasPermission(110104101)) {
                WrapperActivity.start(context!!, StockOutFragment::class.java)
            }
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose1)
        val stockCheck = view.findViewById<ItemSettingIcon>(R.id.stock_check)
        dispose1 = RxView.clicks(stockCheck).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            // The check entry is gated by its own code in the same way as the entries above.
            if (hasPermission(110105101)) {
                WrapperActivity.start(context!!, StockCheckFragment::class.java)
            }
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose1)
        val stockVendor = view.findViewById<ItemSettingIcon>(R.id.stock_vendor_manage)
        dispose1 = RxView.clicks(stockVendor).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            // The vendor entry is the last one and follows the same gate, launch and store
            // pattern.
            if (hasPermission(110106101)) {
                WrapperActivity.start(context!!, StockVendorFragment::class.java)
            }
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose1)
    }

}
