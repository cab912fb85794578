/*
 * Runs the stock search screen: search_content starts with a search-history child, and a
 * QueryDisplayFragment is shown there once a keyword arrives. Keywords come from the search bar's
 * submit, from QuerySearchBus, or from ScanResultVm's scanResult. All three go through
 * performSearch, which hides the keyboard, echoes the keyword into the bar, records it under
 * query_history and shows the results. While the view exists, StockQueryEvent loading start and
 * finish events drive the progress indicator.
 */
package com.youzan.retail.stock.business.query.search

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.widget.SearchBarView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.startForResult
import com.youzan.retail.stock.bus.QuerySearchBus
import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.business.history.SearchHistoryFragment
import com.youzan.retail.stock.business.query.display.QueryDisplayFragment
import com.youzan.retail.stock.vm.ScanResultVm
import io.reactivex.android.schedulers.AndroidSchedulers

class QuerySearchFragment : StockBaseFragment(), SearchBarView.OnSearchBarClickListener {

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_query_search
    }

    /**
     * The keyword is written into the bar before the context check. A detached fragment therefore
     * returns early and skips both the history entry and the results.
     */
    private fun performSearch(keyword: String) {
        KeyboardUtil.hideKeyboard(activity)
        requireView().findViewById<SearchBarView>(R.id.search_bar).setSearchText(keyword)
        if (context == null) {
            return
        }
        SearchHistoryFragment.addToHistory(context!!, keyword, "query_history")

        val bundle = Bundle()
        bundle.putString("search_key", keyword)
        // The keyword reaches the display fragment under "search_key".
        childYzFragmentManager.showFragment(context, R.id.search_content, QueryDisplayFragment::class.java, bundle, 2)
    }

    /**
     * Request code 1 must match the check in onActivityResult.
     */
    private fun startScan() {
        startForResult(this,
                getString(R.string.stock_scan_title),
                getString(R.string.stock_scan_goods_hint),
                true, 1)
    }

    override fun onCancelClick(view: View?) {
        goBack()
    }

    override fun onSubmit(view: View?, keyword: String?) {
        if (keyword != null) {
            performSearch(keyword)
        }
    }

    override fun onScannerClick(view: View?) {
        startScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra becomes an empty string before it is handed on.
            val scanResult = data?.getStringExtra("input_content") ?: ""

            StockScanFragment.setScanResult(this, scanResult)
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scanVm = ViewModelProviders.of(this).get(ScanResultVm::class.java)
        // A null scan value still triggers a search, with an empty keyword.
        scanVm.scanResult.observe(this, Observer<String> { t ->
            performSearch(t ?: "");
        })
        val bundle = Bundle()
        // It uses the same "query_history" type that performSearch writes to, so past queries
        // appear here.
        bundle.putString("history_type", "query_history")
        childYzFragmentManager.showFragment(context, R.id.search_content,
                SearchHistoryFragment::class.java, bundle, 3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SearchBarView>(R.id.search_bar)
                .setSearchBarClickListener(this@QuerySearchFragment)

        // Results are moved to the main thread because performSearch touches views and the
        // fragment manager.
        QuerySearchBus.queries
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { performSearch(it) }
                .also { getViewDisposablesOf(this@QuerySearchFragment).add(it) }

        // These go in the view disposables, so the progress hooks stop when the view is destroyed.
        StockQueryEvent.LoadingDataStart.observe()
                .subscribe { showProgress() }
                .also { getViewDisposablesOf(this@QuerySearchFragment).add(it) }

        StockQueryEvent.LoadDataFinished.observe()
                .subscribe { dismissProgress() }
                .also { getViewDisposablesOf(this@QuerySearchFragment).add(it) }

        // The 100 ms delay opens the keyboard on the search field after layout.
        KeyboardUtil.showKeyboardDelayed(requireView().findViewById<SearchBarView>(R.id.search_bar).clearableEditText, 100L)

    }

}
