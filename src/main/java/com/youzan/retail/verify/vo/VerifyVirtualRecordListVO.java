/*
 * Describes one virtual-goods verification record in a list, parsed by Gson; it is not Parcelable
 * and has no methods.
 */
package com.youzan.retail.verify.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VerifyVirtualRecordListVO {
    /**
     * title has no annotation, so its JSON key is the field name itself.
     */
    public String title;//虚拟商品名称
    @SerializedName("customer_name")
    public String customerName;//核销的客户
    @SerializedName("verify_person")
    public String verifyPerson;//核销员工
    @SerializedName("item_num")
    public String itemNum;//核销数量
    @SerializedName("pay_price")
    public String payPrice;//总金额
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("use_time")
    public String useTime;//核销时间
    @SerializedName("user_id")
    public String userId;
}
