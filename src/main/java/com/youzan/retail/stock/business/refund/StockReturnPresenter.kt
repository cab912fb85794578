/*
 * Backs the stock-return screen with two STOCK_SERVICE calls: loading one refund order by its
 * number and creating the stock return from the edited items. Results and errors go back through
 * the view's showRefundOrder, showEmpty and showMessage, and every subscription is added to the
 * view's disposables.
 */
package com.youzan.retail.stock.business.refund

import com.youzan.retail.common.utils.generateUniqueId
import com.youzan.retail.stock.service.STOCK_SERVICE
import com.youzan.retail.stock.service.StockReturnOrderItemsDTO
import org.apache.commons.lang3.RandomStringUtils

class StockReturnPresenter(private val view: StockReturnContract.View) : StockReturnContract.Presenter {

    /**
     * Created once per presenter, so repeated saves from the same screen send the same request id.
     */
    private val requestId = generateUniqueId()

    override fun loadOrder(refundOrderId: String) {
        val disposable = STOCK_SERVICE.getRefundOrderPage(refundOrderId)
                .subscribe({
                    // A null page or null item list yields null, which the view reports as a load
                    // failure.
                    val refundOrder = it?.items?.first()
                    view.showRefundOrder(refundOrder)
                }, {
                    view.showMessage(it.message)
                })
        view.getDisposables().add(disposable)
    }

    override fun submitRefund(refundGoodsList: List<StockReturnOrderItemsDTO>, remark: String?) {
        refundGoodsList.forEach {
            // For example, the first item with skuId 123 and sourceNo R1 gets "TH-0-123-R1-" plus
            // five random letters or digits; the suffix differs on every submit.
            it.idempotentNo = "TH-${refundGoodsList.indexOf(it)}-${it.skuId}-" +
                    "${it.sourceNo}-${RandomStringUtils.randomAlphanumeric(5)}"
        }

        val disposable = STOCK_SERVICE.createStockReturn(refundGoodsList, remark, requestId)
                .subscribe({
                    view.showEmpty()
                }, {
                    view.showMessage(it.message)
                })
        view.getDisposables().add(disposable)
    }
}
