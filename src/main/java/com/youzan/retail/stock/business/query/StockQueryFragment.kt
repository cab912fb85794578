/*
 * Hosts the stock query screen: a custom action bar above a child SummeryFragment. Taps on the
 * action bar post StockQueryEvent bus events: BatchShowDisplay from the options popup and
 * BatchHideDisplay from the left panel. This fragment subscribes to those same events and turns
 * them into writes on its own BatchVm. The BatchVm's loading and success observers then switch the
 * action bar between the batch layout (left text only) and the normal layout. The event scope is
 * pushed in onCreate and popped in onDestroy. Bus subscriptions end at destroy, and click
 * subscriptions end with the view.
 */
package com.youzan.retail.stock.business.query

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.business.query.search.QuerySearchFragment
import com.youzan.retail.stock.business.query.summery.SummeryFragment
import com.youzan.retail.stock.view.StockOptionPop
import com.youzan.retail.stock.vm.BatchVm
import java.util.concurrent.TimeUnit

/**
 * @desc 店铺库存
 */
class StockQueryFragment : StockBaseFragment(), QueryContract.View {

    /**
     * The action bar views handled below come from this fragment's own layout instead.
     */
    override fun isActionBarEnabled(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return super.isSwipeBackEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with popScope in onDestroy, so events are scoped to this fragment's
        // lifetime.
        StockQueryEvent.pushScope(this)

        // This runs on every onCreate, including after state restore, so a new SummeryFragment
        // replaces any restored child.
        this.childFragmentManager.beginTransaction()
                .replace(R.id.sub_content_panel, SummeryFragment())
                .commit()

        // ViewModelProviders.of(this) scopes this BatchVm to this fragment, so it is separate from
        // BatchBottomFragment's. The two stay in step only through the shared bus events.
        val vm = ViewModelProviders.of(this).get(BatchVm::class.java)
        StockQueryEvent.BatchShowDisplay
                .observe()
                .subscribe(BatchShowSubscriber<Any?>(vm = vm))
                .bindToDestroyDispose(this)

        StockQueryEvent.BatchHideDisplay
                .observe()
                .subscribe(BatchHideSubscriber<Any?>(vm = vm))
                .bindToDestroyDispose(this)

        // This runs on every loading write, even a repeated true, but only while the fragment is
        // started, so requireView() finds a view.
        vm.loading.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.left_tv).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.left_image).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.classify_group).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel).visibility = View.GONE
        })
        // This undoes the loading layout: the back icon, search group and options panel show
        // again, and the left text hides.
        vm.success.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.left_tv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.left_image).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.classify_group).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel).visibility = View.VISIBLE
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        StockQueryEvent.popScope()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This sets up the normal action bar; the loading observer later hides the parts that
        // batch mode does not use.
        requireView().findViewById<TextView>(R.id.action_bar_title).setText(R.string.stock_query)
        requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.actionbar_left_panel).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.right_image).setImageResource(R.drawable.stock_icon_options)
        requireView().findViewById<ImageView>(R.id.classify_icon).setImageResource(R.drawable.stock_icon_search)
        requireView().findViewById<ImageView>(R.id.left_image).setImageResource(R.drawable.stock_icon_back)

        // The back icon is only visible outside batch mode; otherwise the left panel leaves batch mode
        RxView.clicks(requireView().findViewById<FrameLayout>(R.id.actionbar_left_panel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (requireView().findViewById<ImageView>(R.id.left_image).visibility == View.VISIBLE) {
                        goBack()
                    } else {
                        // This reaches this fragment's own BatchHideDisplay subscriber, which sets
                        // success and so brings back the back icon for the next tap.
                        StockQueryEvent.BatchHideDisplay.post()
                    }
                }
                .bindToViewDispose(this)

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.classify_group))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // context!! throws if the fragment is detached when the click arrives.
                    WrapperActivity.start(context!!, QuerySearchFragment::class.java)
                }
                .bindToViewDispose(this)

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Each tap builds a new popup. Its batch_option click subscription is disposed
                    // with this fragment's view, not when the popup closes.
                    val menuView = StockOptionPop(context)
                    menuView.attachTo(requireView().findViewById<ImageView>(R.id.right_image))
                    menuView.contentView.findViewById<View>(R.id.batch_option)
                            .let {
                                RxView.clicks(it).throttleFirst(500L, TimeUnit.MILLISECONDS)
                                        .subscribe(StockOptionClickConsumer(pop = menuView))
                                        .bindToViewDispose(this)
                            }
                    menuView.show()
                }
                .bindToViewDispose(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_query
    }


}
