/*
 * A refund order that can be passed between Android components as a Parcelable, nesting a MemberVO
 * and a list of RefundItemVO. writeToParcel and the Parcel constructor walk the same twelve fields
 * in the same order. The member and the item list are the nested values, each rebuilt through its
 * own class loader or CREATOR.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RefundOrderVO implements Parcelable {
    public long refundFee;
    public String reason;
    public long kdtId;
    public String payWayName;
    public String sourceOrderNo;
    /**
     *  退款单号
     */
    public String refundNo;

    /**
     * 退款时间
     */
    public long createTime;

    /**
     * 操作人id
     */
    public long operatorId;

    /**
     * 操作人名称
     */
    public String operatorName;

    /**
     * 会员信息
     */
    public MemberVO member;

    /**
     * 退款商品
     */
    public List<RefundItemVO> refundOrderItems;

    /**
     * 退款类型
     */
    public int refundType;

    public RefundOrderVO() {
    }

    protected RefundOrderVO(Parcel in) {
        refundFee = in.readLong();
        reason = in.readString();
        kdtId = in.readLong();
        payWayName = in.readString();
        sourceOrderNo = in.readString();
        refundNo = in.readString();
        createTime = in.readLong();
        operatorId = in.readLong();
        operatorName = in.readString();
        // Passing MemberVO's class loader lets readParcelable find the member's class; the value
        // reads back as null when writeParcelable wrote null.
        member = in.readParcelable(MemberVO.class.getClassLoader());
        // Pairs with writeTypedList below: a null list is written as -1 and comes back null, and
        // an empty list comes back empty.
        refundOrderItems = in.createTypedArrayList(RefundItemVO.CREATOR);
        refundType = in.readInt();
    }

    public static final Creator<RefundOrderVO> CREATOR = new Creator<RefundOrderVO>() {
        @Override
        public RefundOrderVO createFromParcel(Parcel in) {
            return new RefundOrderVO(in);
        }

        @Override
        public RefundOrderVO[] newArray(int size) {
            return new RefundOrderVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(refundFee);
        dest.writeString(reason);
        dest.writeLong(kdtId);
        dest.writeString(payWayName);
        dest.writeString(sourceOrderNo);
        dest.writeString(refundNo);
        dest.writeLong(createTime);
        dest.writeLong(operatorId);
        dest.writeString(operatorName);
        dest.writeParcelable(member, flags);
        dest.writeTypedList(refundOrderItems);
        // refundType is written last and read last, so new fields must be appended to both methods
        // at the same position.
        dest.writeInt(refundType);
    }
}
