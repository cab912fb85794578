/*
 * Shows a small action menu inside a parent DialogFragment, with back, publish and batch actions.
 * Each button's clicks are throttled to one per 500 ms, and the subscriptions go into
 * viewDisposables. Publish and batch first pass a permission check. They then post a value to the
 * activity-scoped GoodsSkuUiVm, so that observers elsewhere in the activity react, and close the
 * parent dialog. Search mode is read from the arguments in onCreate and later hides the batch
 * action and its divider.
 */
package com.youzan.retail.goods.ui.offline

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.bizperm.PermVerifier
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.goods.R
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm
import kotlinx.android.synthetic.main.goods_offline_more_action.*
import java.util.concurrent.TimeUnit

class GoodsOfflineMoreActionFragment : KAbsBaseFragment() {
    /**
     * Evaluated once, when the fragment instance is constructed, so the flag stays fixed for the
     * life of this instance.
     */
    private val hasPermission: Boolean = PermVerifier.getInstance().hasPerm(107104102L)
    /**
     * Stays false when there are no arguments or the key is absent; onCreate sets it before
     * onViewCreated reads it.
     */
    private var searchMode: Boolean = false

    override fun getLayoutId(): Int = R.layout.goods_offline_more_action

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchMode = it.getBoolean("EXTRA_SEARCH_MODE", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // throttleFirst keeps the first click and drops any others within 500 ms; taps at 0, 200
        // and 600 ms pass only 0 and 600.
        val backDisposable = RxView.clicks(action_bar.backGroup).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    dismissParentDialog()
                }
        viewDisposables.add(backDisposable)
        val publishDisposable = RxView.clicks(goods_offline_publish).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (isPermitted()) {
                        val bundle = Bundle()
                        bundle.putBoolean("EXTRA_NAV_SUCCESS", true)
                        bundle.putBoolean("EXTRA_OFFLINE_EDIT", true)
                        // The activity-scoped provider returns the same GoodsSkuUiVm instance that
                        // other fragments of this activity get, which is how the bundle reaches
                        // them.
                        ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java)
                                .arguments
                                .postValue(bundle)
                        dismissParentDialog()
                    }
                }
        viewDisposables.add(publishDisposable)

        val batchDisposable = RxView.clicks(goods_batch_action).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (isPermitted()) {
                        // Only the true flag is sent here; there is no bundle as there is for
                        // publish.
                        ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java)
                                .offlineVisible.postValue(true)
                        dismissParentDialog()
                    }
                }
        viewDisposables.add(batchDisposable)

        // In search mode, hiding the batch action and its divider together keeps the layout free
        // of a stray separator.
        goods_batch_action.visibility =  if(searchMode) View.GONE else View.VISIBLE
        divider_2.visibility = if(searchMode) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing when there is no parent or the parent is not a DialogFragment.
     */
    private fun dismissParentDialog() {
        (parentFragment as? DialogFragment)?.dismiss()
    }

    /**
     * Gives every gated click visible feedback: a toast on denial, and false so the caller skips
     * its action.
     */
    private fun isPermitted() : Boolean {
        if (!hasPermission) {
            ToastUtil.show(context, R.string.common_permission_not_grant)
            return false
        }

        return true
    }

    companion object
}
