/*
 * Extends BaseResponse with a typed payload that Gson fills from the JSON "response" field.
 */
package com.youzan.mobile.remote.response;

import com.google.gson.annotations.SerializedName;

public class CarmenResponse<T> extends BaseResponse {
    @SerializedName("response")
    public T response;
}
