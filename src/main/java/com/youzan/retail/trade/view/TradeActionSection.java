package com.youzan.retail.trade.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.widget.CountDownTv;

/**
 * Holds a title and two buttons; clicks reach the listener as index 0 or 1.
 */
public class TradeActionSection extends LinearLayout {
    private TextView titleTV;
    private TextView positiveTV;
    private CountDownTv negativeTV;

    public interface ActionListener {
    }

    /**
     * Typed as TradeTitleSection's listener, not this class's own empty interface.
     */
    TradeTitleSection.ActionListener actionListener;

    public CountDownTv getNegativeTV() {
        return negativeTV;
    }

    public TextView getPositiveTV() {
        return positiveTV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public void setActionListener(TradeTitleSection.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected TradeActionSection() {
        super(null);
    }
}
