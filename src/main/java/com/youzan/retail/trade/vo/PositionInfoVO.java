/*
 * Holds two coordinate pairs as strings, one plain and one for the transporter; nothing here reads
 * them.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;

@Keep
public class PositionInfoVO {
    @SuppressWarnings("unused")
    public String lng;
    @SuppressWarnings("unused")
    public String lat;
    @SuppressWarnings("unused")
    public String transporterLng;
    @SuppressWarnings("unused")
    public String transporterLat;
}
