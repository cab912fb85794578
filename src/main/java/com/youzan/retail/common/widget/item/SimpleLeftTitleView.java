/*
 * Holds a close image view and a title text view and hands both out through getters for callers to
 * configure.
 */
package com.youzan.retail.common.widget.item;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SimpleLeftTitleView extends RelativeLayout {
    private ImageView closeView;
    private TextView titleView;

    public ImageView getCloseView() {
        return closeView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    protected SimpleLeftTitleView() {
        super(null);
    }
}
