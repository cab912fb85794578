/*
 * Supplies the opaque resource set for SelectionStyle: the "normal" icon variants, app text
 * colours, a themed stroked rectangle and a white background. ScannerSelectionFragmentBinding
 * resolves these ids through Resources on each binding pass, so each one must name an existing
 * drawable or colour.
 */
package com.youzan.retail.scanner.constants;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.youzan.retail.scanner.R;

public class NormalSelectionStyle implements SelectionStyle{
    @Override
    public @DrawableRes
    int getGoodsIcon() {
        return R.mipmap.scanner_type_goods_barcode_normal;
    }

    @Override
    public @DrawableRes
    int getMemberIcon() {
        return R.mipmap.scanner_type_member_code_normal;
    }

    @Override
    public
    @DrawableRes
    int getCouponIcon() {
        return R.mipmap.scanner_type_coupon_code_normal;
    }

    @Override
    public
    @DrawableRes
    int getClickIcon() {
        return R.mipmap.scanner_icon_click;
    }

    @Override
    public
    @ColorRes
    int getTextNormalColor() {
        return R.color.scanner_text_normal_color;
    }

    @Override
    public
    @ColorRes
    int getTextAccentColor() {
        return R.color.scanner_text_accent_color;
    }

    @Override
    public @DrawableRes int getStrokeDrawable() {
        return R.drawable.theme_stroke_corner_rectangle;
    }

    @Override
    public int getBackgroundColor() {
        // A framework colour resource id rather than a colour value; the binding resolves it with
        // getColor and wraps the result as a background drawable.
        return android.R.color.white;
    }
}
