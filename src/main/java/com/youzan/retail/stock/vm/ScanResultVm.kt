/*
 * Shares a scan result string through LiveData, unset until posted.
 */
package com.youzan.retail.stock.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class ScanResultVm : ViewModel() {
    val scanResult: MutableLiveData<String> = MutableLiveData()
}
