/*
 * Holds one bale record as Gson decodes it from JSON and as it is passed between Android
 * components through a Parcel. Each annotated field accepts either a snake_case or a camelCase
 * key, so both spellings of a payload fill the same field. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BaleDTO implements Parcelable{
    @SerializedName(value = "kdt_id", alternate = "kdtId")
    public long kdtId;
    @SerializedName("id")
    public long id;
    @SerializedName("alias")
    public String alias;
    @SerializedName(value = "bale_num", alternate = "baleNum")
    public int baleNum;
    @SerializedName(value = "bale_price", alternate = "balePrice")
    public long balePrice;
    @SerializedName(value = "start_at", alternate = "startAt")
    public long startAt;
    @SerializedName(value = "end_at", alternate = "endAt")
    public long endAt;
    @SerializedName(value = "updated_at", alternate = "updatedAt")
    public long updated_at;
    @SerializedName(value = "preferential_overlay", alternate = "preferentialOverlay")
    public int preferentialOverlay;
    @SerializedName(value = "rule_explain", alternate = "ruleExplain")
    public String ruleExplain;
    @SerializedName("title")
    public String title;
    @SerializedName(value = "goods_ids", alternate = "goodsIds")
    public List<Integer> goodsIdList;
    @SerializedName("status")
    public int status;

    public BaleDTO() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; adding, removing or reordering
     * a field on one side but not the other shifts every later read.
     */
    protected BaleDTO(Parcel in) {
        kdtId = in.readLong();
        id = in.readLong();
        alias = in.readString();
        baleNum = in.readInt();
        balePrice = in.readLong();
        startAt = in.readLong();
        endAt = in.readLong();
        updated_at = in.readLong();
        preferentialOverlay = in.readInt();
        ruleExplain = in.readString();
        title = in.readString();
        // readList fills a list that already exists, so a new ArrayList is created before reading,
        // and the Integer class loader is passed to resolve the boxed elements.
        goodsIdList = new ArrayList<Integer>();
        in.readList(goodsIdList, Integer.class.getClassLoader());
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(kdtId);
        dest.writeLong(id);
        dest.writeString(alias);
        dest.writeInt(baleNum);
        dest.writeLong(balePrice);
        dest.writeLong(startAt);
        dest.writeLong(endAt);
        dest.writeLong(updated_at);
        dest.writeInt(preferentialOverlay);
        dest.writeString(ruleExplain);
        dest.writeString(title);
        dest.writeList(goodsIdList);
        dest.writeInt(status);
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<BaleDTO> CREATOR = new Creator<BaleDTO>() {
        @Override
        public BaleDTO createFromParcel(Parcel in) {
            return new BaleDTO(in);
        }

        @Override
        public BaleDTO[] newArray(int size) {
            return new BaleDTO[size];
        }
    };
}
