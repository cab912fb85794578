/*
 * Pairs the stock-out screen's view, which shows the total or an empty state, with a presenter
 * that submits lines, reason, operator and optional remark.
 */
package com.youzan.retail.stock.business.out

import com.youzan.retail.stock.BaseView
import com.youzan.retail.stock.bus.ReturnOutReasonBus
import com.youzan.retail.stock.service.StockOutOrderItemCreateDTO

interface StockOutContract {
    interface View : BaseView {
        fun showTotalCost(s: String?)
        fun showEmpty()
    }

    interface Presenter{
        fun submit(items: List<StockOutOrderItemCreateDTO>, reason: ReturnOutReasonBus.StockOutReason, operator: String, remark: String?)
    }
}
