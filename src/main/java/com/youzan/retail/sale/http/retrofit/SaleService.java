/*
 * Declares the Retrofit endpoints for points settings and calculation, order cancellation and
 * order creation; each is a form-encoded POST wrapped in NetCarmenObjectResponse and unwrapped by
 * SaleTask.
 */
package com.youzan.retail.sale.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.sale.http.dto.BooleanDTO;
import com.youzan.retail.sale.http.dto.PointsCalculateRltDTO;
import com.youzan.retail.sale.http.dto.PointsSettingsDTO;
import com.youzan.retail.sale.http.dto.SaleOrderResultDTO;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SaleService {

	@FormUrlEncoded
	@POST("youzan.retail.ump.pointsstore.settings/1.0.0/get")
	Observable<NetCarmenObjectResponse<PointsSettingsDTO>> getPointsSettings(@Field("source") String platform);

	@FormUrlEncoded
	@POST("youzan.retail.trade.scrm.order.points/1.0.0/calculate")
	Observable<NetCarmenObjectResponse<PointsCalculateRltDTO>> calculatePoints(@Field("order_no") String orderNo,
																			   @Field("buyer_id") long buyerId);

	/**
	 * remark comes before order_no and both are Strings, so a swapped call compiles;
	 * SaleTask.cancelOrder passes its reason as remark.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.trade.order/1.0.0/cancel")
	Observable<NetCarmenObjectResponse<BooleanDTO>> cancelOrder(@Field("remark") String remark, @Field("order_no") String orderNo);

	/**
	 * Each map entry becomes one form field, so keys must be the wire names; SaleTask.createOrder
	 * fills them, with nested data pre-serialized to JSON strings.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.trade.order/1.0.0/create")
	Observable<NetCarmenObjectResponse<SaleOrderResultDTO>> createOrder(
			@FieldMap Map<String, String> fields
	);
}
