/*
 * Declares the Retrofit endpoints for paying an order: symbol, store card, cash and third-party
 * pay, plus polling a pay result and fetching a QR code payload. Every call is a form-encoded POST
 * whose Observable emits the raw NetCarmenObjectResponse wrapper. PayTask fills kdt_id from
 * settings and unwraps the reply with NetCarmenObjectTransformer, so callers normally go through
 * PayTask.
 */
package com.youzan.retail.sale.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.sale.http.dto.PayQueryRltDTO;
import com.youzan.retail.sale.http.dto.PayResultDTO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PayService {

	@FormUrlEncoded
	@POST("youzan.retail.trade.api.service.pay/1.0.0/symbolpay")
	Observable<NetCarmenObjectResponse<PayResultDTO>> paySymbol(@Field("symbol_pay_type") int symbolPayType,
																@Field("pay_amount") long payAmount,
																@Field("order_no") String orderNo,
																@Field("kdt_id") long kdtId);


	/**
	 * Answers with PayQueryRltDTO rather than PayResultDTO; PayTask converts it with toPayResult.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.trade.api.service.pay/1.0.0/query")
	Observable<NetCarmenObjectResponse<PayQueryRltDTO>> queryPayResult(@Field("order_no") String orderNo,
																	   @Field("kdt_id") long kdtId);

	/**
	 * The payload is a plain String; PayTask parses it as JSON and reads its url key.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.trade.api.service.pay/1.0.0/qrcode")
	Observable<NetCarmenObjectResponse<String>> fetchPayQrCode(@Field("order_no") String orderNo,
															   @Field("kdt_id") long kdtId,
															   @Field("pay_amount") long payAmount);

	/**
	 * kdt_id carries the store id, like in the other calls.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.trade.api.service.pay/1.0.0/storecardpay")
	Observable<NetCarmenObjectResponse<PayResultDTO>> storeCardPay(@Field("order_no") String orderNo,
																   @Field("kdt_id") long kdtId,
																   @Field("pay_amount") long payAmount,
																   @Field("buyer_id") long buyerId);

	/**
	 * Three long amounts share one signature, so swapping realPay, payAmount and change at a call
	 * site still compiles; PayTask.cashPay passes them in this order.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.trade.api.service.pay/1.0.0/cashpay")
	Observable<NetCarmenObjectResponse<PayResultDTO>> cashPay(@Field("order_no") String orderNo,
															  @Field("kdt_id") long kdtId,
															  @Field("real_pay") long realPay,
															  @Field("pay_amount") long payAmount,
															  @Field("change_pay") long change);

	/**
	 * Like queryPayResult, the reply is a PayQueryRltDTO, which PayTask converts to PayResultDTO.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.trade.api.service.pay/1.0.0/thirdpay")
	Observable<NetCarmenObjectResponse<PayQueryRltDTO>> thirdPay(@Field("order_no") String orderNo,
															   @Field("kdt_id")long kdtId,
															   @Field("pay_amount")long payAmount,
															   @Field("auth_code")String authCode);
}
