/*
 * ViewModel exposing one mutable Boolean LiveData for dialog visibility.
 */
package com.youzan.retail.goods.ui.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

/**
 * 监听dialog 显示事件
 */
class DialogVm :ViewModel(){
    val visible =  MutableLiveData<Boolean>()
}
