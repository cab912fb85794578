/*
 * Keeps the amounts, identifiers and payment choice of the order being checked out. reset clears
 * every tracked field and issues a new requestId. trimOnlineParams clears only the order numbers
 * and renews the requestId, leaving the amounts intact. Each requestId joins the OS version with
 * the current millisecond time.
 */
package com.youzan.retail.sale.bo;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.sale.enums.PaymentType;

/**
 * 主要缓存订单里面的一些状态
 */
@Keep
public class SaleOrderInfoBO {

    public static final int ONLINE = 0;
    public static final int OFFLINE = 1;
    /**
     * 幂等Id 每次不同 每次需要换一个独一无二的requestId
     **/
    public String requestId;

    /**
     * 收银单号
     **/
    public String orderNo;

    /**
     * 订单number
     **/
    public String orderId;

    /**
     * 支付价格 即: 商品金额
     **/
    public long paymentPrice;

    /**
     * 原价
     **/
    public long originalPrice;

    /**
     * 积分价格
     **/
    public long pointsPrice;

    /**
     * 应付价格
     **/
    public long pointsRemainPrice;
    /**
     * 优惠价格
     **/
    public long discountPrice;
    /**
     * 收到价格
     **/
    public long receivedPrice;

    /**
     * 交易类型
     *
     * @see OFFLINE
     * @see ONLINE
     **/
    public int type = ONLINE;

    @Nullable
    public PaymentType paymentType;

    public Long saleId;

    /**
     * Change owed is received minus payment. For example, received 10000 with payment 8650 gives
     * 1350, and a short payment gives a negative value.
     */
    public long getChangePrice() {
        return receivedPrice - paymentPrice;
    }

    public boolean isOfflineOrder() {
        return type == OFFLINE;
    }

    public void reset() {
        orderNo = null;
        orderId = null;
        paymentPrice = 0L;
        originalPrice = 0L;
        discountPrice = 0L;
        receivedPrice = 0L;
        pointsPrice = 0L;
        pointsRemainPrice = 0L;
        // 0 equals ONLINE, so reset returns the order to the online type.
        type = 0;
        paymentType = null;
        saleId = null;
        requestId = createRequestId();
    }

    private String createRequestId() {

        // The value is the OS version string followed directly by the millisecond clock digits.
        return DeviceUtil.getOsVersion(BaseApp.get()) + System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "SaleOrderInfo {"
                + "requestId= " + requestId
                + ", orderNo= " + orderNo
                + ", orderId= " + orderId
                + ", paymentPrice=" + paymentPrice
                + ", originalPrice=" + originalPrice
                + ", pointsPrice=" + pointsPrice
                + ", pointsRemainPrice=" + pointsRemainPrice
                + ", discountPrice=" + discountPrice
                + ", receivedPrice=" + receivedPrice
                + '}';
    }

    /**
     * Clears only orderNo and orderId and issues a new requestId; amounts, type, paymentType and
     * saleId are kept.
     */
    public void trimOnlineParams() {
        orderNo = null;
        orderId = null;
        requestId = createRequestId();
    }
}
