package com.youzan.retail.stock.business.vendor.edit

import com.youzan.retail.stock.service.STOCK_SERVICE
import com.youzan.retail.stock.service.StockVendorDTO

class VendorEditPresenter(private val view:VendorEditContract.View) : VendorEditContract.Presenter{
    override fun addVendor(vendorDTO: StockVendorDTO) {
        // Create and update report through the same view callbacks; the boolean passed to
        // onSaveSuccess is false here and true on update. A new vendor is passed on as the server
        // returned it, with its id.
        STOCK_SERVICE.createVendor(vendorDTO).subscribe({
            view.onSaveSuccess(it,false)
        },{
            // The error message may be null; the submitted DTO is passed back with it.
            view.onSaveError(it.message, vendorDTO)
        })
    }

    override fun updateVendor(vendorDTO: StockVendorDTO) {
        STOCK_SERVICE.updateVendor(vendorDTO).subscribe({
            view.onSaveSuccess(vendorDTO,true)
        },{
            view.onSaveError(it.message, vendorDTO)
        })
    }
}
