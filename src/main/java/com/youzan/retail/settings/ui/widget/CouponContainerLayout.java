/*
 * Shows a coupon tile made of a content TextView and a close view, both looked up once in initView
 * after the layout is inflated into this FrameLayout. The discount and minus setters format a
 * string resource around the amount, enlarge the amount with a size span and swap the content
 * background. The close-view setters let a caller hide or show it and attach a click listener and
 * tag; restoreDefault clears the listener and tag again.
 */
package com.youzan.retail.settings.ui.widget;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.Dimension;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.retail.settings.R;

public class CouponContainerLayout extends FrameLayout {
    private TextView contentView;
    private View closeView;

    public CouponContainerLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public CouponContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CouponContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * attrs is accepted but never read. Every constructor ends here, so contentView and closeView
     * are set before any setter can run.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.setting_coupon_container_layout, this);
        this.contentView = (TextView) this.findViewById(R.id.setting_content);
        this.closeView = this.findViewById(R.id.setting_close);
    }

    public void setDisableBackground() {
        this.contentView.setBackgroundResource(R.drawable.setting_coupon_disable_bg);
    }

    /**
     * Enlarges the first occurrence of highLight to the sp_55 size, which getDimension returns in
     * pixels and the int cast truncates. Example: text "Save 20 now" with highLight "20" gives
     * indexOf 5, so the span covers 5 to 7. If highLight does not occur in text, indexOf returns
     * -1 and setSpan throws.
     */
    public void setContentTextWithHighlight(String text, String highLight) {
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) this.getResources().getDimension(R.dimen.sp_55));
        spannableString.setSpan(sizeSpan, text.indexOf(highLight), text.indexOf(highLight) + highLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setContentText(spannableString);
    }

    /**
     * INVISIBLE keeps the close view's space in the layout, so the content does not shift when it
     * is hidden.
     */
    public void hideClose() {
        this.closeView.setVisibility(View.INVISIBLE);
    }

    public void showClose() {
        this.closeView.setVisibility(View.VISIBLE);
    }

    public void setCloseListener(OnClickListener listener) {
        this.closeView.setOnClickListener(listener);
    }

    public void setCloseTag(Object tag) {
        this.closeView.setTag(tag);
    }

    /**
     * Clears only the close view's tag and click listener; visibility, text and background stay as
     * they are.
     */
    public void restoreDefault() {
        this.closeView.setTag(null);
        this.closeView.setOnClickListener(null);
    }

    public void setContentText(@StringRes int res) {
        contentView.setText(res);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public void setContentTextForDisable(@StringRes int res) {
        setContentText(res);
        contentView.setBackgroundResource(R.drawable.setting_coupon_disable_bg);
    }

    public void setContentTextForDiscount(String discount) {
        setContentTextWithHighlight(getResources().getString(R.string.setting_coupon_format_discount, discount), discount);
        contentView.setBackgroundResource(R.drawable.setting_coupon_discount_bg);
    }

    public void setContentTextForMinus(String minus) {
        setContentTextWithHighlight(getResources().getString(R.string.setting_coupon_format_minus, minus), minus);
        contentView.setBackgroundResource(R.drawable.setting_coupon_minus_bg);
    }

    public void setContentTextSize(@Dimension(unit = Dimension.PX) int pxSize) {
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
    }

    /**
     * getDimensionPixelSize rounds the resource value to whole pixels, so this matches
     * setContentTextSize called with that pixel value.
     */
    public void setContentTextSizeRes(@DimenRes int dimenRes) {
        int pxSize = this.getResources().getDimensionPixelSize(dimenRes);
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
    }
}
