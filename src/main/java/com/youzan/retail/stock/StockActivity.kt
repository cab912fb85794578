package com.youzan.retail.stock

import com.youzan.retail.stock.business.home.StockHomeFragment

/** "//stock/home": the stock home page. */
class StockActivity : StockTmpActivity() {
    /**
     * The fragment is fixed whatever EXTRA_FRAGMENT says; its arguments still come from the
     * intent.
     */
    override fun fragmentClassName(): String? = StockHomeFragment::class.java.name
}
