/*
 * A goods unit with its name, id and status, each filled by Gson from the matching JSON key.
 */
package com.youzan.retail.goods.http.dto;

import com.google.gson.annotations.SerializedName;

public class GoodsUnitDTO {

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public long id;

    @SerializedName("status")
    public int status;

}
