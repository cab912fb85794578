/*
 * Holds a vendor update event in LiveData scoped to the ViewModel, with no value until one is
 * posted.
 */
package com.youzan.retail.stock.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.youzan.retail.stock.bus.VendorUpdateBus

class VendorVm : ViewModel() {
    val vendorUpdate: MutableLiveData<VendorUpdateBus.VendorUpdateEvent> = MutableLiveData()

}
