/*
 * The view shows a refund order, a message or an empty state. The presenter loads an order by its
 * number and submits the refund items with an optional remark.
 */
package com.youzan.retail.stock.business.refund

import com.youzan.retail.stock.BaseView
import com.youzan.retail.stock.service.RefundOrderDTO
import com.youzan.retail.stock.service.StockReturnOrderItemsDTO

interface StockReturnContract {
    interface View : BaseView {
        fun showRefundOrder(order: RefundOrderDTO?)
        fun showMessage(msg: String?)
        fun showEmpty()
    }

    interface Presenter {
        fun loadOrder(orderNo: String)
        fun submitRefund(detailDTOList: List<StockReturnOrderItemsDTO>,
                         remark: String?)
    }
}
