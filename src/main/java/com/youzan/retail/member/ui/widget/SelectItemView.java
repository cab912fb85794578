/*
 * A RelativeLayout row with a title, a content text and a hint, where the hint hides whenever the
 * content is non-empty.
 */
package com.youzan.retail.member.ui.widget;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SelectItemView extends RelativeLayout {
    private TextView contentView;
    private TextView hintView;
    private TextView titleView;

    protected SelectItemView() {
        super(null);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContent(String content) {
        contentView.setText(content);
        // TextUtils.isEmpty treats null and "" alike, so either one brings the hint back.
        if (!TextUtils.isEmpty(content)) {
            hintView.setVisibility(GONE);
        } else {
            hintView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
