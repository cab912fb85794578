/*
 * Sends a stock-out order to STOCK_SERVICE, tagging it with a bizId made once per presenter, and
 * routes the outcome back to the view. Success calls showEmpty, failure calls showTotalCost with
 * the error message, and the subscription is added to the view's disposables.
 */
package com.youzan.retail.stock.business.out

import com.youzan.retail.common.utils.generateUniqueId
import com.youzan.retail.stock.bus.ReturnOutReasonBus.StockOutReason
import com.youzan.retail.stock.service.STOCK_SERVICE
import com.youzan.retail.stock.service.StockOutOrderItemCreateDTO

class StockOutPresenter(private val view: StockOutContract.View) : StockOutContract.Presenter {
    /**
     * Fixed for this presenter's lifetime, so repeated submits from the same view reuse the same
     * id.
     */
    private val bizId = generateUniqueId()

    override fun submit(outList: List<StockOutOrderItemCreateDTO>,
                        reason: StockOutReason,
                        createTime: String, memo: String?) {
        view.getDisposables().add(STOCK_SERVICE.createStockOut(outList, reason, createTime, memo, bizId)
                .subscribe({
                    view.showEmpty()
                }, {
                    // The throwable's message may be null, which the nullable parameter accepts.
                    view.showTotalCost(it.message)
                }))
    }
}
