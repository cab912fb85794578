/*
 * A single detail row with an optional icon, title, content text, arrow text and a trailing
 * divider. Two XML attributes decide at construction whether the icon appears and whether the
 * divider shows; callers fill the texts through the getters.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.trade.R;

public class TradeDetailItem extends LinearLayout {

    private Context context;

    private ImageView iconView;
    private TextView titleTV;
    private TextView contentTV;
    private TextView arrowTV;
    private View lastDivider;

    public TradeDetailItem(Context context) {
        this(context, null);
    }

    public TradeDetailItem(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TradeDetailItem(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before the attributes are read, because it sets this.context, which
        // obtainStyledAttributes uses, and finds the icon and divider views that are toggled
        // below.
        initView(context);

        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.TradeDetailItem);
        // -1 stands for a missing Icon attribute and hides the icon; ShowLastDivider defaults to
        // true when absent.
        int iconId = a.getResourceId(R.styleable.TradeDetailItem_Icon, -1);
        boolean showLastDivider = a.getBoolean(R.styleable.TradeDetailItem_ShowLastDivider, true);
        // The values are copied out first because a TypedArray must not be used after recycle.
        a.recycle();

        if (iconId != -1) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconId);
        } else {
            iconView.setVisibility(GONE);
        }

        lastDivider.setVisibility(showLastDivider ? VISIBLE : GONE);
    }

    private void initView(Context content) {
        this.context = content;
        // Inflates into this view, so the layout's children become its own.
        View rootView = View.inflate(this.context, R.layout.view_trade_info_item, this);
        iconView = (ImageView) rootView.findViewById(R.id.iv_item_icon);
        titleTV = (TextView) rootView.findViewById(R.id.tv_item_title);
        contentTV = (TextView) rootView.findViewById(R.id.tv_item_content);
        arrowTV = (TextView) rootView.findViewById(R.id.tv_item_arrow);
        lastDivider = rootView.findViewById(R.id.last_divider);
    }

    public ImageView getIvIcon() {
        return iconView;
    }

    public TextView getTvArrow() {
        return arrowTV;
    }

    public TextView getTvContent() {
        return contentTV;
    }

    public TextView getTvTitle() {
        return titleTV;
    }
}
