/*
 * An MVP contract for the goods selection screen: the presenter adds keyword search and SKU
 * selection to the generic stock list presenter.
 */
package com.youzan.retail.stock.business.goods.select

import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.service.StockGoodsDTO

interface SelectContract {

    interface Presenter : StockListContract.Presenter<StockGoodsDTO> {
        fun searchGoods(keyword: String?)

        fun selectBySkuId(skuId: Long?)
    }

    interface View : StockListContract.View<StockGoodsDTO>
}
