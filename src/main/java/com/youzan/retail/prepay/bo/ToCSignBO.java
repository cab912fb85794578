/*
 * Holds a JSON record of contract and partner identifiers, a valid flag and start, end, create and
 * update times, and carries it between components as a Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, which differs from the declaration order.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ToCSignBO implements Parcelable {

    @SerializedName("valid")
    public boolean valid;
    /**
     * The JSON key contract_protocol_no maps to this field; the annotation, not the field name,
     * decides the key, so the field can be renamed as long as the annotation stays.
     */
    @SerializedName("contract_protocol_no")
    public String contract_protocolNo;
    @SerializedName("mch_id")
    public long mchId;
    @SerializedName("valid_start_time")
    public long validStartTime;
    @SerializedName("partner_b_id")
    public long partnerBId;
    @SerializedName("valid_end_time")
    public long validEndTime;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("out_order_id")
    public String outOrderId;
    @SerializedName("update_time")
    public long updateTime;
    @SerializedName("id")
    public int id;
    @SerializedName("contract_no")
    public String contractNo;
    @SerializedName("partner_id")
    public int partnerId;

    public ToCSignBO() {
    }

    protected ToCSignBO(Parcel in) {
        // valid is carried as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        valid = in.readByte() != 0;
        contract_protocolNo = in.readString();
        mchId = in.readLong();
        validStartTime = in.readLong();
        partnerBId = in.readLong();
        validEndTime = in.readLong();
        createTime = in.readLong();
        // contractNo is read before outOrderId, the reverse of their declaration order, to match
        // writeToParcel.
        contractNo = in.readString();
        outOrderId = in.readString();
        updateTime = in.readLong();
        // id and partnerId are ints, read last in the same order writeToParcel writes them.
        id = in.readInt();
        partnerId = in.readInt();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte written here must stay first, since the constructor reads it before any other
        // field.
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
}
