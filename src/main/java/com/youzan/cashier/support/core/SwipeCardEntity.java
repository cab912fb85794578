/*
 * Carries one card payment request to an ICashier. Each setter returns this, so a request can be
 * built in one chained expression.
 */
package com.youzan.cashier.support.core;

import java.io.Serializable;

/**
 * One card payment request for an ICashier. Amounts are in cents unless named Yuan.
 */
public class SwipeCardEntity implements Serializable {
    private String orderNum;
    /**
     * Example: 12.50 yuan is 1250 here. amountYuan holds the sum as text, and this class does not
     * keep the two in step.
     */
    private long amount;
    private String amountYuan;
    private String number;
    /**
     * totalMoney and discountMoney are plain strings with no unit rule enforced here.
     */
    private String totalMoney;
    private String discountMoney;
    private String discountWay;
    /**
     * paymentType and transType stay 0 until they are set.
     */
    private int paymentType;
    private int transType;
    /**
     * False unless set.
     */
    private boolean autoPrintReceipt;

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * Example of chaining: new
     * SwipeCardEntity().setOrderNum(n).setAmount(1250).setAutoPrintReceipt(true).
     */
    public SwipeCardEntity setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        return this;
    }

    public long getAmount() {
        return amount;
    }

    public SwipeCardEntity setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public String getAmountYuan() {
        return amountYuan;
    }

    public SwipeCardEntity setAmountYuan(String amountYuan) {
        this.amountYuan = amountYuan;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public SwipeCardEntity setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public SwipeCardEntity setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
        return this;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public SwipeCardEntity setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
        return this;
    }

    public String getDiscountWay() {
        return discountWay;
    }

    public SwipeCardEntity setDiscountWay(String discountWay) {
        this.discountWay = discountWay;
        return this;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public SwipeCardEntity setPaymentType(int paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public int getTransType() {
        return transType;
    }

    public SwipeCardEntity setTransType(int transType) {
        this.transType = transType;
        return this;
    }

    /**
     * Named get rather than is, unlike the usual boolean getter naming.
     */
    public boolean getAutoPrintReceipt() {
        return autoPrintReceipt;
    }

    public SwipeCardEntity setAutoPrintReceipt(boolean autoPrintReceipt) {
        this.autoPrintReceipt = autoPrintReceipt;
        return this;
    }
}
