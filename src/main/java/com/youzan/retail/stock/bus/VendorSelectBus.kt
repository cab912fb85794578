package com.youzan.retail.stock.bus

import com.youzan.retail.stock.service.StockVendorDTO
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object VendorSelectBus {

  /**
   * Hot stream: a vendor posted with no subscriber is lost.
   */
  private val selectSubject: Subject<StockVendorDTO> = PublishSubject.create()

  fun getStream(): Observable<StockVendorDTO> {
    return selectSubject
  }

  fun post(vendor: StockVendorDTO) {
    selectSubject.onNext(vendor)
  }

}
