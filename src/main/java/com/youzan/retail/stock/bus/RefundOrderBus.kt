/*
 * Process-wide hot stream of refund orders. post delivers only to getStream subscribers present at
 * that moment, and nothing is replayed.
 */
package com.youzan.retail.stock.bus

import com.youzan.retail.stock.service.RefundOrderDTO
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object RefundOrderBus {

  private val refundOrderSubject: Subject<RefundOrderDTO> = PublishSubject.create()

  fun getStream(): Observable<RefundOrderDTO> {
    return refundOrderSubject
  }

  fun post(data: RefundOrderDTO) {
    refundOrderSubject.onNext(data)
  }

}
