/*
 * Declares the Retrofit endpoints for paying and querying prepaid recharges. Each method is a
 * form-encoded POST whose @Field names set the request keys, and each returns the server's
 * NetCarmenObjectResponse wrapper, which PrepayPayTask unwraps. The recharge number links the
 * calls: the pay calls send it with the amount and buyer, and queryRecharge sends it to read the
 * status back.
 */
package com.youzan.retail.prepay.service.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.PrepayQueryResultBO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PrepayPayService {

    /**
     * The mark pay type goes out as a plain int code under symbol_pay_type.
     */
    @FormUrlEncoded
    @POST("youzan.retail.pay.recharge.prepaidcard.symbol/1.0.0/pay")
    Observable<NetCarmenObjectResponse<PrepayPayResultBO>> symbolPay(@Field("symbol_pay_type") int symbolPayType,
                                                     @Field("pay_amount") long payAmount,
                                                     @Field("recharge_no") String rechargeNo,
                                                     @Field("goods_name") String goodsName,
                                                     @Field("buyer_id") String buyerId);

    /**
     * RemotePrepayOrder sends this once per second while polling.
     */
    @FormUrlEncoded
    @POST("youzan.retail.pay.recharge/1.0.0/query")
    Observable<NetCarmenObjectResponse<PrepayQueryResultBO>> queryRecharge(@Field("request_id") String requestId, @Field("recharge_no") String rechargeNo);

    /**
     * Sends real_pay, pay_amount and change_pay together, exactly as PrepayPayTask.cashPay passes
     * them, with no check on the client.
     */
    @FormUrlEncoded
    @POST("youzan.retail.pay.recharge.prepaidcard/1.0.0/cashpay")
    Observable<NetCarmenObjectResponse<PrepayPayResultBO>> cashPay(@Field("recharge_no") String rechargeNo,
                                                   @Field("goods_name") String goodsName,
                                                   @Field("real_pay") long realPay,
                                                   @Field("pay_amount") long payAmount,
                                                   @Field("change_pay") long changePay,
                                                   @Field("buyer_id") String buyerId);

    /**
     * Takes the same recharge, goods and buyer fields as cashPay, plus auth_code and a single
     * amount.
     */
    @FormUrlEncoded
    @POST("youzan.retail.pay.recharge.prepaidcard/1.0.0/thirdpay")
    Observable<NetCarmenObjectResponse<PrepayPayResultBO>> thirdPay(@Field("recharge_no") String rechargeNo,
                                                    @Field("goods_name") String goodsName,
                                                    @Field("pay_amount") long payAmount,
                                                    @Field("buyer_id") String buyerId,
                                                    @Field("auth_code") String authCode);
}
