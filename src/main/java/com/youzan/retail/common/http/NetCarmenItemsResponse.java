/*
 * Gson model for a reply that holds either a success payload in response or an error in
 * error_response; the payload itself may arrive under items, data or list.
 */
package com.youzan.retail.common.http;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.zannet.response.NetCarmenErrorResponse;

@Keep
public class NetCarmenItemsResponse<T> {

    public CarmenItemsResponse<T> response;
    public NetCarmenErrorResponse error_response;

    @Keep
    public static class CarmenItemsResponse<R> {

        @SerializedName("items")
        public R items;
        @SerializedName("data")
        public R data;
        @SerializedName("list")
        public R list;

        /**
         * Returns the first non-null of items, list, data, in that order; with items null, list
         * [a] and data [b], it returns [a]. Returns null when all three are null.
         */
        public R getData() {
            if (items != null) {
                return items;
            }
            return list != null ? list : data;
        }

        @SerializedName("page_size")
        public int pageSize;
        @SerializedName("page_no")
        public int pageNo;
        public int total;
    }

}
