/*
 * Hot stream of vendor events pairing a vendor with an update flag. post wraps both in a
 * VendorUpdateEvent for getStream subscribers present at that time.
 */
package com.youzan.retail.stock.bus

import com.youzan.retail.stock.service.StockVendorDTO
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object VendorUpdateBus {

  data class VendorUpdateEvent(val vendor: StockVendorDTO, val update: Boolean)

  private val updateSubject: Subject<VendorUpdateEvent> = PublishSubject.create()

  fun getStream(): Observable<VendorUpdateEvent> {
    return updateSubject
  }

  fun post(vendor: StockVendorDTO, update: Boolean) {
    updateSubject.onNext(VendorUpdateEvent(vendor, update))
  }

}
