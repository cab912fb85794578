/*
 * Exposes refresh and retry signals as LiveData; each trigger method sets a fresh Any, which
 * active observers receive as a notification.
 */
package com.youzan.mobile.zanim.frontend.msglist.tab

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class MessageTabPresenter : ViewModel() {
    val refreshTrigger = MutableLiveData<Any>()
    val retryTrigger = MutableLiveData<Any>()

    fun triggerRefresh() {
        refreshTrigger.value = Any()
    }

    fun triggerRetry() {
        retryTrigger.value = Any()
    }
}
