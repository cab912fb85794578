/*
 * Declares an empty LinearLayout subtype whose one constructor passes a null Context to the
 * superclass.
 */
package com.youzan.retail.trade.view;

import android.widget.LinearLayout;

public class TradePaymentSection extends LinearLayout {

    protected TradePaymentSection() {
        super(null);
    }
}
