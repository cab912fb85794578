/*
 * Wraps the ShopService endpoints in Observables of their unwrapped payloads. Each method builds a
 * fresh service through NetFactory, calls one endpoint and composes NetCarmenObjectTransformer to
 * strip the response envelope. switchShop also maps the result down to its success flag, and
 * queryTemplate adds a device tag. Nothing is sent until the caller subscribes.
 */
package com.youzan.retail.shop.service;

import com.youzan.normandy.shop.vo.ShopSwitchResultVO;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.common.utils.AppUtil;
import com.youzan.retail.shop.model.ShopCarmenObject;
import com.youzan.retail.shop.service.response.CategoryResponse;
import com.youzan.retail.shop.service.response.CheckShopNameResponse;
import com.youzan.retail.shop.service.response.CreateShopResponse;

import retrofit2.http.Field;

import rx.Observable;
import rx.functions.Func1;

/**
 * Shop Task集合
 */
public class ShopTask {

    /**
     * 查询主营行业
     */
    public Observable<CategoryResponse> queryCategories(int shopType) {
        // The diamond lets the transformer's type arguments be inferred from the Observable it is
        // composed onto.
        return NetFactory.createService(ShopService.class)
                .queryCategories(shopType)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Emits the whole page object, so callers read the shops and paging numbers from one value.
     */
    public Observable<ShopCarmenObject> queryShops(int pageSize, int pageNum) {
        return NetFactory.createService(ShopService.class)
                .queryShops(pageSize, pageNum)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<ShopCarmenObject>, ShopCarmenObject>());
    }

    public Observable<CheckShopNameResponse> checkShopName(@Field("shop_name") String name) {
        return NetFactory.createService(ShopService.class)
                .checkShopName(name)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<CheckShopNameResponse>, CheckShopNameResponse>());
    }

    public Observable<CreateShopResponse> createShop(@Field("shop_name") String name,
                                                    @Field("business") int categoryId,
                                                    @Field("province") String province,
                                                    @Field("city") String city,
                                                    @Field("area") String area,
                                                    @Field("address") String address) {
        // The seventh argument fills county_id with the fixed value 2 for every shop created
        // through this method.
        return NetFactory.createService(ShopService.class)
                .createShop(name, categoryId, province, city, area, address,
                        2)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<CreateShopResponse>, CreateShopResponse>());
    }

    /**
     * Requests a verification-ticket print for the given order number and record id; the payload
     * passes through untyped as Object.
     */
    public Observable<Object> printVerificationTicket(String orderNo, String recordId) {
        return NetFactory.createService(ShopService.class)
                .printVerificationTicket(orderNo, recordId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Emits the server's success flag rather than the whole ShopSwitchResultVO, so callers branch
     * on a Boolean.
     */
    public Observable<Boolean> switchShop(String kdtId, String sn, String deviceType) {
        return NetFactory.createService(ShopService.class)
                .switchShop(kdtId, sn, deviceType)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<ShopSwitchResultVO>, ShopSwitchResultVO>())
                .map(new Func1<ShopSwitchResultVO, Boolean>() {
                    @Override
                    public Boolean call(ShopSwitchResultVO shopSwitchResultVO) {
                        return shopSwitchResultVO.success;
                    }
                });
    }

    public Observable<Object> queryTemplate(String business) {
        // The retail_source value is built from the app version name, e.g. a version name v gives
        // ANDROID-RETAILHD-v.
        final String deviceInfo = "ANDROID-RETAILHD-" + AppUtil.getVersionName();
        return NetFactory.createService(ShopService.class)
                .queryTemplate(business, deviceInfo)
                .compose(new NetCarmenObjectTransformer<>());
    }

}
