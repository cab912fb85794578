/*
 * Relays a loaded goods detail to goodsDetailLiveData as a success, or any error as a failure;
 * onNext casts each emitted value to OnlineGoodsDetailVO.
 */
package com.youzan.retail.goods.vm

import com.youzan.retail.common.base.LiveResult
import com.youzan.retail.goods.vo.OnlineGoodsDetailVO
import rx.Subscriber

class GetGoodsDetailSubscriber(private val vm: OnlineGoodsEditVM) : Subscriber<Any>() {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        vm.goodsDetailLiveData.postValue(LiveResult.failure(e))

    }

    override fun onNext(any: Any) {
        onGoodsDetailLoaded(any as OnlineGoodsDetailVO)
    }

    private fun onGoodsDetailLoaded(vo: OnlineGoodsDetailVO) {
        vm.goodsDetailLiveData.postValue(LiveResult.success(vo))
    }
}
