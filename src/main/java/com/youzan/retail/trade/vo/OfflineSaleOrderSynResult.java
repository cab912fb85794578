/*
 * Holds the list of order-number strings returned by an offline sale order sync.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class OfflineSaleOrderSynResult {
    public List<String> lxOrderNoList;
}
