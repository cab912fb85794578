/*
 * Sends the stock-in order to STOCK_SERVICE and routes the outcome back to the view. On success it
 * calls finishPage. Error code 223003001 with a ProcurementAddErrorResponse body goes to
 * showError, and every other failure goes to showMessage. The subscription joins the view's
 * disposables.
 */
package com.youzan.retail.stock.business.procurement.add

import com.youzan.retail.common.http.v2.NetExceptionV2
import com.youzan.retail.common.utils.generateUniqueId
import com.youzan.retail.stock.service.ProcurementAddErrorResponse
import com.youzan.retail.stock.service.STOCK_SERVICE
import com.youzan.retail.stock.service.StockInOrderItemDTO
import com.youzan.retail.stock.service.StockVendorDTO

class ProcurementAddPresenter(view: ProcurementAddContract.View) : ProcurementAddContract.Presenter {

    private val view = view

    /**
     * Generated once per presenter, so every submission from the same screen sends the same
     * requestId.
     */
    private val requestId = generateUniqueId()

    override fun submitProcurement(vendor: StockVendorDTO?, memo: String?, businessTime: String, stockInList: List<StockInOrderItemDTO>) {
        STOCK_SERVICE.createStockIn(vendor, memo, businessTime, stockInList, requestId)
                .subscribe({ _ ->
                    view.finishPage()
                }, {
                    // Only this code with a typed error body lists the locked goods; the same code
                    // with any other body falls back to the plain message.
                    if (it is NetExceptionV2 && it.code == 223003001) {
                        val errorData = it.errorResponse

                        if (errorData is ProcurementAddErrorResponse) {
                            view.showError(errorData)
                        } else {
                            view.showMessage(it.message)
                        }
                    } else {
                        view.showMessage(it.message)
                    }
                })
                .let {
                    view.getDisposables().add(it)
                }
    }
}
