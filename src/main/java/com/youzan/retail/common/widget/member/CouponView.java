/*
 * Custom coupon widget that inflates a fixed layout into itself and exposes setters that write
 * straight into its child views. The constructor inflates the layout and caches each child once,
 * so every setter relies on that having run first. The two value setters share one text view: each
 * formats a string resource, resizes one character with a span, and replaces whatever the other
 * wrote.
 */
package com.youzan.retail.common.widget.member;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.utils.DensityUtil;

/**
 * Only a constructor taking attributes exists, so the view is built from XML inflation or with an
 * explicit AttributeSet.
 */
public class CouponView extends RelativeLayout {
    private Context context;

    private RelativeLayout containerView;
    private TextView nameView;
    private TextView valueView;
    private TextView extraContentView;
    private TextView termDateView;
    private TextView cornerView;
    private ImageView selectView;

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Passing this as root attaches the inflated children to this view, so rootView is this
        // view and the lookups below search its own subtree.
        View rootView = layoutInflater.inflate(R.layout.layout_coupon_view, this);

        nameView = (TextView) rootView.findViewById(R.id.coupon_name);
        valueView = (TextView) rootView.findViewById(R.id.coupon_value);
        extraContentView = (TextView) rootView.findViewById(R.id.coupon_extra_content);
        termDateView = (TextView) rootView.findViewById(R.id.coupon_term_date);
        cornerView = (TextView) rootView.findViewById(R.id.coupon_corner);
        containerView = (RelativeLayout) rootView.findViewById(R.id.coupon_container);
        selectView = (ImageView) rootView.findViewById(R.id.coupon_select);
    }

    public void setCornerVisible(boolean visible) {
        // GONE drops the corner label from layout entirely rather than leaving an empty gap.
        cornerView.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    /**
     * Callers can style this view directly, but setCouponAmount and setCouponDiscount overwrite
     * its text.
     */
    public TextView getValueView() {
        return valueView;
    }

    public void setBg(@DrawableRes int res) {
        this.containerView.setBackgroundResource(res);
    }

    public void setCornerText(String cornerText) {
        this.cornerView.setText(cornerText);
    }

    public void setCouponAmount(String amount) {
        // The amount is inserted into the price_format resource, then only the first character
        // (span 0 to 1) gets an absolute size of 14dp converted to pixels; the rest keeps the
        // view's own size.
        final String formart = String.format(context.getString(R.string.price_format), amount);
        SpannableString spannableString = new SpannableString(formart);
        int startIndex = 0;
        int endIndex = 1;
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 14.0)), startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.valueView.setText(spannableString);
    }

    public void setCouponDiscount(String discount) {
        final String formart = String.format(context.getString(R.string.discount_format), discount);
        SpannableString spannableString = new SpannableString(formart);
        // Here the sized character is the last one: a formatted string of length 5 gets the 14dp
        // span over index 4 to 5.
        int startIndex = formart.length() - 1;
        int endIndex = formart.length();
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 14.0)), startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.valueView.setText(spannableString);
    }

    public void setCouponExtraContent(String extraContent) {
        this.extraContentView.setText(extraContent);
    }

    public void setCouponName(String couponName) {
        this.nameView.setText(couponName);
    }

    public void setCouponTermDate(String couponTermDate) {
        this.termDateView.setText(couponTermDate);
    }

    public void setSelect(boolean isSelect) {
        // The selection mark is removed from layout when unselected, unlike MemberCardView, which
        // only hides it.
        this.selectView.setVisibility(isSelect? View.VISIBLE: View.GONE);
    }

}
