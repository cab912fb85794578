/*
 * Holds one goods group as Gson decodes it, used as the element type of
 * OnlineGoodsDetailDTO.selectedGroups. Most annotated fields accept both a camelCase and a
 * snake_case key, so one class reads either response shape.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineGoodsGroupDTO {
    public int size;
    public int type;
    public String title;
    public int price;
    @SerializedName(value = "updateTime", alternate = {"update_time"})
    public String updateTime;
    @SerializedName("alias")
    public String alias;
    @SerializedName(value = "isDefault", alternate = {"is_default"})
    public int isDefault;
    @SerializedName(value = "isDelete", alternate = {"is_delete"})
    public int isDelete;
    @SerializedName(value = "isLock", alternate = {"is_lock"})
    public int isLock;
    /**
     * The alternate key is create_time, not created_time, so a response using created_time leaves
     * this field null.
     */
    @SerializedName(value = "createdTime", alternate = {"create_time"})
    public String createdTime;
    @SerializedName(value = "showTitle", alternate = {"show_title"})
    public int showTitle;
    @SerializedName(value = "groupId", alternate = {"group_id"})
    public int groupId;
    @SerializedName(value = "itemCount", alternate = {"item_count"})
    public int itemCount;
    @SerializedName(value = "kdtId", alternate = {"kdt_id"})
    public int kdtId;
    public int cart;
    @SerializedName("content")
    public String content;
}
