/*
 * Requests a delivery fee, an express shipment and delivery info for an order through
 * ShipmentsTask. Each outcome is wrapped in LiveResult and posted into its own LiveData holder.
 * queryDeliveryFee only supplies a default weight to queryDeliveryFeeWithWeight, which clamps the
 * weight and builds the JSON body before making the call. Each subscription is added to the
 * inherited subscriptions, and the three holders are independent, so the order of calls does not
 * matter.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.trade.bo.ShipmentsExpressResultBO;
import com.youzan.retail.trade.bo.ShipmentsFeeBO;
import com.youzan.retail.trade.service.ShipmentsTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class ShipmentsDeliveryVM extends BaseVM {

    private static final String TAG = ShipmentsDeliveryVM.class.getSimpleName();

    /**
     * Receives only the outcome of submitExpress, and observers read it through getExpressResult.
     */
    private MutableLiveData<LiveResult<ShipmentsExpressResultBO>> expressResult = new MutableLiveData<>();
    /**
     * Fed by submitShipment. The payload type is Object, so observers must cast whatever
     * getDeliveryInfo emits.
     */
    MutableLiveData<LiveResult<Object>> shipmentResult = new MutableLiveData<>();
    MutableLiveData<LiveResult<ShipmentsFeeBO>> feeResult = new MutableLiveData<>();


    public MutableLiveData<LiveResult<ShipmentsExpressResultBO>> getExpressResult() {
        return expressResult;
    }

    /**
     * 查询配送运费
     * @param orderNo
     * @param orderPrice
     */
    public void queryDeliveryFee(String orderNo, long orderPrice) {
        // Passes the converted value of 5, which is exactly the floor that
        // queryDeliveryFeeWithWeight clamps to, so this request always goes out at that minimum
        // weight.
        final int DEFAULT_WEIGHT = 5;
        queryDeliveryFeeWithWeight(orderNo, orderPrice, AmountUtil.parseThousandths(String.valueOf(DEFAULT_WEIGHT)));
    }

    /**
     * 查询配送运费
     * @param orderNo
     * @param orderPrice 订单支付的金额
     * @param weightPrice 配送重量，最小为5换算后的值
     */
    public void queryDeliveryFeeWithWeight(String orderNo, long orderPrice, long weightPrice) {
        final int DEFAULT_WEIGHT = 5;
        int minWeight = AmountUtil.parseThousandths(String.valueOf(DEFAULT_WEIGHT));
        // Raises any weight below the converted floor up to it. For example, a weight of 0 is sent
        // as the same value queryDeliveryFee would send, while larger weights pass unchanged.
        weightPrice = weightPrice < minWeight ? minWeight : weightPrice;

        // Builds a body shaped as {delivery_type, send_type, takeout_param:{order_price, weight}},
        // with both type strings fixed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("delivery_type", "2");
            jsonObject.put("send_type", "21");

            JSONObject takeoutParam = new JSONObject();
            takeoutParam.put("order_price", orderPrice);
            takeoutParam.put("weight", weightPrice);
            jsonObject.put("takeout_param", takeoutParam);

        } catch (JSONException e) {
            // A put failure is only logged. The request below is still sent with whatever keys
            // were added before the exception.
            Log.e(TAG, e.getMessage(), e);
        }

        // The body travels as a JSON string. Success posts the ShipmentsFeeBO into feeResult and
        // any error posts a failure there. If several values are posted before the main thread
        // runs, observers see only the last one.
        subscriptions.add(new ShipmentsTask().getShipmentsFee(orderNo, jsonObject.toString())
                .subscribe(new Subscriber<ShipmentsFeeBO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        feeResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(ShipmentsFeeBO shipmentsFeeBO) {
                        feeResult.postValue(LiveResult.success(shipmentsFeeBO));
                    }
                }));
    }

    /**
     * Asks ShipmentsTask to create an express shipment for the given item ids, posting the result
     * or the error into this class's own expressResult.
     */
    public void submitExpress(String orderNo, String itemIds) {
        subscriptions.add(new ShipmentsTask().createExpressShipments(orderNo, itemIds)
                .subscribe(new Subscriber<ShipmentsExpressResultBO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        expressResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(ShipmentsExpressResultBO s) {
                        expressResult.postValue(LiveResult.success(s));
                    }
                }));
    }

    /**
     * Calls getDeliveryInfo with the order, store, package weight and goods list strings passed
     * through unchanged, then posts the emitted value or the error into shipmentResult.
     */
    public void submitShipment(String orderNo, String storeId, String packWeight, String goodsParamList) {
        subscriptions.add(new ShipmentsTask().getDeliveryInfo(orderNo, storeId, packWeight, goodsParamList)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        shipmentResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(Object result) {
                        shipmentResult.postValue(LiveResult.success(result));
                    }
                }));
    }

    public MutableLiveData<LiveResult<Object>> getShipmentResult() {
        return shipmentResult;
    }

    public MutableLiveData<LiveResult<ShipmentsFeeBO>> getFeeResult() {
        return feeResult;
    }
}
