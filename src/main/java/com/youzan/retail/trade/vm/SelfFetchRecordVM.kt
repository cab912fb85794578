/*
 * Requests the self-fetch code for an order and the self-fetch record for a code through
 * TradeTask. Each result is published on its own LiveData as a success or failure LiveResult. Each
 * subscription is added to the subscriptions that BaseVM holds, and observers get both LiveData
 * through the two getters.
 */
package com.youzan.retail.trade.vm

import android.arch.lifecycle.MutableLiveData
import com.youzan.retail.common.base.BaseVM
import com.youzan.retail.common.base.LiveResult
import com.youzan.retail.trade.bo.SelfFetchCodeBO
import com.youzan.retail.trade.bo.SelfFetchRecordBO
import com.youzan.retail.trade.service.TradeTask

class SelfFetchRecordVM: BaseVM() {
    private val recordLiveData: MutableLiveData<LiveResult<SelfFetchRecordBO>> = MutableLiveData()
    private val codeLiveData: MutableLiveData<LiveResult<SelfFetchCodeBO>> = MutableLiveData()

    fun getRecordLiveData(): MutableLiveData<LiveResult<SelfFetchRecordBO>> {
        return recordLiveData
    }

    /**
     * Each call builds a new TradeTask. A later response replaces whatever value codeLiveData
     * held, so observers see only the most recent outcome.
     */
    fun fetchCode(orderNo: String) {
        subscriptions.add(TradeTask().getSelfFetchCode(orderNo).subscribe({
            codeLiveData.value = LiveResult.success(it)
        }, {
            codeLiveData.value = LiveResult.failure(it)
        }))

    }

    fun fetchRecord(code: String, fields: String, withVerifyPerson: Boolean) {
        subscriptions.add(TradeTask().getSelfFetchRecord(code, fields, withVerifyPerson).subscribe({
            recordLiveData.value = LiveResult.success(it)
        }, {
            recordLiveData.value = LiveResult.failure(it)
        }))

    }

    fun getCodeLiveData(): MutableLiveData<LiveResult<SelfFetchCodeBO>> {
        return codeLiveData
    }
}
