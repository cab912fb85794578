/*
 * Declares the vendor list's view and presenter roles on top of the generic stock list contract.
 * It adds keyword search and deletion by id, and the view is told which vendor id was deleted.
 */
package com.youzan.retail.stock.business.vendor.display

import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.service.StockVendorDTO

interface VendorDisplayContract {


    interface View : StockListContract.View<StockVendorDTO> {

        fun onVendorDeleted(vendorId: Long)
    }

    interface Presenter : StockListContract.Presenter<StockVendorDTO> {

        fun searchVendors(keyword: String?)

        fun deleteVendor(vendorId: Long)
    }
}
