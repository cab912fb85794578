/*
 * Retrofit endpoints for shop settings: shop info and address, whole-order discount switch, add,
 * delete and query, erase type, the negative stock switch and the stock config query. Most are
 * GETs with query parameters. The shop info update and both address calls are form-encoded POSTs
 * whose body is built from a caller-supplied map, so the caller sets the field names. Responses
 * are envelopes that SettingShopTask unwraps.
 */
package com.youzan.retail.settings.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.bo.ShopAddressInfo;
import com.youzan.retail.settings.bo.ShopInfoBO;
import com.youzan.retail.settings.bo.SuccessResponseBO;
import com.youzan.retail.settings.bo.UpdateShopInfoBO;
import com.youzan.retail.settings.vo.TradeConfigVOWrapper;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SettingShopService {

    /**
     * 商铺信息
     *
     * @return ShopInfoBO
     */
    @GET("youzan.retail.shop.single.shop/1.0.1/query")
    Observable<NetCarmenObjectResponse<ShopInfoBO>> queryShopInfo();

    /**
     * 切换整单优惠
     *
     * @param is_open 是否打开
     * @return SuccessResponseBO
     */
    @GET("youzan.retail.trade.ump.entirediscount.state/1.0.0/switch")
    Observable<NetCarmenObjectResponse<SuccessResponseBO>> switchEntireDiscount(@Query("is_open") int is_open);

    /**
     * 增加整单优惠
     *
     * @param promotionType  优惠类型
     * @param promotionValue 优惠值
     * @return SuccessResponseBO
     */
    @GET("youzan.retail.trade.ump.entirediscount/1.0.0/add")
    Observable<NetCarmenObjectResponse<SuccessResponseBO>> addEntireDiscount(
            @Query("promotion_type") int promotionType,
            @Query("promotion_value") int promotionValue);

    /**
     * 更新店铺信息
     *
     * @param args 店铺信息参数
     * @return UpdateShopInfoBO
     */
    @POST("youzan.retail.shop.single.shop/1.0.0/update")
    @FormUrlEncoded
    Observable<NetCarmenObjectResponse<UpdateShopInfoBO>> updateShopInfo(@FieldMap HashMap<String, String> args);

    /**
     * 设置负库存
     *
     * @param negative_stock_switch 是否打开负库存开关
     * @return Object
     */
    @GET("youzan.retail.stock.config/1.0.0/setting")
    Observable<NetCarmenObjectResponse<Object>> setNegativeStockSwitch(@Query("negative_stock_switch") boolean negative_stock_switch);

    /**
     * 查询 存在的整单优惠
     *
     * @return DiscountBO
     */
    @GET("youzan.retail.trade.ump.entirediscount/1.0.0/get")
    Observable<NetCarmenObjectResponse<DiscountBO>> queryEntireDiscount();

    /**
     * 更新抹零设置
     *
     * @param erase_type 抹零类型
     * @return SuccessResponseBO
     */
    @GET("youzan.retail.trade.ump.entirediscount.erasetype/1.0.0/update")
    Observable<NetCarmenObjectResponse<SuccessResponseBO>> updateEraseType(@Query("erase_type") int erase_type);

    /**
     * 删除 整单优惠
     *
     * @param promotionType  优惠类型
     * @param promotionValue 优惠值
     * @return SuccessResponseBO
     */
    @GET("youzan.retail.trade.ump.entirediscount/1.0.0/del")
    Observable<NetCarmenObjectResponse<SuccessResponseBO>> deleteEntireDiscount(
            @Query("promotion_type") int promotionType,
            @Query("promotion_value") int promotionValue);

    /**
     * Each map entry becomes one form field; the reply payload is a plain string.
     */
    @POST("youzan.retail.shop.single.address/1.0.0/update")
    @FormUrlEncoded
    Observable<NetCarmenObjectResponse<String>> updateShopAddress(@FieldMap HashMap<String, String> args);

    /**
     * Shares the stock.config path with setNegativeStockSwitch; the payload is a wrapper that
     * SettingShopTask unwraps a second time.
     */
    @GET("youzan.retail.stock.config/1.0.0/query")
    Observable<NetCarmenObjectResponse<TradeConfigVOWrapper>> queryTradeConfig();

    /**
     * A query sent as a form-encoded POST, so its filters travel in the body from the map rather
     * than in the URL.
     */
    @POST("youzan.retail.shop.single.address/1.0.0/query")
    @FormUrlEncoded
    Observable<NetCarmenObjectResponse<ShopAddressInfo>> queryShopAddress(@FieldMap HashMap<String, String> args);
}
