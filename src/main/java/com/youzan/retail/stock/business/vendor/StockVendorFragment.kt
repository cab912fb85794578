/*
 * Hosts the vendor management screen. On creation it puts the vendor display fragment into the
 * main content container. Once the view exists, it sets the action bar title and wires three
 * throttled click handlers: the left panel goes back, the right panel opens vendor search in a
 * WrapperActivity, and the add button opens the vendor editor in a WrapperActivity.
 */
package com.youzan.retail.stock.business.vendor

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.business.vendor.display.VendorDisplayFragment
import com.youzan.retail.stock.business.vendor.edit.StockVendorEditFragment
import com.youzan.retail.stock.business.vendor.search.VendorSearchFragment
import java.util.concurrent.TimeUnit

class StockVendorFragment : StockBaseFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, not in onViewCreated, so the child list fragment is requested
        // once per fragment instance rather than each time the view is rebuilt.
        getChildYzFragmentManager().showFragment(context, R.id.main_content, VendorDisplayFragment::class.java, null, 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int =
            R.layout.stock_fragment_vendor

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.action_bar_title).setText(R.string.stock_vendor_manage)
        val leftPanel = requireView().findViewById<FrameLayout>(R.id.actionbar_left_panel)
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // fires goBack only once. The disposable goes into viewDisposables, as the other two
        // subscriptions do.
        RxView.clicks(leftPanel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { goBack() }
                .let { viewDisposables.add(it) }


        val rightPanel = requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel)
        RxView.clicks(rightPanel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // context!! throws if the fragment is no longer attached when the tap arrives.
                    WrapperActivity.start(context!!, VendorSearchFragment::class.java, null)
                }
                .let { viewDisposables.add(it) }


        val addButton = requireView().findViewById<TextView>(R.id.vendor_add_btn)
        RxView.clicks(addButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    WrapperActivity.start(context!!, StockVendorEditFragment::class.java, null)
                }
                .let { viewDisposables.add(it) }

    }
}
