/*
 * A single endpoint that fetches an upload token for offline log files.
 */
package com.youzan.retail.settings.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 离线日志上传凭证接口调用
 */
public interface OfflineLogService {
    @GET("youzan.retail.shop.single.pubfileuploadtoken/1.0.0/query")
    Observable<NetCarmenObjectResponse<String>> queryUploadToken();
}
