/*
 * Process-wide hot stream of goods lists tagged with a change kind. post pushes the pair to
 * current getChanges subscribers only, so later subscribers miss earlier posts.
 */
package com.youzan.retail.stock.bus

import com.youzan.retail.stock.service.StockGoodsDTO
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object GoodsBus {

  /**
   * 商品刷新状态
   */
  enum class GoodsChangeEvent {
    Update,
    Reset,
    Add,
  }

  private val goodsSubject: Subject<Pair<GoodsChangeEvent, List<StockGoodsDTO>>> = PublishSubject.create()

  fun getChanges(): Observable<Pair<GoodsChangeEvent, List<StockGoodsDTO>>> {
    return goodsSubject
  }

  fun post(goods: List<StockGoodsDTO>, goodsEvent: GoodsChangeEvent) {
    goodsSubject.onNext(Pair(goodsEvent, goods))
  }
}
