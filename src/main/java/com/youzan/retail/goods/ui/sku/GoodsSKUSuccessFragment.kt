/*
 * Screen of actions for one SKU: send it to offline, return, or start creating another. The SKU id
 * is read from EXTRA_SKU_ID in onCreate. The offline button opens GoodsOfflineEditFragment with
 * request code 1, and a successful result sets offlineEdited, so later taps only show a toast.
 * Every click stream is throttled to 500 ms and added to viewDisposablesOf.
 */
package com.youzan.retail.goods.ui.sku

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.common.utils.checkPermission
import com.youzan.retail.common.utils.setSlideAnimations
import com.youzan.retail.goods.R
import com.youzan.retail.goods.ui.GoodsTransparentActivity
import com.youzan.retail.goods.ui.offline.GoodsOfflineEditFragment

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_goods_sku_success.*

class GoodsSKUSuccessFragment : KAbsBaseFragment() {
    // Set only by a RESULT_OK for request code 1. Once set, it stays true for this fragment
    // instance.
    private var offlineEdited : Boolean = false

    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        if (responseCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 1 is the offline edit started from the send_to_offline button.
                1 -> {
                    offlineEdited = true
                }
            }
        }
    }
    // Stays -1 when no id argument is passed.
    private var skuId: Long = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        skuId = arguments?.getLong("EXTRA_SKU_ID", -1) ?: -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backDisposable: Disposable = RxView.clicks(action_bar.backGroup)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { activity?.finish() }
        viewDisposablesOf.add(backDisposable)
        val offlineDisposable: Disposable = RxView.clicks(send_to_offline)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (offlineEdited) {
                        ToastUtil.show(context!!, R.string.goods_already_in_offline)
                    } else {
                        // The offline editor opens only if checkPermission passes for this code.
                        // Otherwise the click does nothing.
                        if (checkPermission(107104102L)) {
                            val bundle = Bundle().apply {
                                putLong("EXTRA_SKU_ID", skuId)
                                putInt("EXTRA_LAUNCH_MODE", 0)
                            }
                            // Request code 1 routes the result back to onActivityResult.
                            GoodsTransparentActivity.startForResult(this, GoodsOfflineEditFragment::class.java, bundle, 1)
                        }
                    }
                }
        viewDisposablesOf.add(offlineDisposable)

        val returnDisposable: Disposable = RxView.clicks(return_list)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Both back and return finish the whole activity.
                    activity?.finish()
                }
        viewDisposablesOf.add(returnDisposable)

        val continueDisposable: Disposable = RxView.clicks(continue_create)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    val bundle = Bundle().apply {
                        // Tells the new editor that it was reached from this screen's continue
                        // action.
                        putBoolean("EXTRA_NAV_SUCCESS", true)
                    }
                    val fragment = GoodsSKUEditFragment()
                    fragment.arguments = bundle
                    // Replaces this screen in R.id.fragment_container with slide animations.
                    // fragmentManager is force-unwrapped, so the fragment must be attached.
                    val ft = fragmentManager!!
                            .beginTransaction()
                    ft.setSlideAnimations()
                            .replace(R.id.fragment_container, fragment)
                            .commit()
                }
        viewDisposablesOf.add(continueDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_sku_success
    }

    private companion object
}
