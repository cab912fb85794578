/*
 * Process-wide hot stream of refund order items. post delivers only to getStream subscribers
 * present at that moment, with no replay for later ones.
 */
package com.youzan.retail.stock.bus

import com.youzan.retail.stock.service.RefundOrderItemDTO
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object RefundOrderItemUpdateBus {
  private val updateSubject: Subject<RefundOrderItemDTO> = PublishSubject.create()

  fun getStream(): Observable<RefundOrderItemDTO> {
    return updateSubject
  }

  fun post(data: RefundOrderItemDTO) {
    updateSubject.onNext(data)
  }
}
