/*
 * Wraps ShipmentsService endpoints in observables whose payload NetCarmenObjectTransformer has
 * unwrapped from the NetCarmenObjectResponse envelope. Several methods fill in request values from
 * RetailSettings. getShipmentsPopups and getShipmentsFee take the store id and return a
 * TokenInvalidException error observable when it is absent or not positive. The self-fetch calls
 * take the account id as the user id. The express-shipment calls build a JSON extend_param from
 * the shop name, account id and account mobile. Settings are read when the method is invoked
 * rather than when the observable is subscribed, so a held observable keeps the values of that
 * moment.
 */
package com.youzan.retail.trade.service;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.trade.bo.DelayListBO;
import com.youzan.retail.trade.bo.ExpressCompanyBO;
import com.youzan.retail.trade.bo.ShipmentsBO;
import com.youzan.retail.trade.bo.ShipmentsExpressResultBO;
import com.youzan.retail.trade.bo.ShipmentsFeeBO;
import com.youzan.retail.trade.bo.ShipmentsWithoutCodeBO;
import com.youzan.retail.trade.vo.BooleanResponseVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ShipmentsTask {

    /**
     * Tag passed to Log.e when building the sender JSON fails.
     */
    private final static String TAG = ShipmentsTask.class.getSimpleName();

    /**
     * 获取物流公司信息列表
     *
     * @return 物流公司信息列表
     */
    public Observable<ExpressCompanyBO> getExpressCompanies() {
        return NetFactory.createService(ShipmentsService.class)
                .getExpressCompanies()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取发货弹窗信息
     * @param orderNo 交易编号
     * @return 发货弹窗信息
     */
    public Observable<ShipmentsBO> getShipmentsPopups(String orderNo) {
        // The setting is read as a boxed Long, and the null test comes first so the comparison
        // with 0 never unboxes null.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId != null && kdtId > 0) {
            return NetFactory.createService(ShipmentsService.class)
                    .getShipmentsPopups(kdtId, orderNo)
                    .compose(new NetCarmenObjectTransformer<>());
        } else {
            // This returns an error observable rather than throwing, so the subscriber's onError
            // receives the exception and no service or request is built.
            return Observable.error(new TokenInvalidException());
        }
    }

    /**
     * 获取延期发货信息
     *
     * @param tid 交易编号
     * @param issue 是否分期 1 - 非分期
     * @return 延期发货商品列表
     */
    public Observable<List<DelayListBO.DelayEntity>> getDelayList(String tid, int issue) {
        // issue is forwarded as given, with no check against the values the endpoint accepts.
        return NetFactory.createService(ShipmentsService.class)
                .getDelayList(tid, issue)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 延期发货请求
     *
     * @param tid  交易编号
     * @param issue 是否分期 1 - 非分期
     * @param delayIssue 延期至
     * @return 延期发货请求结果
     */
    public Observable<BooleanResponseVO> delayShipments(String tid, int issue, int delayIssue) {

        // tid, issue and delayIssue are forwarded unchanged, and delayIssue is not validated here.
        return NetFactory.createService(ShipmentsService.class)
                .delayShipments(tid, issue, delayIssue)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 平台发货接口
     *
     * @param orderNo    交易编号
     * @param itemIds 商品ids
     * @return 创建结果
     */
    public Observable<ShipmentsExpressResultBO> createExpressShipments(String orderNo,
                                                                        String itemIds) {
        // sentName is taken from the shop name setting, whereas getDeliveryInfo uses the account
        // name.
        String sentName = RetailSettings.getString(RetailSettings.shopName);
        String sentUserId = RetailSettings.getString(RetailSettings.accountId);
        String sentPhone = RetailSettings.getString(RetailSettings.accountMobile);

        // org.json removes a key when its value is null, so a missing setting leaves that field
        // out of extend_param instead of sending null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sentName", sentName);
            jsonObject.put("sentUserId", sentUserId);
            jsonObject.put("sentPhone", sentPhone);
        } catch (JSONException exception) {
            // On failure the error is only logged, and the request still goes out with whatever
            // keys were put before the exception.
            Log.e(TAG, exception.getMessage(), exception);
        }

        // use_express is sent as the string "false" and source as 0, so this platform shipment
        // carries no express company or number. Example extend_param:
        // {"sentName":"S","sentUserId":"7","sentPhone":"138"}.
        return NetFactory.createService(ShipmentsService.class)
                .createExpressShipments(orderNo, String.valueOf(false), 0,
                        itemIds, jsonObject.toString())
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<Object> getDeliveryInfo(String tid, String storeId, String pack_weight, String goods_param_list) {
        // extra starts as an empty string so the request is still sent if building the JSON fails.
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sentName", RetailSettings.getString(RetailSettings.accountName));
            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // source, send_type, position_source, issue and channel are fixed literals, and only tid,
        // storeId, pack_weight, goods_param_list and extra come from the caller.
        return NetFactory.createService(ShipmentsService.class)
                .getDeliveryInfo(tid, storeId, "retail", "21"
                        , "3", pack_weight, "1", goods_param_list
                        , "1", extra)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 填物流单号发货接口
     *
     * @param orderNo    交易编号
     * @param useExpress 是否使用物流单号
     * @param expressId 物流公司id
     * @param expressNo 快递单号
     * @param source     发货来源
     * @param itemIds 商品ids
     * @return 创建结果
     */
    public Observable<ShipmentsExpressResultBO> createExpressShipmentsWithExpressNo(String orderNo, boolean useExpress, String expressId,
                                                                                            String expressNo, int source,
                                                                                            String itemIds) {

        // This builds the same sender JSON as createExpressShipments, but the caller decides
        // useExpress, the express company, the tracking number and the source.
        String sentName = RetailSettings.getString(RetailSettings.shopName);
        String sentUserId = RetailSettings.getString(RetailSettings.accountId);
        String sentPhone = RetailSettings.getString(RetailSettings.accountMobile);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sentName", sentName);
            jsonObject.put("sentUserId", sentUserId);
            jsonObject.put("sentPhone", sentPhone);
        } catch (JSONException exception) {
            Log.e(TAG, exception.getMessage(), exception);
        }

        // The boolean useExpress becomes the string "true" or "false" for the form field.
        return NetFactory.createService(ShipmentsService.class)
                .createExpressShipmentsWithExpressNo(orderNo, String.valueOf(useExpress), expressId, expressNo,
                        source, itemIds, jsonObject.toString())
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 申请自提码接口
     *
     * @param code 自提码数字
     * @param extraInfo 拓展信息
     * @return 结果
     */
    public Observable<BooleanResponseVO> applySelfFetchCode(String code, String extraInfo) {
        // The user id comes from the accountId setting and is not checked for null before it is
        // sent.
        String userId = RetailSettings.getString(RetailSettings.accountId);
        return NetFactory.createService(ShipmentsService.class)
                .applySelfFetchCode(userId, code, extraInfo)
                .compose(new NetCarmenObjectTransformer<>());

    }

    public Observable<ShipmentsWithoutCodeBO> updateWithoutCode(String orderNo, String extraInfo) {
        // This uses the same accountId lookup as applySelfFetchCode and forwards extraInfo
        // unchanged.
        String userId = RetailSettings.getString(RetailSettings.accountId);
        return NetFactory.createService(ShipmentsService.class)
                .updateWithoutCode(userId, orderNo, extraInfo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 获取运费信息
     * @param orderNo 交易编号
     * @return 运费信息
     */
    public Observable<ShipmentsFeeBO> getShipmentsFee(String orderNo, String pack) {
        // This is the same store-id guard as getShipmentsPopups, so a missing or non-positive id
        // fails before any request is made.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        if (kdtId != null && kdtId > 0) {
            return NetFactory.createService(ShipmentsService.class)
                    .getShipmentsFee(kdtId, orderNo, pack)
                    .compose(new NetCarmenObjectTransformer<>());
        } else {
            return Observable.error(new TokenInvalidException());
        }
    }

}
