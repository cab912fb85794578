/*
 * Acts as a container inside a DialogFragment: in onCreate it embeds GoodsChannelFilterFragment
 * and passes on its own arguments unchanged. Clicking the title bar sets the activity-scoped
 * GoodsSkuUiVm.goodsId to -1 and dismisses the dialog. Cancelling the dialog sets the
 * activity-scoped DialogVm.visible to true. Because both view models are scoped to the activity,
 * other screens of that activity see these signals.
 */
package com.youzan.retail.goods.ui.sku

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.R
import com.youzan.retail.goods.ui.GoodsChannelFilterFragment
import com.youzan.retail.goods.ui.vm.DialogVm
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm

import java.util.concurrent.TimeUnit

class GoodsChannelSelectFragment : KAbsBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_channel_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The child shares this fragment's arguments Bundle, so it reads the same channel extras.
        val filterFragment = GoodsChannelFilterFragment()
        filterFragment.arguments = this.arguments
        childFragmentManager.beginTransaction()
                .replace(R.id.content_container, filterFragment)
                .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reacts to a click anywhere on the action bar, not only on its back area.
        RxView.clicks(view.findViewById<GoodsSimpleTitle>(R.id.action_bar))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    activity!!.run {
                        ViewModelProviders.of(this)
                                .get(GoodsSkuUiVm::class.java)
                                .goodsId
                                .value = -1L
                    }
                    (parentFragment as? DialogFragment)?.dismiss()
                }.apply { viewDisposablesOf.add(this) }

        (parentFragment as? DialogFragment)?.run {
            // Fires only on cancel (back key or outside touch); the explicit dismiss above does
            // not trigger it.
            dialog?.setOnCancelListener({
                this@GoodsChannelSelectFragment.activity!!.run {
                    ViewModelProviders.of(this).get(DialogVm::class.java).visible.value = true
                }
            })
        }
    }

}
