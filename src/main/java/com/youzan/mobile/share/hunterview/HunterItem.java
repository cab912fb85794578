/*
 * Holds an icon resource and a label for one grid entry; getText prefers the literal text, falls
 * back to the textRes string, and gives an empty string when there is no context or resources.
 */
package com.youzan.mobile.share.hunterview;

import android.content.Context;
import android.text.TextUtils;

public class HunterItem {

    private String text;
    private int iconRes;
    private int textRes;

    public HunterItem(String text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText(Context context) {
        return text != null && !TextUtils.isEmpty(text)
                ? text : context != null && context.getResources() != null
                ? context.getResources().getString(textRes) : "";
    }
}
