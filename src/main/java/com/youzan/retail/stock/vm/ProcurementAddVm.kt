/*
 * Holds a vendor in LiveData scoped to the ViewModel, empty until a caller sets it.
 */
package com.youzan.retail.stock.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.youzan.retail.stock.service.StockVendorDTO

class ProcurementAddVm : ViewModel() {
    val vendor: MutableLiveData<StockVendorDTO> = MutableLiveData()
}
