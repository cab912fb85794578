/*
 * Holds four TextView references (title, money, top status and bottom status) and exposes them
 * through getters; its one constructor passes a null Context to RelativeLayout.
 */
package com.youzan.retail.trade.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class TradeSumSection extends RelativeLayout {
    private TextView titleTV;
    private TextView moneyTV;
    private TextView topStatusTV;
    private TextView bottomStatusTV;

    public TextView getBottomStatusTV() {
        return bottomStatusTV;
    }

    public TextView getMoneyTV() {
        return moneyTV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getTopStatusTV() {
        return topStatusTV;
    }

    protected TradeSumSection() {
        super(null);
    }
}
