package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

/**
 * Reply of the non-gateway services: success is top-level code 0, or code 10000 inside a nested
 * "response" object when one is present.
 */
@Keep
public class NetResponse<T> {
    public int code;
    public String msg;
    public T data;
    public InnerResponse<T> response;

    @Keep
    public static class InnerResponse<R> {
        public int code;
        /**
         * The nested text sits under "desc", while the top level uses "msg".
         */
        public String desc;
        public R data;
    }
}
