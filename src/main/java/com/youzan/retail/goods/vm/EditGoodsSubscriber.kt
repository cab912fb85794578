/*
 * Receives the result of an upload step as a list of picture URLs, copies them into the goods
 * detail as PictureDTO entries, then starts the create or update request on the view model,
 * depending on isCreate. Any error from the upload stream is posted as a failure to the create or
 * update live data that matches the same mode, so the screen watches one result either way.
 */
package com.youzan.retail.goods.vm

import com.youzan.retail.common.base.LiveResult
import com.youzan.retail.goods.http.dto.PictureDTO
import com.youzan.retail.goods.vo.OnlineGoodsDetailVO
import rx.Subscriber

class EditGoodsSubscriber(private val vm: OnlineGoodsEditVM, private val isCreate: Boolean, private val goodsDetail: OnlineGoodsDetailVO) : Subscriber<Any>() {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        if (isCreate) {
            vm.createGoodsLiveData.postValue(LiveResult.failure(e))
        } else {
            vm.updateGoodsLiveData.postValue(LiveResult.failure(e))
        }
    }

    override fun onNext(o: Any?) {
        onPicturesUploaded(o as List<String>?)
    }

    private fun onPicturesUploaded(picUrlList: List<String>?) {
        // A null list leaves the existing pictures as they were, but the create or update call
        // below still runs.
        if (picUrlList != null) {
            if (goodsDetail.pictures == null) {
                goodsDetail.pictures = ArrayList()
            } else {
                // Clearing before adding makes the uploaded URLs replace the old pictures rather
                // than append to them.
                goodsDetail.pictures.clear()
            }
            for (url in picUrlList) {
                val pictureDto = PictureDTO()
                pictureDto.url = url
                goodsDetail.pictures.add(pictureDto)
            }
        }
        if (isCreate) {
            OnlineGoodsEditVM.createGoods(vm, goodsDetail)
        } else {
            OnlineGoodsEditVM.updateGoods(vm, goodsDetail)
        }
    }
}
