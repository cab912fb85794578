/*
 * Stand-in for the payment channel SDK of the card terminals, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.youzan.pay.channel_sdk.bean;

public class QueryResult {
    public String serialNo;
    public String code;
}
