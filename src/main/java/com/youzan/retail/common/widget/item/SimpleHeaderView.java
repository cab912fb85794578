/*
 * Holds a title text view and a back text view and hands both out through getters for callers to
 * fill and wire up.
 */
package com.youzan.retail.common.widget.item;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class SimpleHeaderView extends RelativeLayout {
    private TextView titleView;
    private TextView backView;

    public TextView getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    protected SimpleHeaderView() {
        super(null);
    }
}
