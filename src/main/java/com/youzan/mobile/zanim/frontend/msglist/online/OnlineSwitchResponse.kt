/*
 * Gson maps the JSON field response into a string that only this class can set.
 */
package com.youzan.mobile.zanim.frontend.msglist.online

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

class OnlineSwitchResponse : BaseResponse(){
        @SerializedName("response")
        var response: String? = null
            private set

    }
