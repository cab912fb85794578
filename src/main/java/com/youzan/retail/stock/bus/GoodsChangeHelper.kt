/*
 * Default logic that keeps an implementer's mutable goods list in step with GoodsBus events. The
 * implementer supplies the list through getGoods and reacts through notifyChanged. Lookups and
 * removal match on goodsSkuId, and a null id matches entries whose skuId is null.
 */
package com.youzan.retail.stock.bus

import com.youzan.retail.stock.service.StockGoodsDTO

/**
 * 商品变化监听 Helper
 *   1、能统计当前库存商品是否发生更新
 *   2、能更新指定商品信息
 */

interface GoodsChangeHelper {
  fun getGoods(): MutableList<StockGoodsDTO>

  fun notifyChanged(goodsChanged: Boolean)

  /**
   * 从当前商品列表中移除指定 skuId 的商品
   *
   * @param goodsSkuId 商品 skuId
   */
  fun removeGoodsBySkuId(goodsSkuId: Long?) {
    // Stops after the first match, so only one entry with a duplicated skuId is removed. Breaking
    // also avoids iterating over shifted indices.
    for (i in getGoods().indices) {
      if (getGoods()[i].goodsSkuId == goodsSkuId) {
        getGoods().removeAt(i)
        break
      }
    }
  }

  /**
   * 刷新商品信息
   */
  fun applyChange(goodsChange: List<StockGoodsDTO>, goodsEvent: GoodsBus.GoodsChangeEvent) {
    when (goodsEvent) {
      GoodsBus.GoodsChangeEvent.Add -> {
        // New goods go to the front in their given order.
        getGoods().addAll(0, goodsChange)
        notifyChanged(true)
      }

      GoodsBus.GoodsChangeEvent.Update -> {
        // Every list entry whose skuId matches is replaced, and if goodsChange holds the same
        // skuId twice, the later one wins. Changes matching no entry are dropped.
        for (i in getGoods().indices) {
          val goods = getGoods()[i]
          for (j in goodsChange.indices) {
            if (goods.goodsSkuId == goodsChange[j].goodsSkuId) {
              getGoods()[i] = goodsChange[j]
            }
          }
        }
        notifyChanged(true)
      }

      GoodsBus.GoodsChangeEvent.Reset -> {
        getGoods().clear()
        getGoods().addAll(goodsChange)
        notifyChanged(true)
      }
    }
  }

  /**
   * 根据 skuId 查询当前库存中的商品
   * @param skuId 商品 skuId
   * */
  fun findGoodsBySkuId(skuId: Long?): StockGoodsDTO? {
    for (i in getGoods().indices) {
      if (getGoods()[i].goodsSkuId == skuId) return getGoods()[i]
    }
    return null
  }
}
