/*
 * Collects the fields of one refund request, its line items and the source sale order, and moves
 * them through a Parcel. The items are parceled by RefundRequestItemBO.CREATOR and the order by
 * SaleOrderVO's own Parcelable code. A change to either of those classes therefore changes this
 * class's parcel layout as well.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.List;

public class RefundRequestBO implements Parcelable {

    public String operatorId;
    public String operatorName;
    public int refundType;
    public int returnType;
    public long refundFee;
    public String sourceOrderNo;
    public String reason;
    public int reasonCode;
    public String remark;
    public List<RefundRequestItemBO> refundOrderItems;

    public long payWay;
    public SaleOrderVO mSaleOrderVO;
    /**
     * Starts as true for objects made with the no-argument constructor; the Parcel constructor
     * overwrites it with whatever value was written.
     */
    public boolean isReturnMoneyGoods = true;

    public RefundRequestBO() {
    }

    /**
     * Reads in the same order writeToParcel writes; refundOrderItems becomes null if null was
     * written.
     */
    protected RefundRequestBO(Parcel in) {
        operatorId = in.readString();
        operatorName = in.readString();
        refundType = in.readInt();
        returnType = in.readInt();
        refundFee = in.readLong();
        sourceOrderNo = in.readString();
        reason = in.readString();
        reasonCode = in.readInt();
        remark = in.readString();
        refundOrderItems = in.createTypedArrayList(RefundRequestItemBO.CREATOR);
        payWay = in.readLong();
        mSaleOrderVO = in.readParcelable(SaleOrderVO.class.getClassLoader());
        isReturnMoneyGoods = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorId);
        dest.writeString(operatorName);
        dest.writeInt(refundType);
        dest.writeInt(returnType);
        dest.writeLong(refundFee);
        dest.writeString(sourceOrderNo);
        dest.writeString(reason);
        dest.writeInt(reasonCode);
        dest.writeString(remark);
        dest.writeTypedList(refundOrderItems);
        dest.writeLong(payWay);
        dest.writeParcelable(mSaleOrderVO,flags);
        // The flag goes as one byte, 1 for true and 0 for false, and any nonzero byte is read back
        // as true.
        dest.writeByte(isReturnMoneyGoods ? (byte) 1 : 0);
    }

    public static final Creator<RefundRequestBO> CREATOR = new Creator<RefundRequestBO>() {
        @Override
        public RefundRequestBO createFromParcel(Parcel in) {
            return new RefundRequestBO(in);
        }

        @Override
        public RefundRequestBO[] newArray(int size) {
            return new RefundRequestBO[size];
        }
    };
}
