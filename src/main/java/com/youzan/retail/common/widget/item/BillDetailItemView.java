/*
 * Shows a title and an info text from a layout inflated into this LinearLayout. Initial texts can
 * come from the bdi_title and bdi_info XML attributes. Later setters change the text, color and
 * size of either view, and setTextColor and setTextsize change both views at once.
 */
package com.youzan.retail.common.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class BillDetailItemView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView infoView;
    private String title;
    private String info;

    public BillDetailItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public BillDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BillDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context con, AttributeSet attrs) {
        // The context is kept because setTextColor resolves color resources through it after
        // construction.
        context = con;
        View view = LayoutInflater.from(context).inflate(R.layout.view_layout_bill_detail_item, this, true);
        titleView = (TextView) view.findViewById(R.id.bill_detail_item_title);
        infoView = (TextView) view.findViewById(R.id.bill_detail_item_info);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BillDetailItemView);
        // getString yields null for an attribute that is not set, and the isEmpty checks then
        // leave the layout's own text in place.
        title = a.getString(R.styleable.BillDetailItemView_bdi_title);
        info = a.getString(R.styleable.BillDetailItemView_bdi_info);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(info)) {
            infoView.setText(info);
        }
        // The TypedArray is recycled only after both values have been read from it.
        a.recycle();
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setInfoTextColor(int color) {
        infoView.setTextColor(color);
    }

    public void setInfoTextsize(int textsize) {
        // The size is taken in pixels, not scaled sp, so 24 means 24 screen pixels.
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
    }

    public void setTextColor(@ColorRes int colorId) {
        // Takes a color resource id, unlike the two int-color setters it calls, and resolves it
        // through ContextCompat before passing it to each view.
        setTitleTextColor(ContextCompat.getColor(context, colorId));
        setInfoTextColor(ContextCompat.getColor(context, colorId));
    }

    public void setTextsize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }
}
