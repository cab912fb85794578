/*
 * Holds one signed agreement record. Gson fills it from the JSON keys named in each
 * @SerializedName, and it is passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order and with the same types. CREATOR
 * rebuilds instances by calling that constructor.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ToCSignBO implements Parcelable {
    //协议是否有效
    @SerializedName("valid")
    public boolean valid;
    //协议纸质版编号
    @SerializedName("contract_protocol_no")
    public String contract_protocolNo;
    //店铺id
    @SerializedName("mch_id")
    public long mchId;
    //协议开始时间
    @SerializedName("valid_start_time")
    public long validStartTime;
    //合作方商户id
    @SerializedName("partner_b_id")
    public long partnerBId;
    //协议结束时间
    @SerializedName("valid_end_time")
    public long validEndTime;
    //协议电子版创建时间
    @SerializedName("create_time")
    public long createTime;
    //协议电子版编号
    @SerializedName("contract_no")
    public String contractNo;
    //订单id
    @SerializedName("out_order_id")
    public String outOrderId;
    //电子协议更新时间
    @SerializedName("update_time")
    public long updateTime;
    /**
     * Record id from the "id" key, parcelled as an int, while the store and partner merchant ids
     * are longs.
     */
    @SerializedName("id")
    public int id;
    //合作方id
    @SerializedName("partner_id")
    public int partnerId;


    /**
     * Empty constructor for building the object field by field or through Gson; every field starts
     * at false, 0 or null.
     */
    public ToCSignBO() {

    }


    protected ToCSignBO(Parcel in) {
        // The boolean travels as one byte: any non-zero value reads back as true, matching the 1
        // or 0 that writeToParcel writes.
        valid = in.readByte() != 0;
        // Reads follow exactly the write order in writeToParcel; moving or retyping one field here
        // without the same change there shifts every later value.
        contract_protocolNo = in.readString();
        mchId = in.readLong();
        validStartTime = in.readLong();
        partnerBId = in.readLong();
        validEndTime = in.readLong();
        createTime = in.readLong();
        contractNo = in.readString();
        outOrderId = in.readString();
        updateTime = in.readLong();
        id = in.readInt();
        partnerId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(contract_protocolNo);
        dest.writeLong(mchId);
        dest.writeLong(validStartTime);
        dest.writeLong(partnerBId);
        dest.writeLong(validEndTime);
        dest.writeLong(createTime);
        dest.writeString(contractNo);
        dest.writeString(outOrderId);
        dest.writeLong(updateTime);
        dest.writeInt(id);
        dest.writeInt(partnerId);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so it reports no content flags.
        return 0;
    }

    public static final Creator<ToCSignBO> CREATOR = new Creator<ToCSignBO>() {
        @Override
        public ToCSignBO createFromParcel(Parcel in) {
            return new ToCSignBO(in);
        }

        @Override
        public ToCSignBO[] newArray(int size) {
            return new ToCSignBO[size];
        }
    };




}
