package com.youzan.retail.shoppingguide.vm

import android.arch.lifecycle.MutableLiveData
import com.youzan.retail.common.base.BaseVM
import com.youzan.retail.common.base.LiveResult
import com.youzan.retail.shoppingguide.bo.StaffItemBO
import com.youzan.retail.shoppingguide.task.GoalTask

/**
 * The shopping guides to choose from, as one success or failure LiveResult per load.
 */
class StaffVM : BaseVM() {
    /**
     * The list inside a success may itself be null, so observers check it as well as success or
     * failure.
     */
    val staffList: MutableLiveData<LiveResult<List<StaffItemBO>?>> = MutableLiveData()

    fun loadStaffList() {
        // Each load posts a fresh LiveResult, so a failure replaces the last list and observers
        // must handle both kinds.
        subscriptions.add(GoalTask().getSalersWithCache().subscribe({
            staffList.value = LiveResult.success(it)
        }, {
            staffList.value = LiveResult.failure(it)
        }))
    }
}
