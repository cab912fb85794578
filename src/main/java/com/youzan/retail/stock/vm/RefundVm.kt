/*
 * Two independent LiveData holders, one for a refund order and one for a refund order item;
 * setting one leaves the other unchanged.
 */
package com.youzan.retail.stock.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.youzan.retail.stock.service.RefundOrderDTO
import com.youzan.retail.stock.service.RefundOrderItemDTO

class RefundVm : ViewModel() {
    val refundOrder: MutableLiveData<RefundOrderDTO> = MutableLiveData()
    val refundOrderItem: MutableLiveData<RefundOrderItemDTO> = MutableLiveData()
}
