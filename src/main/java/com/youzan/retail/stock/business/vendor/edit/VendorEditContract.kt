package com.youzan.retail.stock.business.vendor.edit

import com.youzan.retail.stock.service.StockVendorDTO

interface VendorEditContract {

    interface View {
        /** update is false for a new vendor, true for an edited one. */
        fun onSaveSuccess(vendorDTO: StockVendorDTO, update: Boolean)

        /**
         * message is nullable, so the view must supply its own text when it is null.
         */
        fun onSaveError(message: String?, vendorDTO: StockVendorDTO)
    }

    interface Presenter {
        fun addVendor(vendorDTO: StockVendorDTO)

        fun updateVendor(vendorDTO: StockVendorDTO)
    }
}
