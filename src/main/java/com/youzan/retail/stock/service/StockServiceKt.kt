/*
 * Builds StockService from the shared NetServiceFactory with an RxJava2 call adapter, so its
 * methods return Observables.
 */
@file:JvmName("StockServiceKt")

package com.youzan.retail.stock.service

import com.youzan.mobile.zannet.NetServiceFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

fun stockService(): StockService = createService()

/**
 * The base URL is a system property plus gw/oauthentry/ when that property is set, and a fixed
 * default otherwise.
 */
private fun createService(): StockService =
        NetServiceFactory.requireInstance().createRetrofit(System.getProperty("standin.gateway")?.let { it + "gw/oauthentry/" } ?: "https://api-gateway.example/gw/oauthentry/",
                emptyList(),
                listOf(RxJava2CallAdapterFactory.create())).create(StockService::class.java)
