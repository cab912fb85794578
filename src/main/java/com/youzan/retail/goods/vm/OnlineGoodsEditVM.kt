/*
 * Holds the live data for loading, creating and updating an online goods item, and turns an
 * OnlineGoodsDetailVO into a flat string-keyed parameter map that OnlineGoodsTask sends. Create
 * and update both build that map through buildGoodsParams, and update adds item_id to it. Each
 * request's result is posted to createGoodsLiveData or updateGoodsLiveData as a LiveResult success
 * or failure, and its subscription is added to the subscriptions collection from BaseVM. The
 * companion functions give EditGoodsSubscriber a way to reach the private request methods once
 * pictures are uploaded. Nested lists and objects go in as Gson JSON strings, while most scalar
 * values go in as their toString text.
 */
package com.youzan.retail.goods.vm

import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.youzan.mobile.zanlog.Log
import com.youzan.retail.common.base.BaseVM
import com.youzan.retail.common.base.LiveResult
import com.youzan.retail.goods.http.dto.PictureDTO
import com.youzan.retail.goods.http.response.OnlineCreateGoodsResponse
import com.youzan.retail.goods.http.task.OnlineGoodsTask
import com.youzan.retail.goods.vo.OnlineGoodsDetailVO
import rx.Subscriber

class OnlineGoodsEditVM : BaseVM() {

    companion object {
        private val logTag = "OnlineGoodsEditVM"

        /**
         * Static entry so code outside the class can start the private create request on a given
         * view model instance.
         */
        @JvmStatic
        fun createGoods(vm: OnlineGoodsEditVM, vo: OnlineGoodsDetailVO) {
            vm.realCreateGoods(vo)
        }

        @JvmStatic
        fun updateGoods(vm: OnlineGoodsEditVM, vo: OnlineGoodsDetailVO) {
            vm.realUpdateGoods(vo)
        }
    }

    private val mGoodsTask = OnlineGoodsTask()

    /**
     * Filled by GetGoodsDetailSubscriber with the loaded detail or the load error.
     */
    val goodsDetailLiveData = MutableLiveData<LiveResult<OnlineGoodsDetailVO>>()
    val createGoodsLiveData = MutableLiveData<LiveResult<OnlineCreateGoodsResponse>>()
    val updateGoodsLiveData = MutableLiveData<LiveResult<Boolean>>()
    /**
     * Shared for logging the parameters and for serializing the nested values inside them.
     */
    private val gson = Gson()

    private fun toQuotedIdArray(list: List<Long>): String {
        val sb = StringBuilder()
        sb.append("[")
        list
                .forEach { id ->
                    sb.append("\"").append(id).append("\"").append(",")
                }
        sb.deleteCharAt(sb.length - 1)
        sb.append("]")
        return sb.toString()
    }

