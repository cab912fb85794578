/*
 * Builds a three-line text block (title, sub text and tip) from an inflated layout and, when the
 * view comes from a layout file, fills its texts and colours from XML attributes. The class keeps
 * no text state of its own, so callers change content afterwards through the TextViews its getters
 * return.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.trade.R;

public class TradeHighlightSection extends RelativeLayout {
    private Context context;
    private TextView titleTV;
    private TextView subTV;
    private TextView tipTV;

    public TradeHighlightSection(Context context) {
        this(context, null);
    }

    public TradeHighlightSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * Delegates to the two-argument constructor, so defStyleAttr is not passed on to the
     * superclass.
     */
    public TradeHighlightSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initView(@Nullable AttributeSet attributeSet) {
        // Inflating with this as the parent attaches the layout's views to this RelativeLayout, so
        // the lookups below search the section's own children.
        final View v = View.inflate(context, R.layout.view_trade_highlight_section, this);
        titleTV = (TextView) v.findViewById(R.id.highlight_title);
        subTV = (TextView) v.findViewById(R.id.highlight_sub);
        tipTV = (TextView) v.findViewById(R.id.highlight_tip);

        // Without an AttributeSet, as when built from code, the texts and colours stay as the
        // layout defines them.
        if (null != attributeSet) {
            TypedArray tArr = context.obtainStyledAttributes(attributeSet, R.styleable.TradeHighlightSection);
            String title = tArr.getString(R.styleable.TradeHighlightSection_highlight_title);
            int titleColor = tArr.getColor(R.styleable.TradeHighlightSection_highlight_title_color, context.getResources().getColor(R.color.text_normal));
            String sub = tArr.getString(R.styleable.TradeHighlightSection_highlight_sub);
            int subColor = tArr.getColor(R.styleable.TradeHighlightSection_highlight_sub_color, context.getResources().getColor(R.color.text_normal));
            String tip = tArr.getString(R.styleable.TradeHighlightSection_highlight_tip);
            int tipColor = tArr.getColor(R.styleable.TradeHighlightSection_highlight_tip_color, context.getResources().getColor(R.color.text_normal));

            // An empty or missing text attribute keeps the layout's own text. The colour is always
            // applied, and it falls back to R.color.text_normal when its attribute is absent.
            if (!TextUtils.isEmpty(title)) {
                titleTV.setText(title);
            }
            titleTV.setTextColor(titleColor);
            if (!TextUtils.isEmpty(sub)) {
                subTV.setText(sub);
            }
            subTV.setTextColor(subColor);
            if (!TextUtils.isEmpty(tip)) {
                tipTV.setText(tip);
            }
            tipTV.setTextColor(tipColor);

            // Hands the TypedArray back for reuse; it must not be read after this.
            tArr.recycle();
        }
    }

    public TextView getSubTV() {
        return subTV;
    }

    public TextView getTipTV() {
        return tipTV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

}
