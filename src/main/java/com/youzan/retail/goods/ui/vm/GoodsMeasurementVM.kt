/*
 * A BaseVM subclass whose only state is a private, initially unset Int LiveData.
 */
package com.youzan.retail.goods.ui.vm

import android.arch.lifecycle.MutableLiveData

import com.youzan.retail.common.base.BaseVM

/**
 * 计量单位ViewModel
 */
class GoodsMeasurementVM : BaseVM() {

    private val measurementValue = MutableLiveData<Int>()

}
