/*
 * Holds the single hot subject that StockQueryEvent posts to and filters for its observers.
 */
package com.youzan.retail.stock.bus

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 库存展示 Bus
 *
 */

internal object QueryDisplayBus {
  private val querySubject: Subject<StockQueryEvent> = PublishSubject.create()

  fun getSubject(): Subject<StockQueryEvent> = querySubject
}
