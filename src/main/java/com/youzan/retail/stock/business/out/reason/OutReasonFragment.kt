/*
 * Screen for choosing a stock-out reason. onViewCreated sets the action bar title and hides the
 * right panel. It makes the left panel call goBack and fills the list with every StockOutReason,
 * with the one named in the arguments checked. The adapter hands each bound reason row to
 * onReasonSelected. That method makes a click post the reason on ReturnOutReasonBus and then go
 * back. Click subscriptions are added to viewDisposables.
 */
package com.youzan.retail.stock.business.out.reason

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.ReturnOutReasonBus
import com.youzan.retail.stock.bus.ReturnOutReasonBus.StockOutReason
import java.util.concurrent.TimeUnit

class OutReasonFragment : StockBaseFragment(), OutReasonAdapter.ReasonCallback {

    override fun getLayoutResId(): Int {
        return R.layout.stock_fragment_out_reason
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.action_bar_title) as TextView).setText(R.string.stock_select_out_reason)
        // throttleFirst passes the first click and drops any further clicks in the next 500 ms, so
        // a double tap calls goBack once.
        viewDisposables.add(RxView.clicks(getCachedView(R.id.actionbar_left_panel) as FrameLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { goBack() })
        (getCachedView(R.id.actionbar_right_panel) as LinearLayout).visibility = View.GONE
        mAdapter = OutReasonAdapter(StockOutReason.values().toList(), this)
        // The selection is set before the adapter is attached to the RecyclerView, so the first
        // bind already shows the check without a notify call.
        mAdapter.setSelectedReason(getCheckedReason())
        (getCachedView(R.id.recycler_view) as RecyclerView).adapter = mAdapter
        (getCachedView(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context)
    }

    fun getCheckedReason(): StockOutReason? {
        var checkedReason: StockOutReason? = null
        // The argument must hold the exact name of an enum constant. An absent argument skips the
        // lookup and returns null.
        var contextFlag: String? = arguments?.getString("checked_reason_name")
        if (contextFlag != null) {
            try {
                // valueOf throws for any name that does not match a constant exactly, such as one
                // in different letter case. That exception is caught, leaving the result null.
                checkedReason = StockOutReason.valueOf(contextFlag)
            } catch (e: Exception) {
                // Unknown reason name: nothing is checked.
            }
        }
        return checkedReason
    }

    companion object {}

    override fun onReasonSelected(reason: StockOutReason, view: View) {
        // Each call subscribes clicks on the given row view, throttled to one per 500 ms.
        viewDisposables.add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    ReturnOutReasonBus.post(reason)
                    (getCachedView(R.id.recycler_view) as RecyclerView).handler.post { goBack() }
                })
    }

    /**
     * Assigned in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: OutReasonAdapter

    // Views looked up by id, kept until the fragment's view is destroyed.
    private val viewCache = HashMap<Int, View?>()
    override fun getCachedView(id: Int): View? {
        if (viewCache[id] == null) {
            viewCache[id] = getView()?.findViewById(id)
        }
        return viewCache[id]
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView so that views from the destroyed layout are not
        // returned once a new view is created.
        clearViewCache()
    }
}
