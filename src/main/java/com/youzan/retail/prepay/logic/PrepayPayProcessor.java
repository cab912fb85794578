/*
 * Holds the payment in progress in one process-wide singleton. Screens store the order, rule,
 * recharge number, payment type and pay type through setters and read them back in later steps;
 * PrepayPayTask.createQrCode, for example, reads the stored order. reset returns every field to
 * its starting value, so one payment's values do not carry into the next.
 */
package com.youzan.retail.prepay.logic;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.enums.PrepayPaymentType;

public final class PrepayPayProcessor {
    private static final String TAG = PrepayPayProcessor.class.getSimpleName();

    private PrepayOrderBO order;
    private RuleListBO.DataEntity rule;
    private String rechargeNo;
    private PrepayPaymentType paymentType;
    /**
     * Defaults to 1, and reset sets it back to 1; change both places together.
     */
    private int payType = 1;
    private String extra = "";

    private PrepayPayProcessor() {
    }

    public static PrepayPayProcessor getInstance() {
        return PrepayPayProcessorHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, which
     * gives lazy creation without explicit locking.
     */
    private static class PrepayPayProcessorHolder {
        private static final PrepayPayProcessor INSTANCE = new PrepayPayProcessor();
    }

    public void setPayType(int type) {
        payType = type;
    }

    public void setOrder(PrepayOrderBO vOrder) {
        order = vOrder;
    }

    public void setRule(RuleListBO.DataEntity vRule) {
        rule = vRule;
    }

    public void setPaymentType(PrepayPaymentType vPaymentType) {
        paymentType = vPaymentType;
    }

    public void setRechargeNo(String vRechargeNo) {
        rechargeNo = vRechargeNo;
    }

    public void reset() {
        Log.i(TAG, "reset");

        order = null;
        rule = null;
        rechargeNo = null;
        paymentType = null;
        payType = 1;
        extra = "";
    }

    public PrepayOrderBO getOrder() {
        return order;
    }

    public RuleListBO.DataEntity getRule() {
        return rule;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public PrepayPaymentType getPaymentType() {
        return paymentType;
    }

    public int getPayType() {
        return payType;
    }
}
