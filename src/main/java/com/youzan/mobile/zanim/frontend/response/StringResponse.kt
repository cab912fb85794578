package com.youzan.mobile.zanim.frontend.response

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

/**
 * Response 的返回结果使用 String 表示
 */
data class StringResponse(
        @SerializedName("response") val response: String
): BaseResponse()
