/*
 * Hot stream of search keys: submit reaches only current queries subscribers, and earlier keys are
 * never replayed.
 */
package com.youzan.retail.stock.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object QuerySearchBus {
  private val searchSubject: Subject<String> = PublishSubject.create()

  fun submit(key: String) {
    searchSubject.onNext(key)
  }

  val queries: Observable<String>
    get() = searchSubject
}
