/*
 * Compound view with a title and two buttons that passes button taps to a
 * TradeTitleSection.ActionListener as an index. The getters hand out the inflated children, so
 * callers set the texts and drive the countdown on the negative button themselves.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.widget.CountDownTv;
import com.youzan.retail.trade.R;

public class TradeActionSection extends LinearLayout {
    private TextView titleTV;
    private TextView positiveTV;
    private CountDownTv negativeTV;

    public interface ActionListener {
    }

    /**
     * Read at click time, so a listener set or replaced after construction takes effect on the
     * next tap.
     */
    TradeTitleSection.ActionListener actionListener;

    public CountDownTv getNegativeTV() {
        return negativeTV;
    }

    /**
     * Exposed so callers can set the positive button's label and state directly.
     */
    public TextView getPositiveTV() {
        return positiveTV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public void setActionListener(TradeTitleSection.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public TradeActionSection(Context context) {
        this(context, null);
    }

    public TradeActionSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The same title and two buttons as TradeTitleSection; the negative button reports 0, the
     * positive one 1, and with no listener set a click does nothing.
     */
    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout and
        // returns this section, so the lookups below search its own children.
        final View v = View.inflate(context, R.layout.view_trade_title_section, this);
        titleTV = (TextView) v.findViewById(R.id.trade_title);
        positiveTV = (TextView) v.findViewById(R.id.positive_button);
        negativeTV = (CountDownTv) v.findViewById(R.id.negative_button);

        negativeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onButtonClick(0);
                }
            }
        });

        positiveTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onButtonClick(1);
                }
            }
        });
    }
}
