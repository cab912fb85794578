/*
 * Hot stream carrying a chosen stock-out reason. Each reason pairs a string resource for display
 * with a numeric code, and post reaches only current getStream subscribers.
 */
package com.youzan.retail.stock.bus

import com.youzan.retail.stock.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object ReturnOutReasonBus {

  private val reasonSubject: Subject<StockOutReason> = PublishSubject.create()

  fun getStream(): Observable<StockOutReason> {
    return reasonSubject
  }

  fun post(reason: StockOutReason) {
    reasonSubject.onNext(reason)
  }

  /**
   * Each entry carries its display string resource and a fixed reasonCode.
   */
  enum class StockOutReason(val resId: Int, val reasonCode: Int) {
    Breakage(R.string.stock_reason_breakage, 43),
    Used(R.string.stock_reason_used, 44),
    Other(R.string.stock_reason_other, 49)
  }

}
