/*
 * Holds a title and a check icon; setChecked shows the icon when true and makes it INVISIBLE
 * rather than GONE when false, so it keeps its layout space.
 */
package com.youzan.retail.common.base.widget.item;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SingleListItemCheckView extends RelativeLayout {

    private TextView titleView;
    private ImageView checkIcon;

    public void setChecked(boolean checked) {
        checkIcon.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    protected SingleListItemCheckView() {
        super(null);
    }
}
