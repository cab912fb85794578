/*
 * Shares a goods change event paired with a list of goods as one LiveData value, unset until
 * posted.
 */
package com.youzan.retail.stock.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.youzan.retail.stock.bus.GoodsBus
import com.youzan.retail.stock.service.StockGoodsDTO

class GoodsVm : ViewModel() {
    val goodsChange: MutableLiveData<Pair<GoodsBus.GoodsChangeEvent, List<StockGoodsDTO>>> = MutableLiveData()
}
