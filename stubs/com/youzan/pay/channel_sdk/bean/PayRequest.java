/*
 * Stand-in for the payment channel SDK of the card terminals, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.youzan.pay.channel_sdk.bean;

public class PayRequest {
    public String orderNo;
    public long amount;
    public String amountYuan;
    public String number;
    public String totalMoney;
    public String discountWay;
    public String discountMoney;

    public void a(String orderNo) {
        this.orderNo = orderNo;
    }

    public void a(long amount) {
        this.amount = amount;
    }

    public void b(String amountYuan) {
        this.amountYuan = amountYuan;
    }

    public void c(String number) {
        this.number = number;
    }

    public void d(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void e(String discountWay) {
        this.discountWay = discountWay;
    }

    public void f(String discountMoney) {
        this.discountMoney = discountMoney;
    }
}
