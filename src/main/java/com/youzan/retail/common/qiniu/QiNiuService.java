package com.youzan.retail.common.qiniu;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface QiNiuService {

	/**
	 * Relative path, resolved against the base URL of the default service from NetFactory.
	 */
	@GET("youzan.retailhq.shop.group.loadimage/1.0.0/gettoken")
	Observable<NetCarmenObjectResponse<QiNiuTokenGetResult>> getUploadToken();

	/**
	 * upload file, to the upload host that is the service's base URL
	 *
	 * @param token the upload token
	 * @param part the request file part
	 * @return upload result, with "attachment_full_url" key
	 */
	@Multipart
	@POST(".")
	Observable<NetResponse<Map<String, String>>> uploadFile(@Part("token") RequestBody token,
			@Part MultipartBody.Part part);
}
