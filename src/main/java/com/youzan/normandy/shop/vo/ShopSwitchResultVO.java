/*
 * Plain holder for a success flag, a numeric code and a message; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.youzan.normandy.shop.vo;

import android.support.annotation.Keep;

@Keep
public class ShopSwitchResultVO {
    public boolean success;
    public int code;
    public String msg;
}
