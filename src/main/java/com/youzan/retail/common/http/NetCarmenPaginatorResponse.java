/*
 * Wraps a paginated payload in data and a server error in errorResponse;
 * CarmenPaginatorCheckerTransformer rejects it when data is null.
 */
package com.youzan.retail.common.http;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.zannet.response.NetCarmenErrorResponse;

public class NetCarmenPaginatorResponse<T> {
    @SerializedName("data")
    public NetCarmenPaginatorDataResponse<T> data;
    public NetCarmenErrorResponse errorResponse;

}
