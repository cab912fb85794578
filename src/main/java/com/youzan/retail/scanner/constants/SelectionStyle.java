/*
 * Contract for a themed resource set: each method returns a drawable or colour resource id, and
 * the selection fragment binding resolves those ids into real drawables and colour ints.
 */
package com.youzan.retail.scanner.constants;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

public interface SelectionStyle{
    @DrawableRes int getGoodsIcon();
    @DrawableRes int getMemberIcon();
    @DrawableRes int getCouponIcon();
    @DrawableRes int getClickIcon();
    @ColorRes int getTextNormalColor();
    @ColorRes int getTextAccentColor();
    @DrawableRes int getStrokeDrawable();
    @ColorRes int getBackgroundColor();
}
