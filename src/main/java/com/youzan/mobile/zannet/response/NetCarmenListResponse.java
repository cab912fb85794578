package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

/**
 * Gateway reply whose "response" object carries its payload under "list".
 */
@Keep
public class NetCarmenListResponse<T> {
    public CarmenListResponse<T> response;
    /**
     * Names match the JSON keys; an object absent from the reply stays null.
     */
    public NetCarmenErrorResponse error_response;

    @Keep
    public static class CarmenListResponse<R> {
        public R list;
    }
}
