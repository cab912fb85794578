package com.youzan.mobile.zanim.frontend.response

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

/**
 * Response 的返回结果使用 Int 表示
 */
data class IntResponse(
        @SerializedName("response") val reult: Int
): BaseResponse()
