/*
 * A LinearLayout that inflates the available-coupon layout into itself and keeps references to its
 * amount, title, date, description, tip and select views, which the setters fill. Amount and
 * discount both write to the same amount view with different emphasis, so the later call wins.
 */
package com.youzan.retail.member.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.member.R;

public class CouponView extends LinearLayout {

    /**
     * Read by initViews and the setters; each constructor stores it before calling initViews.
     */
    private Context context;
    private TextView amountView;
    private TextView dateView;
    private TextView titleView;
    private ImageView selectView;
    private TextView tipView;
    private TextView descView;

    public CouponView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.member_available_coupon_layout, this);
        amountView = (TextView) view.findViewById(R.id.coupon_amount);
        descView = (TextView) view.findViewById(R.id.coupon_desc);
        titleView = (TextView) view.findViewById(R.id.coupon_title);
        dateView = (TextView) view.findViewById(R.id.coupon_date);
        tipView = (TextView) view.findViewById(R.id.coupon_tip);
        selectView = (ImageView) view.findViewById(R.id.select);
    }

    /**
     * Formats the amount with price_format and sizes only the first character at 16dp; the
     * formatted text needs at least one character for the 0 to 1 span range to be accepted.
     */
    public void setCouponAmount(String amount) {
        String temp = String.format(context.getString(com.youzan.retail.common.R.string.price_format), amount);
        Spannable span = new SpannableString(temp);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 16));
        span.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountView.setText(span);
    }

    public void setCouponDate(String date){
        dateView.setText(date);
    }

    /**
     * Mirrors setCouponAmount but enlarges the last character instead, spanning length - 1 to
     * length; for a 4-character result that is index 3 to 4.
     */
    public void setCouponDiscount(String discount) {
        String temp = String.format(context.getString(com.youzan.retail.common.R.string.discount_format), discount);
        Spannable span = new SpannableString(temp);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 16));
        span.setSpan(sizeSpan, temp.length() - 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountView.setText(span);
    }

    public void setDesc(String desc) {
        descView.setText(desc);

    }

    /**
     * Uses GONE rather than INVISIBLE, so an unselected coupon gives up the icon's space.
     */
    public void setSelect(boolean selected) {
        selectView.setVisibility(selected ? VISIBLE : GONE);
    }

    /**
     * Makes the tip visible on every call; nothing in this class hides it again.
     */
    public void setTip(String tip) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
