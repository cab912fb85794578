/*
 * Adds one static InputFilter to an AppCompatEditText that removes emoji chars from every edit
 * before it reaches the text. Each constructor calls init, which passes the current filters
 * through the overridden setFilters so the emoji filter is appended last.
 */
package com.youzan.retail.common.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * Edit text that drops emoji (characters outside the basic plane and the symbol blocks) as they
 * are typed or pasted.
 */
public class ExcludeEmojiEditText extends AppCompatEditText {

    public ExcludeEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ExcludeEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExcludeEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] current = getFilters();
        for (InputFilter f : current) {
            // Returns early when the filter is already present, so it is not appended twice.
            if (f == EMOJI_FILTER) {
                return;
            }
        }
        setFilters(current);
    }

    /** Filters set by callers are kept together with the emoji filter. */
    @Override
    public void setFilters(InputFilter[] filters) {
        // One slot longer than the caller's array, with the emoji filter always placed last, after
        // filters such as a length limit.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = EMOJI_FILTER;
        super.setFilters(all);
    }

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null while every char is kept. Returning null tells the framework to accept
            // the source as it is, so ordinary typing allocates nothing.
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmoji(c)) {
                    if (kept == null) {
                        // On the first dropped char, copies the chars before it; later kept chars
                        // are appended. For example, 'a', then the two halves of a surrogate pair,
                        // then 'b' becomes "ab".
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    };

    /**
     * Both halves of a surrogate pair count, so every char above the basic plane is dropped. So
     * are the two symbol ranges, U+FE0F and U+200D.
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }
}
