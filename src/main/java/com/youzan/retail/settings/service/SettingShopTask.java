/*
 * Thin wrappers over SettingShopService for the shop settings screens. Each method gets a service
 * from NetFactory, calls one endpoint and composes NetCarmenObjectTransformer, so subscribers
 * receive the payload instead of the envelope. Only two methods add logic: switchEntireDiscount
 * maps its boolean to 1 or 0, and queryTradeConfig takes the inner config out of its wrapper.
 * Nothing is sent until the returned Observable is subscribed.
 */
package com.youzan.retail.settings.service;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.bo.ShopAddressInfo;
import com.youzan.retail.settings.bo.ShopInfoBO;
import com.youzan.retail.settings.bo.SuccessResponseBO;
import com.youzan.retail.settings.bo.UpdateShopInfoBO;
import com.youzan.retail.settings.vo.TradeConfigVOWrapper;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class SettingShopTask {

    /**
     * 店铺信息
     *
     * @return ShopInfoBO
     */
    public Observable<ShopInfoBO> queryShopInfo() {
        return NetFactory.createService(SettingShopService.class)
                .queryShopInfo()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 更新抹零设置
     *
     * @param erase_type 抹零类型
     * @return SuccessResponseBO
     */
    public Observable<SuccessResponseBO> updateEraseType(int erase_type) {

        return NetFactory.createService(SettingShopService.class)
                .updateEraseType(erase_type)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 增加整单优惠
     *
     * @param promotionType  优惠类型
     * @param promotionValue 优惠值
     * @return SuccessResponseBO
     */
    public Observable<SuccessResponseBO> addEntireDiscount(int promotionType,
                                                           int promotionValue) {
        return NetFactory.createService(SettingShopService.class)
                .addEntireDiscount(promotionType, promotionValue)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 更新店铺信息
     *
     * @param shopBO 店铺信息参数
     * @return UpdateShopInfoBO
     */
    public Observable<UpdateShopInfoBO> updateShopInfo(HashMap shopBO) {
        // The raw HashMap is passed straight through; its keys become form field names, and
        // Retrofit rejects a map that holds a null key or value.
        return NetFactory.createService(SettingShopService.class)
                .updateShopInfo(shopBO)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 切换整单优惠
     *
     * @param open 是否打开
     * @return SuccessResponseBO
     */
    public Observable<SuccessResponseBO> switchEntireDiscount(boolean open) {
        // true sends is_open=1 and false sends is_open=0.
        return NetFactory.createService(SettingShopService.class)
                .switchEntireDiscount(open ? 1 : 0)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 查询 整单优惠
     *
     * @return DiscountBO
     */
    public Observable<DiscountBO> queryEntireDiscount() {
        return NetFactory.createService(SettingShopService.class)
                .queryEntireDiscount()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 删除 整单优惠
     *
     * @param promotionType  优惠类型
     * @param promotionValue 优惠值
     * @return SuccessResponseBO
     */
    public Observable<SuccessResponseBO> deleteEntireDiscount(int promotionType, int promotionValue) {
        // Takes the same type and value pair as addEntireDiscount to identify the entry to delete.
        return NetFactory.createService(SettingShopService.class)
                .deleteEntireDiscount(promotionType, promotionValue)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Same map-to-form rules as updateShopInfo; the payload is a bare string.
     */
    public Observable<String> updateShopAddress(HashMap shopAddressInfo) {
        return NetFactory.createService(SettingShopService.class)
                .updateShopAddress(shopAddressInfo)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The boolean goes into the query as true or false, not as 1 or 0 like switchEntireDiscount.
     */
    public Observable<Object> setNegativeStock(boolean negativeStock) {
        return NetFactory.createService(SettingShopService.class)
                .setNegativeStockSwitch(negativeStock)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<TradeConfigVOWrapper.TradeConfigVO> queryTradeConfig() {
        // Unwraps twice: the transformer yields TradeConfigVOWrapper, and the map below returns
        // its tradeConfig field.
        return NetFactory.createService(SettingShopService.class)
                .queryTradeConfig()
                .compose(new NetCarmenObjectTransformer<>())
                .map(new Func1<TradeConfigVOWrapper, TradeConfigVOWrapper.TradeConfigVO>() {
                    @Override
                    public TradeConfigVOWrapper.TradeConfigVO call(TradeConfigVOWrapper tradeConfigVO) {
                        // A null wrapper maps to null instead of throwing; RxJava 1 lets map emit
                        // null, so subscribers must handle a null config.
                        if (tradeConfigVO == null) {
                            return null;
                        }
                        return tradeConfigVO.tradeConfig;
                    }
                });
    }

    public Observable<ShopAddressInfo> queryShopAddress(HashMap shopAddressInfo) {
        // The filters are supplied in the map and sent as the form body of a POST.
        return NetFactory.createService(SettingShopService.class)
                .queryShopAddress(shopAddressInfo)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
