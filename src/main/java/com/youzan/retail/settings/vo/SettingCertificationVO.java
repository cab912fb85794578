/*
 * Keeps the ShopInfoBO it is built with in a private field; the constructor requires a non-null
 * value.
 */
package com.youzan.retail.settings.vo;

import android.support.annotation.NonNull;

import com.youzan.retail.settings.bo.ShopInfoBO;

public class SettingCertificationVO {

    private ShopInfoBO shopInfo;

    public SettingCertificationVO(@NonNull ShopInfoBO shopInfo) {
        this.shopInfo = shopInfo;
    }
}
