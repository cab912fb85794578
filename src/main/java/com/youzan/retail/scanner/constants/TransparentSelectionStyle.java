/*
 * Overlay variant of SelectionStyle: "trans" icon variants, white text for both the normal and
 * accent colours, a white stroked rectangle and a semi-transparent background colour.
 */
package com.youzan.retail.scanner.constants;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.youzan.retail.scanner.R;

public class TransparentSelectionStyle implements SelectionStyle {
    @Override
    public @DrawableRes int getGoodsIcon() {
        return R.mipmap.scanner_type_goods_barcode_trans;
    }

    @Override
    public @DrawableRes int getMemberIcon() {
        return R.mipmap.scanner_type_member_trans;
    }

    @Override
    public @DrawableRes int getCouponIcon() {
        return R.mipmap.scanner_type_coupon_code_trans;
    }

    @Override
    public
    @DrawableRes
    int getClickIcon() {

        // Uses the same click icon as NormalSelectionStyle; this is the only resource the two
        // styles share.
        return R.mipmap.scanner_icon_click;
    }

    @Override
    public
    @ColorRes
    int getTextNormalColor() {

        return android.R.color.white;
    }

    @Override
    public
    @ColorRes
    int getTextAccentColor() {

        // The accent colour equals the normal colour, so in this style the accent-coloured view
        // differs from the others only by its stroke background.
        return android.R.color.white;
    }

    @Override
    public @DrawableRes int getStrokeDrawable() {
        return R.drawable.white_stroke_rectangle;
    }

    @Override
    public int getBackgroundColor() {
        // A colour resource id; the binding resolves it with getColor and then turns it into a
        // ColorDrawable for the layout background.
        return R.color.scanner_semi_transparent;
    }
}
