package com.youzan.mobile.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * A gateway reply: a failure carries "error_response" (code, msg, sub_code, sub_data); a
 * success has none.
 */
public class BaseResponse {
    /**
     * Null on success; numeric fields absent from the reply stay 0.
     */
    @SerializedName("error_response")
    public ErrorResponse errorResponse;

    public static class ErrorResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("sub_code")
        public int subCode;
        @SerializedName("sub_data")
        public String subData;
    }
}
