package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ActiveRefundRecordItemVO {

    @SerializedName("refund_order_info")
    public RefundDetailVO.RefundOrderInfoBean refundOrderInfo;

    @SerializedName("refund_order_item_infos")
    public List<RefundDetailVO.RefundOrderItemInfosBean> refundOrderItemInfos;

    /**
     * Strategy 10 counts one per line; strategy 0 divides refundNum by 1000, truncating, so 2500
     * gives 2. Other strategies and a null refundNum add nothing, and a null entry throws.
     */
    public int getTotalRefundNum() {
        int num = 0;
        if (refundOrderItemInfos != null && !refundOrderItemInfos.isEmpty()) {
            for (RefundDetailVO.RefundOrderItemInfosBean bean : refundOrderItemInfos) {
                if (bean.pricingStrategy == 10) {
                    num++;
                } else if (bean.pricingStrategy == 0 && bean.refundNum != null) {
                    num += (int) (bean.refundNum / 1000);
                }
            }
        }
        return num;
    }

}
