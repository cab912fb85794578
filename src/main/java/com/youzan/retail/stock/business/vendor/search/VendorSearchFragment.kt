/*
 * Runs a vendor search screen: when created it shows the vendor search history in the
 * search_content container. Each search, whether submitted from the search bar or received from
 * QuerySearchBus, is recorded in that history and then shown as a VendorDisplayFragment in the
 * same container, which receives the query under "search_key". The keyboard is opened after the
 * view is created and hidden on pause and before each search.
 */
package com.youzan.retail.stock.business.vendor.search

import android.os.Bundle
import android.view.View
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.widget.SearchBarView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.QuerySearchBus
import com.youzan.retail.stock.business.history.SearchHistoryFragment
import com.youzan.retail.stock.business.vendor.display.VendorDisplayFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.stock_fragment_vendor_search.*

class VendorSearchFragment : StockBaseFragment(), SearchBarView.OnSearchBarClickListener {

    // Hides the keyboard first. If the fragment has no context at that moment, it stops there, so
    // neither the history entry nor the result list is added.
    private fun performSearch(s: String) {
        KeyboardUtil.hideKeyboard(activity)
        context?.let {
            // This is the same "vendor_history" key that onCreate passes as history_type to the
            // history fragment.
            SearchHistoryFragment.addToHistory(it, s, "vendor_history")
            val bundle = Bundle().apply { putString("search_key", s) }
            childYzFragmentManager
                    .showFragment(context, R.id.search_content, VendorDisplayFragment::class.java, bundle, 2)
        }
    }

    override fun onCancelClick(view: View?) {
        goBack()
    }

    override fun onScannerClick(view: View?) {
    }

    // A null submission is ignored, but an empty string is still searched and recorded.
    override fun onSubmit(view: View?, content: String?) {
        if (content != null) {
            performSearch(content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = Bundle().apply {
            putString("history_type", "vendor_history")
        }
        childYzFragmentManager
                .showFragment(context, R.id.search_content,
                        SearchHistoryFragment::class.java, bundle, 2)
    }

    override fun getLayoutResId(): Int =
            R.layout.stock_fragment_vendor_search

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // apply returns search_bar itself, so searchBarView is the same view whose edit text gets
        // the delayed keyboard below.
        val searchBarView = search_bar.apply {
            setSearchBarClickListener(this@VendorSearchFragment)
            setSearching(true)
            setSearchTextHint(R.string.vendor_search_hint)
        }
        // Each query pushed from QuerySearchBus is handled on the main thread. It is first written
        // into the search bar and then searched; a null value only sets the text. The subscription
        // is added to the collection that KAbsBaseFragment.getViewDisposablesOf returns for this
        // fragment.
        val disposable = QuerySearchBus.queries
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    search_bar.setSearchText(it)
                    it?.run { performSearch(this) }
                }
        KAbsBaseFragment.getViewDisposablesOf(this@VendorSearchFragment).add(disposable)

        KeyboardUtil.showKeyboardDelayed(searchBarView.clearableEditText, 100)
    }
}
