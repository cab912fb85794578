/*
 * Shows the screen after an offline publish succeeds, with three click handlers throttled to the
 * first tap per 500 ms. The title back button and back_list both call the activity's
 * onBackPressed. continue_publish builds a bundle naming GoodsOfflineEditFragment with launch mode
 * 3 and the success flag, then hands it to setBundle. The locally defined requireView is used for
 * the view lookups made inside onViewCreated.
 */
package com.youzan.retail.goods.ui.offline

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.BaseFragment
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.R
import java.util.concurrent.TimeUnit

class GoodsOfflineSuccessFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Within onViewCreated the view already exists, so requireView will not throw here.
        val action_bar_root = requireView().findViewById<GoodsSimpleTitle>(R.id.goods_title)
        action_bar_root.backGroup.run {
            RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(GoodsOfflineSuccessRxOnClick<Any> {
                        // Back leaves navigation to the activity rather than dismissing anything
                        // itself.
                        activity?.onBackPressed()
                    })
        }

        val gotoSuccess = requireView().findViewById<TextView>(R.id.continue_publish)
        gotoSuccess.run {
            RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(GoodsOfflineSuccessRxOnClick<Any> {
                        val bundle = Bundle()
                        bundle.putBoolean("EXTRA_NAV_SUCCESS", true)
                        // The class object is stored as a Serializable; the receiver of the bundle
                        // decides what to do with it.
                        bundle.putSerializable("EXTRA_FRAGMENT_CLASS_NAME", GoodsOfflineEditFragment::class.java)
                        bundle.putInt("EXTRA_LAUNCH_MODE", 3)
                        // Only the bundle is handed over here; this fragment does not close itself
                        // on this path.
                        setBundle(bundle)
                    })
        }

        val backList = requireView().findViewById<TextView>(R.id.back_list)
        backList.run {
            RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(GoodsOfflineSuccessRxOnClick<Any> {
                        activity?.onBackPressed()
                    })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Support library 27's Fragment has no requireView
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Supplies the layout that the base class inflates, which holds goods_title, continue_publish
     * and back_list.
     */
    override fun getLayoutId(): Int = R.layout.goods_offline_success_fragment
}
