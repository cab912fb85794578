package com.youzan.retail.trade.view;

import android.view.View;

/**
 * Forwards a click as button index 1; does nothing when no listener is set.
 */
class TradeActionSection$2 implements View.OnClickListener {
    TradeActionSection section;

    @Override
    public void onClick(View v) {
        if (section.actionListener != null) {
            section.actionListener.onButtonClick(1);
        }
    }
}
