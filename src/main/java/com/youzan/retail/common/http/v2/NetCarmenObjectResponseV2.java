package com.youzan.retail.common.http.v2;

/**
 * A gateway reply whose error part has a service's own type: {"response": R} or
 * {"error_response": E}.
 */
public class NetCarmenObjectResponseV2<R, E extends ErrorResponseV2> {
    /**
     * Named after the reply's JSON keys, so renaming a field breaks the match.
     */
    public R response;
    public E error_response;
}
