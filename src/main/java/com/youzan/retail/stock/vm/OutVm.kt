/*
 * Holds a stock-out reason in LiveData scoped to the ViewModel, with no value until one is set.
 */
package com.youzan.retail.stock.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.youzan.retail.stock.bus.ReturnOutReasonBus

class OutVm : ViewModel(){
    val stockOutReason: MutableLiveData<ReturnOutReasonBus.StockOutReason> = MutableLiveData()
}
