/*
 * Gson maps the JSON field response onto token, which stays null when absent.
 */
package com.youzan.mobile.zanim.frontend.conversation.remote.response

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

class TokenResponse : BaseResponse() {

    @SerializedName("response")
    var token: String? = null
}
