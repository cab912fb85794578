/*
 * A sale order that crosses Android component boundaries as a Parcelable, holding amounts, staff,
 * a MemberVO, promotion and item lists, and identifiers. writeToParcel and the Parcel constructor
 * must keep the same sequence. requestId is declared before deviceId but is written and read last.
 * refundStatus appears in neither method, so a copy rebuilt from a parcel has refundStatus 0.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SaleOrderVO implements Parcelable {

    /**
     * 订单状态
     */
    public int status;

    /**
     * 店铺id
     */
    public long kdtId;

    /**
     * 门店id
     */
    public long shopId;

    /**
     * 支付方式
     */
    public int payWay;

    /**
     * 支付方式名称
     */
    public String payWayName;

    /**
     * 订单号
     */
    public String orderNo;

    /**
     * 实收总额
     */
    public long payment;

    /**
     * 优惠总额
     */
    public long promotionAmount;

    /**
     * 订单原总额
     */
    public long originAmount;

    /**
     * 找零金额
     */
    public long changeAmount;

    /**
     * 实际金额
     */
    public long realAmount;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 收银员id
     */
    public long cashierId;

    /**
     * 导购id
     */
    public long saleId;

    /**
     * 收银员名称
     */
    public String cashierName;

    /**
     * 导购名称
     */
    public String saleName;

    /**
     * 会员信息
     */
    public MemberVO member;

    /**
     * 所使用的优惠
     */
    public List<PromotionVO> promotionInfos;

    /**
     * 订单详情
     */
    public List<OrderItemVO> orderItemInfos;

    /**
     * 订单类型
     */
    public int type;

    /**
     * Declared here but parcelled after lxOrderNo, at the end of the stream.
     */
    public String requestId;

    /**
     * 设备编号
     */
    public String deviceId;

    public String remark;

    /**
     * Travels as a long between remark and lxOrderNo.
     */
    public long payTime;

    /**
     * 交易订单号
     */
    public String lxOrderNo;

    /**
     * 退款状态
     */
    public int refundStatus;

    /**
     * Leaves every field at its Java default: 0 for numbers and null for strings, lists and
     * member.
     */
    public SaleOrderVO () {

    }


    /**
     * Reads must follow writeToParcel one for one; reading requestId earlier, where it is
     * declared, would shift deviceId, remark and every later value.
     */
    protected SaleOrderVO(Parcel in) {
        status = in.readInt();
        kdtId = in.readLong();
        shopId = in.readLong();
        payWay = in.readInt();
        payWayName = in.readString();
        orderNo = in.readString();
        payment = in.readLong();
        promotionAmount = in.readLong();
        originAmount = in.readLong();
        changeAmount = in.readLong();
        realAmount = in.readLong();
        createTime = in.readLong();
        cashierId = in.readLong();
        saleId = in.readLong();
        cashierName = in.readString();
        saleName = in.readString();
        // MemberVO's class loader lets readParcelable resolve the member's class.
        member = in.readParcelable(MemberVO.class.getClassLoader());
        // Both lists come back through their CREATORs, pairing with writeTypedList; a list written
        // as null returns null.
        promotionInfos = in.createTypedArrayList(PromotionVO.CREATOR);
        orderItemInfos = in.createTypedArrayList(OrderItemVO.CREATOR);
        this.type = in.readInt();
        deviceId = in.readString();
        remark = in.readString();
        payTime = in.readLong();
        lxOrderNo = in.readString();
        this.requestId = in.readString();
    }

    public static final Creator<SaleOrderVO> CREATOR = new Creator<SaleOrderVO>() {
        @Override
        public SaleOrderVO createFromParcel(Parcel in) {
            return new SaleOrderVO(in);
        }

        @Override
        public SaleOrderVO[] newArray(int size) {
            return new SaleOrderVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(kdtId);
        dest.writeLong(shopId);
        dest.writeInt(payWay);
        dest.writeString(payWayName);
        dest.writeString(orderNo);
        dest.writeLong(payment);
        dest.writeLong(promotionAmount);
        dest.writeLong(originAmount);
        dest.writeLong(changeAmount);
        dest.writeLong(realAmount);
        dest.writeLong(createTime);
        dest.writeLong(cashierId);
        dest.writeLong(saleId);
        dest.writeString(cashierName);
        dest.writeString(saleName);
        // The member is written with the same flags passed to this method.
        dest.writeParcelable(this.member, flags);
        dest.writeTypedList(promotionInfos);
        dest.writeTypedList(orderItemInfos);
        dest.writeInt(type);
        dest.writeString(deviceId);
        dest.writeString(remark);
        dest.writeLong(payTime);
        dest.writeString(lxOrderNo);
        // The final write; the parcel ends here without refundStatus.
        dest.writeString(requestId);
    }
}
