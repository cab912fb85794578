package com.youzan.retail.common.base.widget.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps text of mixed scripts at a length where a character outside ASCII counts two and an ASCII
 * character one; input past the cap is cut.
 */
public class LengthOfMixStringFilter implements InputFilter {
    private final Context context;
    private final int maxLength;

    public LengthOfMixStringFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Weight of the text that stays: everything before and after the replaced range.
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int room = maxLength - kept;
        int i = start;
        // Takes source characters in order while they fit and stops at the first that doesn't.
        // With room 3, two non-ASCII characters weigh 2 and 2, so only the first is kept.
        while (i < end) {
            int w = weight(source.charAt(i));
            if (w > room) {
                break;
            }
            room -= w;
            i++;
        }
        if (i == end) {
            // Everything fits: null keeps the input as typed.
            return null;
        }
        // The part that fits. It is empty when nothing fits, including when the kept text already
        // uses up the limit.
        return source.subSequence(start, i);
    }

    private static int length(CharSequence text, int from, int to) {
        int n = 0;
        for (int i = from; i < to; i++) {
            n += weight(text.charAt(i));
        }
        return n;
    }

    private static int weight(char c) {
        // Each half of a surrogate pair counts 2, so a character outside the basic plane weighs 4.
        return c < 0x80 ? 1 : 2;
    }
}
