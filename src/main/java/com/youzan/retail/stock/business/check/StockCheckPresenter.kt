/*
 * Sends checked goods, name and remark to STOCK_SERVICE to create a stock check, then notifies the
 * view or shows the error message.
 */
package com.youzan.retail.stock.business.check

import com.youzan.retail.common.utils.generateUniqueId
import com.youzan.retail.stock.service.STOCK_SERVICE
import com.youzan.retail.stock.service.StockCheckItemCreateDTO

class StockCheckPresenter(private val view: StockCheckContract.View) : StockCheckContract.Presenter {
    /**
     * Made once per presenter, so repeated saves send the same key.
     */
    private val requestKey = generateUniqueId()

    override fun saveCheck(checkList: List<StockCheckItemCreateDTO>, checkName: String?, remark: String?) {
        view.getDisposables().add(STOCK_SERVICE.createStockCheck(checkList, checkName, remark, requestKey)
                .subscribe({
                    view.onCheckCreated()
                }, {
                    view.showMessage(it.message)
                }))
    }
}
