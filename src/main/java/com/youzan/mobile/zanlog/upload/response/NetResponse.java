package com.youzan.mobile.zanlog.upload.response;

import com.google.gson.annotations.SerializedName;

/**
 * A log-upload service reply: either flat ({"code", "msg", "data"}) or nested under "response".
 */
public class NetResponse<R> {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public R data;
    /**
     * Set only when the reply nests its fields under "response"; the top-level fields then keep
     * Gson's defaults (0 or null).
     */
    @SerializedName("response")
    public Inner<R> response;

    public static class Inner<R> {
        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public R data;
    }
}
