/*
 * An ErrorResponseV2 that can also carry a StockListErrorDataDTO, which only this module can set.
 */
package com.youzan.retail.stock.service

import com.youzan.retail.common.http.v2.ErrorResponseV2

class ProcurementAddErrorResponse : ErrorResponseV2() {
    var errorData: StockListErrorDataDTO? = null
        internal set
}
