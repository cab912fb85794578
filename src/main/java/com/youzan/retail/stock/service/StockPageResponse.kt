package com.youzan.retail.stock.service

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 分页数据类
 */
@Keep
data class StockPageResponse<T>(
        @SerializedName("paginator")
        val paginator: PaginatorDTO? = null,
        @SerializedName("items")
        val items: List<T>? = null
)
