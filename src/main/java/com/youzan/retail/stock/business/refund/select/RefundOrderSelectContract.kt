/*
 * Pairs the refund order list view and presenter, and adds to the presenter a setter for the
 * selected refund order.
 */
package com.youzan.retail.stock.business.refund.select

import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.service.RefundOrderDTO

interface RefundOrderSelectContract {

    interface View : StockListContract.View<RefundOrderDTO>

    interface Presenter : StockListContract.Presenter<RefundOrderDTO> {
        fun setSelectedRefundOrderNo(refund_order_no: String?)
    }
}
