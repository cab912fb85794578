/*
 * Holds one page of points goods plus a flag that tells whether more pages follow.
 */
package com.youzan.retail.goods.http.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointGoodsWrapperDTO {

    @SerializedName("has_next")
    private int hasNext;
    @SerializedName("items")
    private List<PointGoodsDTO> items;

    /**
     * Any non-zero has_next, such as 1, gives true; 0, or a missing key that leaves the default 0,
     * gives false.
     */
    public boolean hasNext() {
        return hasNext != 0;
    }

    public List<PointGoodsDTO> getItems() {
        return items;
    }
}
