/*
 * Collects the customer data used when an order is placed: profile, the chosen owned card, a
 * coupon, assets and a level card. It crosses component boundaries as a Parcel. The parcel order
 * is assets, profile, card, then coupon, which differs from the order the fields are declared in.
 * The constructor and writeToParcel must keep that order together.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 下单时的会员信息
 */
@Keep
public class OrderMemberInfoBO implements Parcelable {
    /**
     * 用户基本信息
     */
    public UserInfoBO userInfo;
    /**
     * 用户拥有会员卡
     */
    public MemberDetailBO.MemberCardsBO.MemberCardDetailBO memberCardBO;
    /**
     * 用户拥有优惠券
     */
    public CouponBO couponBO;
    /**
     * 用户资产信息
     */
    public AssetInfoBO assetInfoBO;
    /**
     * Filled by Gson from the key levelCard.
     */
    @SerializedName("levelCard")
    public MemberCardItemBO levelCard;

    public OrderMemberInfoBO() {

    }

    protected OrderMemberInfoBO(Parcel in) {
        // Reads assets first to match writeToParcel, not the field declaration order. Each nested
        // object uses its own class loader so its CREATOR resolves, and a null written value reads
        // back as null.
        assetInfoBO = in.readParcelable(AssetInfoBO.class.getClassLoader());
        userInfo = in.readParcelable(UserInfoBO.class.getClassLoader());
        memberCardBO = in.readParcelable(MemberDetailBO.MemberCardsBO.MemberCardDetailBO.class.getClassLoader());
        couponBO = in.readParcelable(CouponBO.class.getClassLoader());
    }


    /**
     * Android looks up this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<OrderMemberInfoBO> CREATOR = new Creator<OrderMemberInfoBO>() {
        @Override
        public OrderMemberInfoBO createFromParcel(Parcel in) {
            return new OrderMemberInfoBO(in);
        }

        @Override
        public OrderMemberInfoBO[] newArray(int size) {
            return new OrderMemberInfoBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(assetInfoBO, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(memberCardBO, flags);
        dest.writeParcelable(couponBO, flags);
    }
}
