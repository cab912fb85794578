/*
 * Declares the Retrofit endpoints for prepaid card rules, signing status, receipts and order
 * creation. Reads are GETs with @Query parameters, while createOrder and signProtocol are
 * form-encoded POSTs with @Field parameters. Each response is a NetCarmenObjectResponse, which
 * PrepayTask unwraps.
 */
package com.youzan.retail.prepay.service.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleDetailBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.bo.ToBSignBO;
import com.youzan.retail.prepay.bo.ToCSignBO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them against its base URL; createOrder takes
 * the rule version and number, amount, channel type, buyer and cashier fields, and signProtocol
 * sends only buyer_id.
 */
public interface PrepayService {

    /**
     * 获取商家签约状态
     */
    @GET("youzan.retail.scrm.prepaidcard.sign/1.0.0/get")
    Observable<NetCarmenObjectResponse<ToBSignBO>> getToBSign();

    /**
     * 获取规则列表
     */
    @GET("youzan.retail.scrm.prepaidcard/1.0.0/find")
    Observable<NetCarmenObjectResponse<RuleListBO>> findRules(@Query("page_size") int pageSize, @Query("page") int pageNo);

    /**
     * 获取规则详情
     */
    @GET("youzan.retail.scrm.prepaidcard/1.0.0/get")
    Observable<NetCarmenObjectResponse<RuleDetailBO>> getRuleDetail(@Query("sku_id") Long skuId);

    /**
     * 获取回执
     */
    @GET("youzan.retail.scrm.prepaidcard.receipt/1.0.0/get")
    Observable<NetCarmenObjectResponse<Object>> getReceipt(@Query("recharge_no") String rechargeNo);

    /**
     * 创建储值订单
     */
    @FormUrlEncoded
    @POST("youzan.retail.pay.recharge.prepaidcard/1.0.0/create")
    Observable<NetCarmenObjectResponse<PrepayOrderBO>> createOrder(@Field("prepaid_card_rule_version") String ruleVersion,
                                                   @Field("prepaid_card_rule_no") String ruleNo,
                                                   @Field("pay_amount") long payAmount,
                                                   @Field("channel_type") int channelType,
                                                   @Field("buyer_id") String buyerId,
                                                   @Field("cashier_name") String cashierName,
                                                   @Field("cashier_phone") String cashierPhone);

    /**
     * 获取档主的签约状态
     */
    @FormUrlEncoded
    @POST("youzan.retail.pay.protocol/1.0.0/signprotocol")
    Observable<NetCarmenObjectResponse<ToCSignBO>> signProtocol(@Field("buyer_id") Long buyerId);

}
