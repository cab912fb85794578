/*
 * A delivery template, filled from JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and each nested valuation rule is packed through
 * FreightRangeDTO's own Parcelable code. @Keep stops the shrinker from renaming the fields that
 * Gson matches by name.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DeliveryTemplateItemDTO implements Parcelable {
    public long id;
    @SerializedName("kdt_id")
    public long kdtId;
    @SerializedName("is_copy_of")
    public String isCopyOf;
    public String name;
    @SerializedName("pay_type")
    public String payType;
    @SerializedName("valuation_type")
    public int valuationType;
    @SerializedName("valuation_rules")
    public List<FreightRangeDTO> valuationRules;
    @SerializedName("is_free_delivery")
    public String isFreeDelivery;
    @SerializedName("use_count")
    public String useCount;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    public String postFee;

    /**
     * Sets only id, name and postFee. The other long and int fields stay 0, and the object fields,
     * including valuationRules, stay null.
     */
    public DeliveryTemplateItemDTO(long id, String name, String postFee) {
        this.id = id;
        this.name = name;
        this.postFee = postFee;
    }

    /**
     * The read order must match writeToParcel line for line; isCopyOf is read after
     * valuationRules, not in declaration order, and any change to one side must be mirrored on the
     * other.
     */
    protected DeliveryTemplateItemDTO(Parcel in) {
        id = in.readLong();
        kdtId = in.readLong();
        name = in.readString();
        payType = in.readString();
        valuationType = in.readInt();
        // Builds each rule through FreightRangeDTO.CREATOR, pairing with writeTypedList in
        // writeToParcel.
        valuationRules = in.createTypedArrayList(FreightRangeDTO.CREATOR);
        isCopyOf = in.readString();
        isFreeDelivery = in.readString();
        useCount = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        postFee = in.readString();
    }

    public static final Creator<DeliveryTemplateItemDTO> CREATOR = new Creator<DeliveryTemplateItemDTO>() {
        @Override
        public DeliveryTemplateItemDTO createFromParcel(Parcel in) {
            return new DeliveryTemplateItemDTO(in);
        }

        @Override
        public DeliveryTemplateItemDTO[] newArray(int size) {
            return new DeliveryTemplateItemDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(kdtId);
        dest.writeString(name);
        dest.writeString(payType);
        dest.writeInt(valuationType);
        // A null valuationRules list is written as a null marker, and createTypedArrayList then
        // reads it back as null.
        dest.writeTypedList(valuationRules);
        dest.writeString(isCopyOf);
        dest.writeString(isFreeDelivery);
        dest.writeString(useCount);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(deletedAt);
        dest.writeString(postFee);
    }
}
