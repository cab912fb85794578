package com.youzan.retail.settings.service

import com.youzan.mobile.zannet.NetServiceFactory
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer
import com.youzan.retail.settings.dto.AppVersionDTO

import io.reactivex.Observable

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class SettingVersionTask {

    /**
     * A new Retrofit instance and service proxy are built on every call. The transformer converts
     * the wrapped response into a stream of AppVersionDTO.
     */
    fun loadLatestVersion(appChannel: Int): Observable<AppVersionDTO> {
        return NetServiceFactory.requireInstance().createRetrofit("https://gateway.example/gw/oauthentry/",
                emptyList(),
                listOf(RxJava2CallAdapterFactory.create()))
                .create(SettingVersionService::class.java)
                .requestLatestVersion(appChannel)
                .compose(NetCarmenObjectTransformer())
    }
}
