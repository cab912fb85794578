/*
 * Holds one page of goods list rows together with a paginator whose empty type keeps none of its
 * JSON content.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class OnlineGoodsListDTO {

    @SerializedName("items")
    public List<OnlineGoodsListItemDTO> items;
    @SerializedName("paginator")
    public PaginatorBean paginator;

    public static class PaginatorBean {

    }

}
