/*
 * Silver member card theme pairing the silver background with silver-specific text and line
 * colours. Its secondary colour is the same transparent one the golden and blue themes return.
 * create() builds a new instance on each call.
 */
package com.youzan.retail.common.widget.member.theme;

import android.support.annotation.ColorRes;

import com.youzan.retail.common.R;

public final class MemberCardSilverTheme implements MemberCardTheme {
    public static MemberCardSilverTheme create() {
        return new MemberCardSilverTheme();
    }

    @Override
    public @ColorRes int getTextColorRes() {
        return R.color.member_card_silver_theme_text_color;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.ic_member_card_background_silver;
    }

    @Override
    public @ColorRes int getLineColorRes() {
        return R.color.member_card_silver_theme_line_color;
    }

    @Override
    public @ColorRes int getSecondaryColorRes() {
        return R.color.member_card_transparent_secondary_color;
    }

}
