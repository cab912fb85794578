/*
 * The keyword is the only state kept between calls. searchVendors stores it and asks the view to
 * reload, so the next loadData pages with it. deleteVendor tells the view the removed id on
 * success, or shows the error message.
 */
package com.youzan.retail.stock.business.vendor.display

import com.youzan.retail.stock.service.STOCK_SERVICE

/**
 * Pages the vendor search by keyword (null: all vendors) and deletes vendors for the view.
 */
class VendorDisplayPresenter(private val view: VendorDisplayContract.View) : VendorDisplayContract.Presenter {

    private var keyword: String? = null

    override fun loadData(page: Int, pageSize: Int) {
        STOCK_SERVICE.getVendorPage(page, pageSize, keyword)
                .subscribe({ view.showData(it.items) }, { view.showError(it.message) })
    }

    override fun searchVendors(keyword: String?) {
        this.keyword = keyword
        view.reload()
    }

    override fun deleteVendor(vendorId: Long) {
        STOCK_SERVICE.deleteVendor(vendorId)
                .subscribe({ view.onVendorDeleted(vendorId) }, { view.showError(it.message) })
    }
}
