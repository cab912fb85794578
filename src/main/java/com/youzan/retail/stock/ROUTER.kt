package com.youzan.retail.stock

import com.youzan.retail.goods.dao.CategoryBizDao
import com.youzan.retail.stock.service.STOCK_SERVICE
import com.youzan.retail.stock.service.StockGoodsDTO
import io.reactivex.Observable

/**
 * What the stock screens ask of the goods side: one goods item by its SKU number (from the stock
 * search) and the path text of a category (from the goods database).
 */
object ROUTER {

    /** The goods item whose SKU number is skuNo; fails when the search finds none. */
    fun getGoodsBySku(skuNo: String): Observable<StockGoodsDTO> {
        // First page of 20 with the SKU number as the filter. The search may return more than the
        // exact number, so an item whose skuNo is equal is preferred, else the first item.
        return STOCK_SERVICE.loadStockDataByPage(1, 20, null, null, skuNo, null, null)
                .map { page ->
                    val item = page.items?.firstOrNull { it.skuNo == skuNo } ?: page.items?.firstOrNull()
                    // An empty or absent item list fails the stream with NoSuchElementException
                    // carrying skuNo.
                    item?.toStockGoods() ?: throw NoSuchElementException(skuNo)
                }
    }

    /** The same lookup; the caller reads the goods image. */
    fun GoodsQueryOne(skuNo: String): Observable<StockGoodsDTO> = getGoodsBySku(skuNo)

    /** The category's path text, e.g. "Drinks/Tea", read from the goods database. */
    fun getCategoryStrById(categoryId: Long): Observable<String> {
        return Observable.create<String> { emitter ->
            val subscription = CategoryBizDao().getCategoryPath(categoryId).subscribe(
                    { emitter.onNext(it) },
                    { emitter.tryOnError(it) },
                    { emitter.onComplete() })
            // Disposing the returned Observable unsubscribes the database query. tryOnError drops
            // an error that arrives after disposal instead of sending it to the global handler.
            emitter.setCancellable { subscription.unsubscribe() }
        }
    }
}
