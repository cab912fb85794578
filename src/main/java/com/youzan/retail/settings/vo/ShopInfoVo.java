/*
 * Turns a shop's group certification status code into the icon, status text and hint text shown
 * for it. Status 3 maps to the failed icon and error text, and 0 maps to success. Status 2 and any
 * other code share the warning icon and the "none" text. The hint tints one fixed substring with
 * the theme colour, and the notice string is returned unchanged.
 */
package com.youzan.retail.settings.vo;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.settings.R;

/**
 * 店铺信息显示的数据源
 */
public class ShopInfoVo {
    @SerializedName("groupStatus")
    public int groupStatus;
    @SerializedName("groupCertNotice")
    public String groupCertNotice;


    @DrawableRes
    public int getStatusIconRes() {
        return groupStatus == 3 ? R.mipmap.setting_icon_failed
                : groupStatus == 0 ? R.mipmap.setting_icon_success
                : groupStatus == 2 ? R.mipmap.setting_icon_warning
                : R.mipmap.setting_icon_warning;
    }

    /**
     * Returns null for any code other than 0, 2 or 3; codes 3 and 2 share the same "none" hint.
     * When the text contains the marked substring, only that range is tinted, with an exclusive
     * end. For example, if the substring starts at index 10, the span runs from 10 up to 10 plus
     * its length.
     */
    public CharSequence getHintText(Context context) {
        int strRes = 0;
        if (groupStatus == 3) {
            strRes = R.string.setting_shop_certification_hint_none;
        } else if (groupStatus == 0) {
            strRes = R.string.setting_shop_certification_hint_success;
        } else if (groupStatus == 2) {
            strRes = R.string.setting_shop_certification_hint_none;
        }
        String str = strRes == 0 ? null : context.getResources().getString(strRes);

        String specColorText = "storefront.example";
        int specTextLen = specColorText.length();
        int specIndex;
        Spannable spannable = null;
        if (str != null) {
            specIndex = str.indexOf(specColorText);
            spannable = new SpannableString(str);
            if (specIndex != -1) {
                spannable.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.theme_base)),
                        specIndex,
                        specIndex + specTextLen,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @StringRes
    public int getStatusTextRes() {
        return groupStatus == 3 ? R.string.setting_shop_certification_error
                : groupStatus == 0 ? R.string.setting_shop_certification_success
                : groupStatus == 2 ? R.string.setting_shop_certification_none
                : R.string.setting_shop_certification_none;
    }

    public boolean isFailed() {
        return groupStatus == 3;
    }

    public String getGroupCertNotice() {
        return groupCertNotice;
    }
}
