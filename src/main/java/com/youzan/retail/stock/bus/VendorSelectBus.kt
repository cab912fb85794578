package com.youzan.retail.stock.bus

import com.youzan.retail.stock.service.StockVendorDTO
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object VendorSelectBus {

  /**
   * No post method exists here, so subscribers of this stream receive nothing from this object.
   */
  private val selectSubject: Subject<StockVendorDTO> = PublishSubject.create()

  fun getStream(): Observable<StockVendorDTO> {
    return selectSubject
  }

}
