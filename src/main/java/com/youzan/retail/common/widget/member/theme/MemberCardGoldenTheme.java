/*
 * Golden member card theme giving the golden background image and transparent text, line and
 * secondary colours for MemberCardView.setTheme. The static create() returns a new instance on
 * every call, so the themes are not shared singletons.
 */
package com.youzan.retail.common.widget.member.theme;

import android.support.annotation.ColorRes;

import com.youzan.retail.common.R;

public final class MemberCardGoldenTheme implements MemberCardTheme {
    public static MemberCardGoldenTheme create() {
        return new MemberCardGoldenTheme();
    }

    @Override
    public @ColorRes int getTextColorRes() {
        return R.color.member_card_transparent_text_color;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.ic_member_card_background_golden;
    }

    @Override
    public @ColorRes int getLineColorRes() {
        return R.color.member_card_transparent_line_color;
    }

    @Override
    public @ColorRes int getSecondaryColorRes() {
        return R.color.member_card_transparent_secondary_color;
    }

}
