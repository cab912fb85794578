/*
 * Builds a coupon row by inflating a layout into this RelativeLayout and keeping its name text,
 * value text and selection icon. Callers fill the name and value through the returned TextViews
 * and show or hide the icon with setSelect.
 */
package com.youzan.retail.common.widget.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class MemberCouponView extends RelativeLayout {
    private Context context;
    private TextView couponName;
    private TextView couponValue;
    private ImageView selectIcon;

    public TextView getCouponNameView() {
        return couponName;
    }

    public TextView getCouponValueView() {
        return couponValue;
    }

    public MemberCouponView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public MemberCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public MemberCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Each constructor stores the context before calling this, because the inflater is built
        // from that field; inflating with this as root makes the layout's views children of this
        // one, so the lookups below search its tree.
        View view = LayoutInflater.from(context).inflate(R.layout.member_coupon_layout, this);
        couponName = (TextView) view.findViewById(R.id.coupon_name);
        couponValue = (TextView) view.findViewById(R.id.coupon_value);
        selectIcon = (ImageView) view.findViewById(R.id.coupon_select);
    }

    public void setSelect(boolean selected) {
        // GONE takes the icon out of layout, so siblings placed relative to it may shift when
        // selection changes.
        selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
