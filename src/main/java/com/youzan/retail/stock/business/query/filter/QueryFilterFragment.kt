/*
 * Hosts a stock query display filtered by one of two filter types read from the arguments, with a
 * batch bottom panel under a custom action bar. onCreate chooses the title and filter key,
 * installs both child fragments, and routes StockQueryEvent batch show and hide events into
 * BatchVm's loading and success LiveData. The observers on that LiveData switch the action bar
 * between normal mode and batch mode. onViewCreated binds throttled clicks: the left panel either
 * goes back or posts BatchHideDisplay, and the right panel opens an options popup whose batch
 * option posts BatchShowDisplay. The event scope pushed in onCreate is popped in onDestroy.
 */
package com.youzan.retail.stock.business.query.filter

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.business.query.detail.BatchBottomFragment
import com.youzan.retail.stock.business.query.display.QueryDisplayFragment
import com.youzan.retail.stock.view.StockOptionPop
import com.youzan.retail.stock.vm.BatchVm
import java.util.concurrent.TimeUnit

class QueryFilterFragment : StockBaseFragment() {

    /**
     * Argument key for the filter type, its two accepted values, and the key under which the
     * chosen filter is passed to the display fragment.
     */
    companion object {
        const val EXTRA_FILTER_TYPE = "filter_type"
        const val EXTRA_FILTER_TYPE_MINUS = "type_minus"
        const val EXTRA_FILTER_TYPE_WARNING = "type_warning"

        const val EXTRA_FILTER_KEY = "filter_key"
    }

    private var titleRes = R.string.stock_minus_goods
    private lateinit var filterType: String
    private var filterKey = ""

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_query_filter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StockQueryEvent.pushScope(this@QueryFilterFragment)

        // If the key is absent the type defaults to minus, but null arguments give "" and reach
        // the else branch, which throws.
        filterType = arguments?.getString(EXTRA_FILTER_TYPE, EXTRA_FILTER_TYPE_MINUS) ?: ""
        when (filterType) {
            EXTRA_FILTER_TYPE_MINUS -> {
                titleRes = R.string.stock_minus_goods
                filterKey = EXTRA_FILTER_TYPE_MINUS
            }
            EXTRA_FILTER_TYPE_WARNING -> {
                titleRes = R.string.stock_warning_goods
                filterKey = EXTRA_FILTER_TYPE_WARNING
            }
            else -> {
                throw IllegalArgumentException("unknown filter key")
            }
        }

        // The chosen filterKey goes to QueryDisplayFragment under EXTRA_FILTER_KEY.
        val bundle = Bundle()
        bundle.putString(EXTRA_FILTER_KEY, filterKey)

        val queryDisplay = QueryDisplayFragment()
        queryDisplay.arguments = bundle

        // commitNow runs the transaction synchronously, so both children are attached before the
        // event wiring below runs.
        childFragmentManager.beginTransaction()
                .replace(R.id.main_content, queryDisplay)
                .add(R.id.batch_bottom, BatchBottomFragment())
                .commitNow()

        val batchVm = ViewModelProviders.of(this@QueryFilterFragment).get(BatchVm::class.java)

        // A BatchShowDisplay event sets loading, which switches the action bar into batch mode.
        val loadingDataSubscription = StockQueryEvent.BatchShowDisplay.observe().subscribe {
            batchVm.loading.value = true
        }

        // Registered with the destroy disposables, so these subscriptions last for the fragment's
        // whole life rather than only its view's life.
        getDestroyDisposablesOf(this@QueryFilterFragment).add(loadingDataSubscription)

        val loadingEndSubscription = StockQueryEvent.BatchHideDisplay.observe().subscribe {
            batchVm.success.value = true
        }

        getDestroyDisposablesOf(this@QueryFilterFragment).add(loadingEndSubscription)

        // LiveData delivers values only once this owner is at least started, after the view
        // exists, so requireView is reached with a view present. The value itself is ignored: any
        // emission shows the text label and hides the back image and the right panel.
        batchVm.loading.observe(this, Observer<Boolean> {
            requireView().findViewById<TextView>(R.id.left_tv).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.left_image).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel).visibility = View.GONE
        })

        // Any success emission restores normal mode: the image is shown, and the label and the
        // right panel are hidden.
        batchVm.success.observe(this, Observer<Boolean> {
            requireView().findViewById<TextView>(R.id.left_tv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.left_image).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel).visibility = View.VISIBLE
        })
    }

    /**
     * Pairs with pushScope in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        StockQueryEvent.popScope()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // throttleFirst keeps only the first tap in each 500 ms window.
        RxView.clicks(requireView().findViewById<FrameLayout>(R.id.actionbar_left_panel))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { goBack() }
                .also { getViewDisposablesOf(this@QueryFilterFragment).add(it) }

        requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.right_image).setImageResource(R.drawable.stock_icon_options)

        requireView().findViewById<TextView>(R.id.action_bar_title).setText(titleRes)

        // In batch mode the back button leaves batch mode instead of going back
        RxView.clicks(requireView().findViewById<FrameLayout>(R.id.actionbar_left_panel))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The left image's visibility serves as the mode flag: visible means normal
                    // mode and back navigation, hidden means batch mode, which a tap exits.
                    val image = requireView().findViewById<ImageView>(R.id.left_image)
                    if (image.visibility == View.VISIBLE) {
                        goBack()
                    } else {
                        StockQueryEvent.BatchHideDisplay.post()
                    }
                }.also { getViewDisposablesOf(this@QueryFilterFragment).add(it) }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Each tap builds a new popup, and its inner click subscription is added to
                    // the view disposables.
                    val popMenu = StockOptionPop(context)
                    popMenu.setAnchorView(requireView().findViewById<ImageView>(R.id.right_image))

                    RxView.clicks(popMenu.contentView.findViewById<View>(R.id.batch_option))
                            .throttleFirst(500L, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // This event loops back through the BatchShowDisplay subscription
                                // in onCreate to set BatchVm.loading.
                                StockQueryEvent.BatchShowDisplay.post()
                                popMenu.dismiss()
                            }.also { getViewDisposablesOf(this@QueryFilterFragment).add(it) }

                    popMenu.show()
                }.also { getViewDisposablesOf(this@QueryFilterFragment).add(it) }
    }

}