    private fun realCreateGoods(vo: OnlineGoodsDetailVO) {
        val params = buildGoodsParams(vo)
        Log.i(logTag, "real create goods, params is %s", gson.toJson(params))
        // The subscription is kept in BaseVM's subscriptions collection rather than dropped.
        subscriptions.add(mGoodsTask.createOnlineGoods(params)
                .subscribe(object : Subscriber<OnlineCreateGoodsResponse>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        createGoodsLiveData.postValue(LiveResult.failure(e))
                    }

                    override fun onNext(response: OnlineCreateGoodsResponse) {
                        createGoodsLiveData.postValue(LiveResult.success(response))
                    }
                })
        )
    }

    private fun realUpdateGoods(vo: OnlineGoodsDetailVO) {
        val params = buildGoodsParams(vo)

        // Set after the shared build so that only the update request carries the item id.
        params["item_id"] = vo.id.toString()
        Log.i(logTag, "real update goods, params is %s", gson.toJson(params))
        subscriptions.add(mGoodsTask.updateOnlineGoods(params)
                .subscribe(object : Subscriber<Boolean>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        updateGoodsLiveData.postValue(LiveResult.failure(e))
                    }

                    override fun onNext(result: Boolean?) {
                        updateGoodsLiveData.postValue(LiveResult.success(result!!))
                    }
                })
        )
    }

    /**
     * Besides building the map, this can change vo itself: when it has no pictures, a default
     * picture is added to vo.pictures.
     */
    private fun buildGoodsParams(vo: OnlineGoodsDetailVO): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        vo.selectGroups?.let {
            val dataList = ArrayList<Long>()
            for (group in it) {
                dataList.add(group.groupId)
            }
            // Group ids go in as a plain JSON number array, e.g. [12,34], unlike the quoted form
            // used for ump_tags and ump_level.
            params["tag"] = gson.toJson(dataList)
        }
        params["join_level_discount"] = vo.joinLevelDiscount.toString()
        params["purchase_right"] = vo.purchaseRight.toString()
        // Tag and level limits are sent only when purchaseRight is on and the list is non-empty.
        if (vo.purchaseRight) {
            if (vo.umpTagIds != null && vo.umpTagIds.size > 0) {
                params["ump_tags"] = toQuotedIdArray(vo.umpTagIds)
            }
            if (vo.umpLevelIds != null && vo.umpLevelIds.size > 0) {
                params["ump_level"] = toQuotedIdArray(vo.umpLevelIds)
            }
        }
        params["sold_time"] = vo.soldTime.toInt().toString()
        // start_sold_time is included only when the sold time value is 1.
        vo.soldTime?.let {
            if (it.toInt() == 1) {
                params["start_sold_time"] = vo.startSoldTime.toString()
            }
        }

        // Fixed values, sent as "0", "1" and "0".
        params["channel"] = 0.toString()
        params["sell_type"] = 1.toString()
        params["goods_type"] = 0.toString()
        params["is_virtual"] = vo.isVirtual.toString()
        params["is_display"] = vo.isDisplay.toString()
        params["delivery_template_id"] = vo.deliveryTemplateId.toString()
        params["postage"] = vo.postage.toString()
        // With valuation type 2, weights are sent: one entry per stock, or a single item_weight
        // when there are no stocks. A zero weight becomes 1. For example, a stock with reservedB 0
        // and two skus gives {"weight":1,"s1":firstVid,"s2":secondVid}. At most five sku value ids
        // are sent, as s1 to s5.
        if (vo.deliveryTemplateInfo?.valuationType == 2) {
            if (vo.stocks != null && vo.stocks.size > 0) {
                val itemSkuMeasPropsList = ArrayList<HashMap<String, Any>>()
                for (item in vo.stocks) {
                    val itemSkuMeasPropsItem = HashMap<String, Any>()
                    if (item.reservedB != 0L) {
                        itemSkuMeasPropsItem["weight"] = item.reservedB
                    } else {
                        itemSkuMeasPropsItem["weight"] = 1
                    }

                    if (item.skus.size > 0) {
                        itemSkuMeasPropsItem["s1"] = item.skus[0].vId
                    }
                    if (item.skus.size > 1) {
                        itemSkuMeasPropsItem["s2"] = item.skus[1].vId
                    }
                    if (item.skus.size > 2) {
                        itemSkuMeasPropsItem["s3"] = item.skus[2].vId
                    }
                    if (item.skus.size > 3) {
                        itemSkuMeasPropsItem["s4"] = item.skus[3].vId
                    }
                    if (item.skus.size > 4) {
                        itemSkuMeasPropsItem["s5"] = item.skus[4].vId
                    }
                    itemSkuMeasPropsList.add(itemSkuMeasPropsItem)
                }
                params["item_sku_meas_props"] = gson.toJson(itemSkuMeasPropsList)
            } else {
                if (vo.itemWeight != 0L) {
                    params["item_weight"] = vo.itemWeight.toString()
                } else {
                    params["item_weight"] = 1.toString()
                }
            }
        }

        // Virtual-goods fields are sent only for isVirtual 3 when virtualExtral is present; the
        // delay hours go only with effectiveType 1.
        if (vo.isVirtual == 3 && vo.virtualExtral != null) {
            params["effective_type"] = vo.virtualExtral.effectiveType.toString()
            if (vo.virtualExtral.effectiveType == 1) {
                params["effective_delay_hours"] = vo.virtualExtral.effectiveDelayHours.toString()
            }
            // The validity range is sent only when both the start and the end are non-zero.
            if (vo.virtualExtral.itemValidityStart != 0L && vo.virtualExtral.itemValidityEnd != 0L) {
                params["item_validity_start"] = vo.virtualExtral.itemValidityStart.toString()
                params["item_validity_end"] = vo.virtualExtral.itemValidityEnd.toString()
            }
            params["holidays_available"] = vo.virtualExtral.holidaysAvailable.toString()
        }

        // Without stocks, the single sku_center_id is sent instead of the stocks JSON list.
        if (vo.stocks != null && vo.stocks.size > 0) {
            val stockList = ArrayList<HashMap<String, Any>>()
            for (stock in vo.stocks) {
                val stockItem = HashMap<String, Any>()
                // relatedSkuId is left out when skuCenterId is 0.
                if (stock.skuCenterId != 0L) {
                    stockItem["relatedSkuId"] = stock.skuCenterId
                }

                // A zero price is sent as 1; costPrice comes from reservedA.
                if (stock.price == 0L) {
                    stockItem["price"] = 1
                } else {
                    stockItem["price"] = stock.price
                }
                stockItem["costPrice"] = stock.reservedA
                stockItem["sellStockCount"] = stock.stockNum
                stockItem["skuNo"] = stock.skuNo
                if (stock.skus != null) {
                    val skuItemList = ArrayList<HashMap<String, Any>>()
                    for (skuItem in stock.skus) {
                        val skuItemDto = HashMap<String, Any>()
                        skuItemDto["k"] = skuItem.key
                        skuItemDto["v"] = skuItem.value
                        skuItemDto["kid"] = skuItem.kId
                        skuItemDto["vid"] = skuItem.vId
                        skuItemList.add(skuItemDto)
                    }
                    stockItem["skus"] = skuItemList
                }
                stockList.add(stockItem)
            }
            params["stocks"] = gson.toJson(stockList)
        } else {
            params["sku_center_id"] = vo.skuCenterId.toString()
        }

        params["goods_no"] = vo.goodsNo
        params["price"] = vo.price.toString()
        params["origin"] = vo.origin
        params["total_stock"] = vo.totalStock.toString()
        params["pre_sale"] = false.toString()
        params["title"] = vo.title
        // components_extra_id is always -1
        params["components_extra_id"] = (-1).toString()

        // picture
        if (vo.pictures != null && vo.pictures.size > 0) {
            params["picture"] = gson.toJson(vo.pictures)
        } else {
            // The default picture is added to vo.pictures itself, so a later build from the same
            // vo finds one picture and serializes it as is.
            if (vo.pictures == null) vo.pictures = ArrayList()
            val pictureDto = PictureDTO()
            pictureDto.url = "https://img.cdn.example/public_files/2017/08/30/63a8d28bce4ca2e5d081e1e69926288e.jpg"
            vo.pictures.add(pictureDto)
            params["picture"] = gson.toJson(vo.pictures)
        }

        // messages
        params["messages"] = gson.toJson(vo.messages)
        if (vo.bizMark != null) {
            params["biz_mark_code"] = vo.bizMark.code
        }
        if (vo.itemMarkAggregateModel != null) {
            if (vo.itemMarkAggregateModel.distributionMark != null) {
                // These three are stored as Booleans rather than strings, with null read as false.
                params["biz_mark_self_pick"] = vo.itemMarkAggregateModel.distributionMark.selfPick ?: false
                params["biz_mark_express"] = vo.itemMarkAggregateModel.distributionMark.express ?: false
                params["biz_mark_city_delivery"] = vo.itemMarkAggregateModel.distributionMark.cityDelivery ?: false
            }
            if (vo.itemMarkAggregateModel.prepareTimeMark != null) {
                params["biz_mark_prepare_time"] = vo.itemMarkAggregateModel.prepareTimeMark.prepareTime
            }
        }

        // The list is serialized only when it is present, so the key is absent for null.
        if (vo.itemSkuMarkAggregateModelList != null) {
            params["item_sku_mark_aggregates"] = gson.toJson(vo.itemSkuMarkAggregateModelList)
        }

        return params
    }
}
