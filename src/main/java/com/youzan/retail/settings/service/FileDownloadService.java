package com.youzan.retail.settings.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 下载文件service
 */
public interface FileDownloadService {

    /**
     * 下载文件
     *
     * @param fileUrl 文件地址
     * @return 响应体
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
