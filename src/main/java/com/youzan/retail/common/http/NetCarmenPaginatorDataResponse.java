/*
 * Gson model for one page of items plus a paginator that carries page size, total count and page
 * number.
 */
package com.youzan.retail.common.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetCarmenPaginatorDataResponse<T> {
    @SerializedName("items")
    public List<T> items;

    @SerializedName("paginator")
    public Paginator paginator;

    public static class Paginator {
        /**
         * The alternate names let these fields read either camelCase or snake_case keys.
         */
        @SerializedName(value = "pageSize", alternate = {"page_size"})
        public long pageSize;

        @SerializedName(value = "totalCount", alternate = {"total_count"})
        public long totalCount;

        @SerializedName("page")
        public long page;
    }
}
