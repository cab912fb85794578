package com.youzan.retail.stock.service

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 分页信息实体
 */

@Keep
data class PaginatorDTO(
        @SerializedName("pageSize") val pageSize: Int? = null,
        @SerializedName("page") val page: Int? = null,
        @SerializedName("totalCount") val totalCount: Int? = null
        )
