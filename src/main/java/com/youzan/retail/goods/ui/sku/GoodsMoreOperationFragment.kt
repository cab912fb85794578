/*
 * Shows a menu of extra goods operations hosted inside a DialogFragment, and every option
 * dismisses that dialog after acting. Creating goods and batch management are not handled here;
 * they are signalled by setting flags on the activity-scoped GoodsSkuUiVm for its observers.
 * Category management opens CategoryManageListFragment through MockDialogWrapperActivity, but only
 * if checkPermission passes. All clicks are throttled to one per 500 ms, and their subscriptions
 * go into viewDisposablesOf.
 */
package com.youzan.retail.goods.ui.sku

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.MockDialogWrapperActivity
import com.youzan.retail.common.utils.checkPermission
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.R
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm

import java.util.concurrent.TimeUnit

class GoodsMoreOperationFragment : KAbsBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_more_options
    }

    /**
     * Does nothing when the parent is not a DialogFragment.
     */
    private fun dismissParentDialog() {
        (parentFragment as? DialogFragment)?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.run {
            val title =
                findViewById<GoodsSimpleTitle>(R.id.action_bar)

            val backGroup = title!!.backGroup!!
            RxView.clicks(backGroup).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    dismissParentDialog()
                }.apply { viewDisposablesOf.add(this) }

            // Taken from the activity, so whoever hosts the dialog observes the same instance.
            val vm = activity!!.run {
                ViewModelProviders.of(this)
                    .get(GoodsSkuUiVm::class.java)
            }

            RxView.clicks(findViewById<TextView>(R.id.create_goods))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Only raises the flag; the observer of skuVisible opens the creation screen.
                    vm.skuVisible.value = true
                    dismissParentDialog()
                }.apply { viewDisposablesOf.add(this) }

            RxView.clicks(findViewById<TextView>(R.id.category_manage))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // permission code required to manage categories
                    if (
                        this@GoodsMoreOperationFragment.checkPermission(
                            107103102L)
                    ) {
                        MockDialogWrapperActivity.start(
                            this@GoodsMoreOperationFragment.context!!,
                            CategoryManageListFragment::class.java)

                    }
                    // The dialog is dismissed whether or not the permission check passed.
                    dismissParentDialog()
                }.apply { viewDisposablesOf.add(this) }

            RxView.clicks(findViewById<TextView>(R.id.batch_manage))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Only raises the flag; the observer of batchManage starts batch management.
                    vm.batchManage.value = true
                    dismissParentDialog()
                }.apply { viewDisposablesOf.add(this) }
        }
    }

}
