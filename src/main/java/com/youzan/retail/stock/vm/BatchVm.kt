/*
 * Seven independent Boolean LiveData flags scoped to the ViewModel, for loading, success, failure,
 * select-all, clear-all, editing and empty states; each holds no value until a caller sets it.
 */
package com.youzan.retail.stock.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class BatchVm : ViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val success: MutableLiveData<Boolean> = MutableLiveData()
    val failure: MutableLiveData<Boolean> = MutableLiveData()
    val selectAll: MutableLiveData<Boolean> = MutableLiveData()
    val clearAll: MutableLiveData<Boolean> = MutableLiveData()
    val editing: MutableLiveData<Boolean> = MutableLiveData()
    val empty: MutableLiveData<Boolean> = MutableLiveData()

}
