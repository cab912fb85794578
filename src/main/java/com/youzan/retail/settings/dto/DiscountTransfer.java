/*
 * Writes one DiscountBO into RetailSettings: discount and decrease rules as JSON strings, the open
 * flag as a boolean, and the erase type as a value.
 */
package com.youzan.retail.settings.dto;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.settings.bo.DiscountBO;

import java.util.List;

/** 数据结构转换器
 */
public class DiscountTransfer
{
    /**
     * Source of every value saveSettings writes; saveSettings reads it but never changes it.
     */
    private final DiscountBO discountBO;

    public DiscountTransfer(DiscountBO discountBO) {
        this.discountBO = discountBO;
    }


    /**
     * 将打折信息、满减信息、0头尾去除信息分别保存到公共参数
     */
    public void saveSettings()
    {
        Gson gson = new Gson();
        // With the raw List.class type, Gson writes each element using that element's runtime
        // type.
        String jsbDiscount = gson.toJson(discountBO.discounts, List.class);
        String jsbDecrease = gson.toJson(discountBO.minus, List.class);
        RetailSettings.setValue(RetailSettings.settingPromotionsDiscount, jsbDiscount);
        RetailSettings.setValue(RetailSettings.settingPromotionsDecrease, jsbDecrease);
        RetailSettings.setBoolean(RetailSettings.settingPromotionsIsOpen, discountBO.isOpen);
        RetailSettings.setValue(RetailSettings.settingEraseZero, Integer.valueOf(discountBO.eraseType));
    }
}
