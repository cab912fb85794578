/*
 * Stand-in for the chpartner (OneComm) payment SDK, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.chpartner.huiyuanbao.pay.bao5;

public class OnecommPayRequest {
    String orderNo;
    int amount;

    /** order number */
    public void b(String orderNo) {
        this.orderNo = orderNo;
    }

    /** amount in cents */
    public void a(int amount) {
        this.amount = amount;
    }
}
