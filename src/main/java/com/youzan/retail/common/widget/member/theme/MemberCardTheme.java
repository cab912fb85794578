/*
 * Contract MemberCardView.setTheme reads: one background drawable and three colour resource ids
 * for text, divider and secondary text.
 */
package com.youzan.retail.common.widget.member.theme;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

public interface MemberCardTheme {
    @ColorRes
    int getTextColorRes();

    @DrawableRes
    int getBackgroundRes();

    @ColorRes
    int getLineColorRes();

    @ColorRes
    int getSecondaryColorRes();
}
