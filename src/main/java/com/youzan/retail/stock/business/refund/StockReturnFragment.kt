/*
 * Receives a returned-goods order into stock: the user picks or is handed a refund order, adjusts
 * per-item quantities, and saves. An order reaches the screen in one of two ways, either from the
 * presenter loading the number passed in the arguments or from the selection screen; both are
 * posted to RefundOrderBus. The bus subscription forwards new order numbers into RefundVm's
 * LiveData, whose observer stores the order in refundOrder and binds it to the header and adapter.
 * Per-item edits come back through RefundOrderItemUpdateBus and are merged into the stored order.
 * LiveData delivers to this fragment only once it is started, which is after onViewCreated has
 * created mAdapter, so bindRefundOrder never reaches it uninitialised.
 */
package com.youzan.retail.stock.business.refund

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.StockTmpActivity
import com.youzan.retail.stock.bus.RefundOrderBus
import com.youzan.retail.stock.bus.RefundOrderItemUpdateBus
import com.youzan.retail.stock.business.refund.edit.RefundGoodsEditFragment
import com.youzan.retail.stock.business.refund.select.RefundOrderSelectFragment
import com.youzan.retail.stock.parseAmount
import com.youzan.retail.stock.service.RefundOrderDTO
import com.youzan.retail.stock.service.RefundOrderItemDTO
import com.youzan.retail.stock.service.StockReturnOrderItemsDTO
import com.youzan.retail.stock.toBigDecimalNum
import com.youzan.retail.stock.view.ItemHintSelect
import com.youzan.retail.stock.view.LimitEditText
import com.youzan.retail.stock.vm.RefundVm
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class StockReturnFragment : StockBaseFragment(), StockReturnAdapter.RefundGoodsCallback,
                            StockReturnContract.View{

    private lateinit var mPresenter: StockReturnContract.Presenter
    private lateinit var mAdapter : StockReturnAdapter
    /**
     * The order currently on screen, written only by the vm.refundOrder observer and read by item
     * lookup, submission, the order-select button and the bus filter.
     */
    private var refundOrder: RefundOrderDTO? = null

    /**
     * 根据商品ID，返回退货单中的对应的退货商品明细
     */
    private fun findOrderItem(skuId: Long?): RefundOrderItemDTO? {
        if (skuId == null) {
            return null
        }
        // Matching is by skuId only, so the first item with that id wins.
        val refundOrderItems = this.refundOrder?.returnOrderItems ?: return null
        // An id missing from the loaded order, a null id or no loaded order all return null.
        return refundOrderItems.firstOrNull {
            it?.skuId == skuId
        }
    }

    /**
     * 绑定退货单
     */
    private fun bindRefundOrder(refundOrder: RefundOrderDTO?) {
        // With no order, the select field receives a null number.
        requireView().findViewById<ItemHintSelect>(R.id.return_goods_no).setSelectText(refundOrder?.refundOrderNo)

        mAdapter.loadRefundOrder(refundOrder)
    }

    /**
     * 提交退货入库
     */
    private fun submitReturn() {
        val refundOrder =  this.refundOrder
        if (refundOrder == null) {
            ToastUtil.show(context, R.string.stock_refund_not_selected)
            return
        }

        val items = mAdapter.getItems()
        // An item counts as filled when its parsed stock-in amount or its loss amount is above
        // zero; rows left at zero on both do not satisfy this check.
        val hasSelected = items.any {
            (parseAmount(it.amount) > 0 || parseAmount(it.lossAmount) > 0)
        }
        if (!hasSelected) {
            ToastUtil.show(context, R.string.stock_refund_can_not_be_empty)
            return
        }

        val returnReason = requireView().findViewById<LimitEditText>(R.id.refund_remark).getContextText()
        mPresenter.submitRefund(items, returnReason)
        // The progress shown here is hidden again by showMessage or showEmpty when the presenter's
        // request ends.
        updateProgress(false)
    }

    override fun showRefundOrder(refundOrder: RefundOrderDTO?) {
        if (refundOrder != null) {
            // Each item is seeded with its full returnNum as the stock-in quantity and zero loss,
            // so an unedited order is received in full.
            refundOrder.returnOrderItems?.forEach {
                it?.stockInNum = toBigDecimalNum(it?.returnNum)
                it?.stockLostNum = BigDecimal.ZERO
            }
            // The order is not bound directly; it goes round through the bus subscription in
            // onCreate, which drops it if an order with the same number is already shown.
            RefundOrderBus.post(refundOrder)
        } else {
            ToastUtil.show(context, R.string.stock_load_refund_order_failure)
        }
        hideProgress()
    }

    override fun onGoodsBound(item: StockReturnOrderItemsDTO, view: View) {
        // Each bound row gets its own throttled click stream; a second tap within 500 ms is
        // ignored, and a row whose skuId is not in the loaded order opens nothing.
        val disposable = RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val refundOrderItem = findOrderItem(item.skuId)
                    if (refundOrderItem != null) {
                        val args = Bundle()
                        args.putParcelable("refund goods", refundOrderItem)
                        StockTmpActivity.start(context!!, RefundGoodsEditFragment::class.java, args)
                    }
                }
        viewDisposables.add(disposable)
    }

    override fun showMessage(message: String?) {
        ToastUtil.show(context, message)
        hideProgress()
    }

    override fun showEmpty() {
        ToastUtil.show(context, R.string.stock_create_refund_stock_in_success)
        hideProgress()
        // A successful save closes the screen right after the success toast.
        goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = StockReturnPresenter(this)
        val vm = ViewModelProviders.of(this).get(RefundVm::class.java)
        val refundSub = RefundOrderBus
                .getStream()
                .subscribe {
                    val currRefund = this.refundOrder
                    // Only a different order number is forwarded; with nothing loaded the current
                    // number is null, so any order with a number passes, while re-posting the
                    // shown order is ignored.
                    if (currRefund?.refundOrderNo != it.refundOrderNo) {
                        vm.refundOrder.postValue(it)
                    }
                }
        destroyDisposables.add(refundSub)
        val refundItemSub = RefundOrderItemUpdateBus
                .getStream()
                .subscribe {
                    // Edited items are forwarded without filtering; the observer below decides
                    // whether they belong to the shown order.
                    vm.refundOrderItem.postValue(it)
                }
        destroyDisposables.add(refundItemSub)

        // 执行绑定退货单的操作
        vm.refundOrder.observe(this, Observer<RefundOrderDTO> {
            // Replacing the order discards any quantities edited on the previous one.
            this.refundOrder = it
            bindRefundOrder(refundOrder)
        })
        // 已填写退货商品数量的绑定
        vm.refundOrderItem.observe(this, Observer<RefundOrderItemDTO> {
            if (it != null) {
                val orderItem = findOrderItem(it.skuId)
                if (orderItem != null) {
                    // Only the two quantities are copied into the stored item, and the whole order
                    // is rebound so the list shows them.
                    orderItem.stockInNum = it.stockInNum
                    orderItem.stockLostNum = it.stockLostNum
                    bindRefundOrder(refundOrder)
                }
            }
        })

        // A missing or empty number skips loading and leaves the screen waiting for a selection.
        val refundNo = arguments?.getString("STOCK_RETURN_ORDER_NO")
        if (!TextUtils.isEmpty(refundNo)) {
            // 如果有传递退货单号进来，则执行载入索要的操作
            mPresenter.loadOrder(refundNo!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.action_bar_title).setText(R.string.stock_return_goods)
        requireView().findViewById<TextView>(R.id.title_right_textview).setText(R.string.common_menu_save)
        val actionbarLeft = requireView().findViewById<LinearLayout>(R.id.actionbar_left_panel)
        val actionbarLeftSub = RxView.clicks(actionbarLeft).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    confirmGoBack(R.string.return_goback)
                }
        viewDisposables.add(actionbarLeftSub)

        val actionbarRight = requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel)
        val actionbarRightSub = RxView.clicks(actionbarRight).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    submitReturn()
                }
        viewDisposables.add(actionbarRightSub)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        mAdapter = StockReturnAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        val selectOrderButton = requireView().findViewById<ItemHintSelect>(R.id.return_goods_no)
        val orderSelectSub = RxView.clicks(selectOrderButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The current order number, or null if none, is passed under
                    // "checked_refund_no" to the selection screen.
                    val refundOrder = this.refundOrder
                    val args = Bundle().apply {
                        putString("checked_refund_no", refundOrder?.refundOrderNo)
                    }
                    WrapperActivity.start(context!!, RefundOrderSelectFragment::class.java, args)
                }
        viewDisposables.add(orderSelectSub)

        // 载入可能已存在的退货单
        bindRefundOrder(refundOrder)
        mAdapter.setCallback(this)
    }

    override fun getLayoutResId(): Int = R.layout.stock_fragment_return
}
