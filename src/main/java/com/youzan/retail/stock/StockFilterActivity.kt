/*
 * Opens the stock search page: the hosted fragment is always QuerySearchFragment, whatever class
 * the intent names.
 */
package com.youzan.retail.stock

import com.youzan.retail.stock.business.query.search.QuerySearchFragment

/** "//stock/stock_search": stock search. */
class StockFilterActivity : StockTmpActivity() {
    override fun fragmentClassName(): String? = QuerySearchFragment::class.java.name
}
