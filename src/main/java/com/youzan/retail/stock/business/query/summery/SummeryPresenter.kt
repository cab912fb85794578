package com.youzan.retail.stock.business.query.summery

import com.youzan.retail.stock.service.STOCK_SERVICE

class SummeryPresenter(private val view: SummeryContract.View) : SummeryContract.Presenter {

    override fun loadSummary() {
        // No threading is applied here; whatever scheduler getStockSummary uses decides where the
        // view is called. The subscription is tied to the view's disposables, so no callback
        // reaches a destroyed view.
        view.getDisposables().add(STOCK_SERVICE.getStockSummary().subscribe({ result ->
            val sumCount = result.skuCountNum ?: 0
            val negativeCount = result.negativeStockCount ?: 0
            val warnCount = result.lowWarningStockCount ?: 0
            view.showSummary(sumCount, negativeCount, warnCount)
        }, { error ->
            view.showMessage(error.message)
        }))
    }
}
