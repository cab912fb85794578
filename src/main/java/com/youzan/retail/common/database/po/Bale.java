/*
 * Holds one row of the BALE table and carries it between Android components as a Parcelable.
 * Values enter through the all-fields constructor, the setters, or the Parcel constructor. The
 * 13-argument constructor must follow the DAO's column order. writeToParcel and the Parcel
 * constructor must follow one shared field order. Adding a field therefore means updating the
 * constructor, getters and setters, both parcel methods, and the DAO's Properties, createTable,
 * readEntity and bindValues.
 */
package com.youzan.retail.common.database.po;

import android.os.Parcel;
import android.os.Parcelable;
/**
 * Entity row for table BALE: one package deal (a set of goods sold together at one price), keyed
 * by the activity id. goodsIdList holds the goods ids as a JSON array text.
 */
public class Bale implements Parcelable {
    /**
     * Every field is a boxed type or String, so a NULL column or an unset value stays null instead
     * of becoming 0.
     */
    private Long id;
    private Long kdtId;
    private String alias;
    private Integer baleNum;
    private Long balePrice;
    private Long startAt;
    private Long endAt;
    private Long updatedAt;
    private Integer preferentialOverlay;
    private String ruleExplain;
    private String title;
    private String goodsIdList;
    private Integer status;

    /**
     * Leaves every field null; the DAO fills the key in after insert.
     */
    public Bale() {
    }

    /**
     * Argument order matches the column order BaleDao.readEntity reads from the cursor.
     */
    public Bale(Long id, Long kdtId, String alias, Integer baleNum, Long balePrice, Long startAt, Long endAt, Long updatedAt, Integer preferentialOverlay, String ruleExplain, String title, String goodsIdList, Integer status) {
        this.id = id;
        this.kdtId = kdtId;
        this.alias = alias;
        this.baleNum = baleNum;
        this.balePrice = balePrice;
        this.startAt = startAt;
        this.endAt = endAt;
        this.updatedAt = updatedAt;
        this.preferentialOverlay = preferentialOverlay;
        this.ruleExplain = ruleExplain;
        this.title = title;
        this.goodsIdList = goodsIdList;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getBaleNum() {
        return baleNum;
    }

    public void setBaleNum(Integer baleNum) {
        this.baleNum = baleNum;
    }

    public Long getBalePrice() {
        return balePrice;
    }

    public void setBalePrice(Long balePrice) {
        this.balePrice = balePrice;
    }

    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public Long getEndAt() {
        return endAt;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getPreferentialOverlay() {
        return preferentialOverlay;
    }

    public void setPreferentialOverlay(Integer preferentialOverlay) {
        this.preferentialOverlay = preferentialOverlay;
    }

    public String getRuleExplain() {
        return ruleExplain;
    }

    public void setRuleExplain(String ruleExplain) {
        this.ruleExplain = ruleExplain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(String goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * The read order must match writeToParcel; nullable fields travel through writeValue so a
     * null stays null.
     */
    protected Bale(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        kdtId = (Long) in.readValue(Long.class.getClassLoader());
        // Strings go through readString/writeString, which carry null themselves. Each read must
        // pair with the same kind of write at the same position, or every later field is read from
        // the wrong bytes.
        alias = in.readString();
        baleNum = (Integer) in.readValue(Integer.class.getClassLoader());
        balePrice = (Long) in.readValue(Long.class.getClassLoader());
        startAt = (Long) in.readValue(Long.class.getClassLoader());
        endAt = (Long) in.readValue(Long.class.getClassLoader());
        updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        preferentialOverlay = (Integer) in.readValue(Integer.class.getClassLoader());
        ruleExplain = in.readString();
        title = in.readString();
        goodsIdList = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same 13 fields in the same order the Parcel constructor reads them back.
        // writeValue writes a type tag before each value, which is how a null Long or Integer
        // comes back as null.
        dest.writeValue(id);
        dest.writeValue(kdtId);
        dest.writeString(alias);
        dest.writeValue(baleNum);
        dest.writeValue(balePrice);
        dest.writeValue(startAt);
        dest.writeValue(endAt);
        dest.writeValue(updatedAt);
        dest.writeValue(preferentialOverlay);
        dest.writeString(ruleExplain);
        dest.writeString(title);
        dest.writeString(goodsIdList);
        dest.writeValue(status);
    }

    /**
     * Android looks up a static field with exactly this name when it rebuilds a Bale from a
     * Parcel. newArray serves typed arrays of Bale.
     */
    public static final Creator<Bale> CREATOR = new Creator<Bale>() {
        @Override
        public Bale createFromParcel(Parcel in) {
            return new Bale(in);
        }

        @Override
        public Bale[] newArray(int size) {
            return new Bale[size];
        }
    };

    @Override
    public String toString() {
        // Prints only six of the fields; goodsIdList appears as its raw stored text.
        return "Bale{id=" + id + ", title=" + title + ", baleNum=" + baleNum + ", balePrice=" + balePrice
                + ", goodsIdList=" + goodsIdList + ", status=" + status + "}";
    }
}
