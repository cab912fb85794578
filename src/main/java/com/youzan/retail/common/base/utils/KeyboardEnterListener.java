/*
 * Turns an Enter key press on a view into a call of the stored click listener.
 */
package com.youzan.retail.common.base.utils;

import android.view.KeyEvent;
import android.view.View;

/**
 * 键盘enter键监听
 */
final class KeyboardEnterListener implements View.OnKeyListener {
    /**
     * Must be set before key events arrive; onKey calls it without a null check.
     */
    View.OnClickListener clickListener;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter is consumed; key-up and all other keys return false and
        // pass on.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            clickListener.onClick(v);
            return true;
        }
        return false;
    }
}
