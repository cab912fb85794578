/*
 * Loads pages of refund orders filtered by a stored keyword and passes them to the view. A new
 * keyword triggers a reload.
 */
package com.youzan.retail.stock.business.refund.select

import com.youzan.retail.stock.service.STOCK_SERVICE

class RefundOrderSelectPresenter(private val view: RefundOrderSelectContract.View) : RefundOrderSelectContract.Presenter {

    private var keyword: String? = null

    override fun loadData(page: Int, pageSize: Int) {
        // The subscription goes into the view's disposables. On success the page items are shown;
        // on failure the error message is shown.
        view.getDisposables().add(STOCK_SERVICE.getRefundOrderPageWithSearch(page, pageSize, keyword)
                .subscribe({
                    view.showData(it.items)
                }, { view.showError(it.message) }))
    }

    override fun setSelectedRefundOrderNo(refundOrderNo: String?) {
        // Every later loadData call uses this keyword.
        keyword = refundOrderNo
        view.reload()
    }
}
