/*
 * Loads the goods of an order to be shipped and keeps side data from the same response for later
 * reads. loadGoods converts the ShipmentsBO into a list of ShipmentsGoodsVO that is posted to
 * goodsResult. While mapping, it stores the address, the isThirdEnabled flag, the store id and the
 * shop channel details in fields. The getters return those fields, so they hold null or false
 * until a response has been mapped, and afterwards reflect the latest one.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.bo.ShipmentsAddressBO;
import com.youzan.retail.trade.bo.ShipmentsBO;
import com.youzan.retail.trade.service.ShipmentsTask;
import com.youzan.retail.trade.vo.ShipmentsGoodsVO;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

public class ShipmentsVM extends BaseVM {

    private MutableLiveData<LiveResult<List<ShipmentsGoodsVO>>> goodsResult = new MutableLiveData<>();

    private ShipmentsAddressBO addressInfo;
    private boolean thirdEnabled;
    private String storeId;
    private ShipmentsBO.StoreAddress storeAddress;
    /**
     * Assigned from shopChannel together with storeAddress. Both keep their previous values when a
     * response has no shopChannel.
     */
    private ArrayList<ShipmentsBO.DeliveryChannel> deliveryChannels;

    public MutableLiveData<LiveResult<List<ShipmentsGoodsVO>>> getGoodsResult() {
        return goodsResult;
    }

    public void loadGoods(String orderNo) {
        subscriptions.add(new ShipmentsTask().getShipmentsPopups(orderNo)
                .map(new Func1<ShipmentsBO, List<ShipmentsGoodsVO>>() {
                    @Override
                    public List<ShipmentsGoodsVO> call(ShipmentsBO shipmentsBO) {
                        // The fields are assigned before the list is built, so they are already
                        // set when onNext posts the goods. A null shipmentsBO would throw here,
                        // and that exception reaches onError as a failure.
                        addressInfo = shipmentsBO.addressInfo;
                        thirdEnabled = shipmentsBO.isThirdEnabled();
                        storeId = shipmentsBO.storeId;

                        // Cache delivery channels and store address
                        if (shipmentsBO.shopChannel != null) {
                            deliveryChannels = shipmentsBO.shopChannel.deliveryChannelList;
                            storeAddress = shipmentsBO.shopChannel.storeAddress;
                        }

                        return ShipmentsGoodsVO.getGoodsFromShipments(shipmentsBO);
                    }
                })
                .subscribe(new Subscriber<List<ShipmentsGoodsVO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goodsResult.postValue(LiveResult.<List<ShipmentsGoodsVO>>failure(e));
                    }

                    @Override
                    public void onNext(List<ShipmentsGoodsVO> shipmentsGoodsVOs) {
                        goodsResult.postValue(LiveResult.success(shipmentsGoodsVOs));
                    }
                }));
    }

    public ShipmentsAddressBO getAddress() {
        return addressInfo;
    }

    public boolean isThirdEnabled() {
        return thirdEnabled;
    }

    public String getStoreId() {
        return storeId;
    }
}
