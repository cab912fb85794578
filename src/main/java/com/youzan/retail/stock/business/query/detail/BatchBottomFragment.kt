/*
 * Shows the bottom bar used in batch mode. It subscribes to the same bus events as
 * StockQueryFragment but writes them to its own BatchVm. BatchShowDisplay shows the option group,
 * BatchHideDisplay hides it, and BatchMoreDataLoad unchecks select-all without posting. The
 * select-all checkbox reports changes through SelectAllCheckListener. The stock-in button posts
 * BatchStockInClick only for users who hold the required permission.
 */
package com.youzan.retail.stock.business.query.detail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.bizperm.PermVerifier
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.bus.StockQueryEvent
import com.youzan.retail.stock.vm.BatchVm
import java.util.concurrent.TimeUnit

class BatchBottomFragment : KAbsBaseFragment() {

    /**
     * Showing the group also unchecks select_all. If the box was checked while the listener was
     * attached, that change posts BatchUnselectAll.
     */
    private fun updateBatchOptionVisibility(isVisible: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.batch_option_group)
                .let { view ->
                    if (isVisible) {
                        requireView().findViewById<AppCompatCheckBox>(R.id.select_all).let { selectAll ->
                            selectAll.isChecked = false
                            view.visibility = View.VISIBLE

                        }

                    } else {
                        view.visibility = View.GONE
                    }
                }
    }

    private fun bindSelectAllListener() {
        requireView().findViewById<AppCompatCheckBox>(R.id.select_all).let {
            it.setOnCheckedChangeListener(SelectAllCheckListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = ViewModelProviders.of(this).get(BatchVm::class.java)

        StockQueryEvent.BatchShowDisplay
                .observe()
                .subscribe(BatchShowSubscriber<Any?>(vm = vm))
                .bindToDestroyDispose(this)

        StockQueryEvent.BatchHideDisplay
                .observe()
                .subscribe(BatchHideSubscriber<Any?>(vm = vm))
                .bindToDestroyDispose(this)

        // This event ends in the clearAll observer below, which resets select_all with its
        // listener detached.
        StockQueryEvent.BatchMoreDataLoad
                .observe()
                .subscribe(BatchMoreDataLoadSubscriber<Any?>(vm = vm))
                .bindToDestroyDispose(this)

        vm.success.observe(this, Observer {
            updateBatchOptionVisibility(false)
        })

        vm.loading.observe(this, Observer {
            updateBatchOptionVisibility(true)
        })

        // Reset "select all" without firing the listener, then attach it again
        vm.clearAll.observe(this, Observer {
            requireView().findViewById<AppCompatCheckBox>(R.id.select_all).let {
                it.setOnCheckedChangeListener(null)
                it.isChecked = false
                bindSelectAllListener()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        // The !! assumes the base class returns an inflated view. Gravity changes only when the
        // view has FrameLayout params; otherwise the as? cast gives null and nothing happens.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        (view.layoutParams as? FrameLayout.LayoutParams)?.apply {
            gravity = Gravity.BOTTOM
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_parts_batch_bottom
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is attached here, once the view exists. The clearAll observer later
        // detaches and re-attaches this same listener object.
        bindSelectAllListener()

        requireView().findViewById<LinearLayout>(R.id.stock_in).let {
            RxView.clicks(it)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Without the permission, the tap only shows a toast and posts nothing.
                        if (PermVerifier.getInstance().hasPerm(110102101)) {
                            StockQueryEvent.BatchStockInClick.post()
                        } else {
                            ToastUtil.show(context, R.string.stock_not_perm)
                        }
                    }
                    .bindToViewDispose(this)
        }

        // The option group starts hidden until a BatchShowDisplay event drives loading.
        updateBatchOptionVisibility(false)
    }

}
