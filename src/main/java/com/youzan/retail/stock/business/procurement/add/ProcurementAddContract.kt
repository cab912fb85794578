/*
 * Defines the contract between the procurement-add screen and its presenter. The presenter submits
 * the vendor, remark and order lines. The view then either closes, shows a structured error or
 * shows a message.
 */
package com.youzan.retail.stock.business.procurement.add

import com.youzan.retail.stock.BaseView
import com.youzan.retail.stock.service.ProcurementAddErrorResponse
import com.youzan.retail.stock.service.StockInOrderItemDTO
import com.youzan.retail.stock.service.StockVendorDTO

interface ProcurementAddContract {

    interface View : BaseView {
        fun finishPage()

        fun showError(error: ProcurementAddErrorResponse)
        fun showMessage(message: String?)
    }

    interface Presenter {
        /**
         * Either a selected vendor object or a typed vendor name may be given, since both are
         * nullable.
         */
        fun submitProcurement(vendor: StockVendorDTO?,
                              vendorName: String?,
                              remark: String,
                              items: List<StockInOrderItemDTO>)
    }
}
