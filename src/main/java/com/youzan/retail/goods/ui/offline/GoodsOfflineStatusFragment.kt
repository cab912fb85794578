/*
 * Lists three fixed sale and display status choices and marks the one passed in the arguments as
 * checked. loadPage supplies the rows as one in-memory list. The adapter binds each row together
 * with a checked flag. Clicking a row posts that status to the activity-scoped
 * GoodsSkuUiVm.offlineStatus and dismisses the parent DialogFragment. The title back button also
 * dismisses it. Cancelling the parent dialog instead posts true to DialogVm.visible.
 */
package com.youzan.retail.goods.ui.offline

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.adapter.QuickBindingAdapter
import com.youzan.retail.common.adapter.QuickBindingViewHolder
import com.youzan.retail.common.base.AbsListFragment
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.BR
import com.youzan.retail.goods.R
import com.youzan.retail.goods.ui.vm.DialogVm
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm
import com.youzan.retail.goods.vo.GoodsOfflineStatus
import com.youzan.titan.TitanRecyclerView
import com.youzan.titan.internal.ItemClickSupport
import java.util.concurrent.TimeUnit
import rx.Observable

class GoodsOfflineStatusFragment : AbsListFragment<GoodsOfflineStatus>(), ItemClickSupport.OnItemClickListener {
    /**
     * The current selection, taken from the arguments in onCreate; it is null when none was
     * passed, and then no row is checked.
     */
    private var status: GoodsOfflineStatus? = null

    override fun getContentLayoutId(): Int = R.layout.goods_offline_status_fragment

    /**
     * Built lazily on first access and backed by the fragment's shared items list, so rows reflect
     * whatever the list holds.
     */
    private val mAdapter: QuickBindingAdapter<GoodsOfflineStatus> by lazy {
        object : QuickBindingAdapter<GoodsOfflineStatus>(R.layout.goods_status_item, BR.status, items) {
            override fun bindItem(holder: QuickBindingViewHolder<GoodsOfflineStatus>?, position: Int) {
                // Compares by equals with the incoming status; a null status yields false for
                // every row, e.g. no selection means all rows unchecked.
                holder?.binding?.setVariable(BR.checked, status?.equals(items[position]) ?: false)
                super.bindItem(holder, position)
            }
        }
    }

    protected override fun createAdapter(): RecyclerView.Adapter<*> {
        return mAdapter
    }

    override fun setupViews(swipeRefreshLayout: ViewGroup?) {
        super.setupViews(swipeRefreshLayout)
        // Items never change size in a way that alters the RecyclerView's own dimensions, so
        // layout passes can be skipped.
        recyclerView.setHasFixedSize(true)
        (recyclerView as? TitanRecyclerView)?.setOnItemClickListener(this)

        val action_bar_root = requireView().findViewById<GoodsSimpleTitle>(R.id.goods_title)
        action_bar_root.backGroup.run {
            // Only the first back tap in each 500 ms window is passed on; the RxJava 2 Consumer
            // adapter runs the dismiss lambda.
            RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(GoodsOfflineStatusRxOnClick<Any> {
                        dismissFragment()
                    })
        }

        (parentFragment as? DialogFragment)?.dialog?.setOnCancelListener({
            // A dialog's cancel listener fires on back-key or outside-touch cancel, not on
            // dismiss(); row clicks and the back button therefore never post this.
            ViewModelProviders.of(activity!!).get(DialogVm::class.java)
                    .visible.postValue(true)
        })
    }

    private fun dismissFragment() {
        (parentFragment as? DialogFragment)?.dismiss()
    }

    /**
     * The page number is ignored: every page yields the same three entries, ON_SALE with
     * ON_DISPLAY, OUT_SALE with ON_DISPLAY, and IN_STORE with OFF_DISPLAY.
     */
    override fun loadPage(page: Int): Observable<List<GoodsOfflineStatus>> {
        val statusList = ArrayList<GoodsOfflineStatus>()
        statusList.add(GoodsOfflineStatus(GoodsOfflineStatus.SaleStatus.ON_SALE, GoodsOfflineStatus.DisplayStatus.ON_DISPLAY))
        statusList.add(GoodsOfflineStatus(GoodsOfflineStatus.SaleStatus.OUT_SALE, GoodsOfflineStatus.DisplayStatus.ON_DISPLAY))
        statusList.add(GoodsOfflineStatus(GoodsOfflineStatus.SaleStatus.IN_STORE, GoodsOfflineStatus.DisplayStatus.OFF_DISPLAY))
        return Observable.just(statusList)
    }

    protected override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun onItemClick(parent: RecyclerView?, view: View?, position: Int, id: Long) {
        // A null entry at the clicked position skips both the post and the dismissal.
        items[position]?.let {
            ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java)
                    .offlineStatus.postValue(it)
            dismissFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read in onCreate so it is set before the adapter binds any row.
        status = arguments?.getParcelable("EXTRA_GOODS_STATUS")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
