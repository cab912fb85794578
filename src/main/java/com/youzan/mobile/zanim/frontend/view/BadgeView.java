/*
 * Stores the raw count next to the shown text, so getBadgeCount gives the real number after the
 * text is capped.
 */
package com.youzan.mobile.zanim.frontend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows an unread count; counts past 99 show as "99+".
 */
public class BadgeView extends TextView {

    private int badgeCount;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        // 100 shows "99+" and 99 shows "99"; 0 and negative counts are shown as digits, not
        // hidden.
        setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
    }
}
