package com.youzan.retail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looking at what a screen shows in tests. */
public final class Screen {

    private Screen() {
    }

    /** Whether the view, or a view inside it, is a text view showing exactly that text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
