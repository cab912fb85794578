package com.youzan.retail.goods.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.youzan.retail.goods.vo.LeaveWordsType

/**
 * 留言类型
 */
class LeaveWordsVm : ViewModel(){

    //选择的留言类型
    private val type = MutableLiveData<LeaveWordsType>()
}
