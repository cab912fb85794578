/*
 * Declares the query display screen's contract: sort keys and sort directions, each carrying a
 * backing value, and a presenter that adds sort-key selection and keyword search to
 * StockListContract.
 */
package com.youzan.retail.stock.business.query.display

import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.service.StockItemDTO

interface QueryDisplayContract {

    enum class SortKey(private val key: String?) {
        GOODS_SUM("stock_num"),
        VENDIBLE("unkown"),
        OCCUPIED("unkown"),
        /**
         * NONE carries null, meaning no sort key.
         */
        NONE(null);
    }

    enum class SortType(private val value: Int?) {
        ASCENDING(1),
        DESCENDING(2),
        NONE(null);
    }

    interface Presenter : StockListContract.Presenter<StockItemDTO> {
        fun setSortKey(key: String?)
        fun search(keyword: String)
    }

    interface View : StockListContract.View<StockItemDTO>
}
