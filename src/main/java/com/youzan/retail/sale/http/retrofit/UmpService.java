/*
 * Declares two Retrofit endpoints that pull member-price goods and bale lists in batches, each a
 * form-encoded POST wrapped in NetCarmenObjectResponse.
 */
package com.youzan.retail.sale.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.sale.http.dto.BaleListDTO;
import com.youzan.retail.sale.http.dto.MemberPriceGoodsWrapperDTO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UmpService {

	@FormUrlEncoded
	@POST("youzan.retail.ump.customerdiscount.increment.activity/1.0.0/get")
	Observable<NetCarmenObjectResponse<MemberPriceGoodsWrapperDTO>> getMemberPriceGoods(
			@Field("last_pull_time") long lastPullTime,
			@Field("num") int num);

	/**
	 * Unlike getMemberPriceGoods, this call carries kdt_id, which UmpTask takes from its caller
	 * rather than from settings.
	 */
	@FormUrlEncoded
	@POST("youzan.retail.ump.bale.offline.list/1.0.0/find")
	Observable<NetCarmenObjectResponse<BaleListDTO>> findBaleList(
			@Field("kdt_id") long kdtId,
			@Field("limit") int limit,
			@Field("last_update_time") long lastUpdateTime
	);
}
