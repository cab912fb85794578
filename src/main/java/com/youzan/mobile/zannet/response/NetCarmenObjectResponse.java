package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

/**
 * Gateway reply holding one object: either "response" or "error_response" is set.
 */
@Keep
public class NetCarmenObjectResponse<T> {
    public T response;
    /**
     * Named after the JSON key; null when the reply lacks it.
     */
    public NetCarmenErrorResponse error_response;
}
