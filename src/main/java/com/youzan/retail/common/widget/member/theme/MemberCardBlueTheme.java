/*
 * Blue member card theme: white text and divider, the blue card background image, and the shared
 * transparent secondary colour. Unlike the golden and silver themes it has no static create(), so
 * callers construct it with new.
 */
package com.youzan.retail.common.widget.member.theme;

import android.support.annotation.ColorRes;

import com.youzan.retail.common.R;

public final class MemberCardBlueTheme implements MemberCardTheme {

    @Override
    public @ColorRes int getTextColorRes() {
        return android.R.color.white;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.ic_member_card_background_blue;
    }

    @Override
    public @ColorRes int getLineColorRes() {
        return android.R.color.white;
    }

    @Override
    public @ColorRes int getSecondaryColorRes() {
        return R.color.member_card_transparent_secondary_color;
    }

}
