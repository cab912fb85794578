package com.youzan.retail.stock

import com.youzan.retail.stock.business.refund.StockReturnFragment

/** "//stock/return_stock_in": return goods back into stock. */
class ReturnStockInActivity : StockTmpActivity() {
    /**
     * The fragment is fixed whatever EXTRA_FRAGMENT says; its arguments still come from the
     * intent.
     */
    override fun fragmentClassName(): String? = StockReturnFragment::class.java.name
}
