/*
 * Keeps a number field grouped in fours as the user types. After each edit, a watcher strips the
 * spaces, regroups the digits and writes the result back into the same Editable. A flag stops that
 * rewrite from triggering another pass. getTextWithoutSpace undoes the grouping for callers.
 */
package com.youzan.retail.asset.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Input for a bank card number: digits are shown in groups of four ("6222 0200 1234 5678");
 * getTextWithoutSpace() gives the number without the spaces.
 */
public class BankCardNumEditText extends AppCompatEditText {

    /**
     * True only while afterTextChanged is rewriting the text; replace fires the watcher again, and
     * this flag makes that nested call return at once.
     */
    private boolean formatting;

    public BankCardNumEditText(Context context) {
        super(context);
        init();
    }

    public BankCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BankCardNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the number keyboard and the watcher are set however the
     * view is created.
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String grouped = group(s.toString());
                // Only text that differs is rewritten, so already-grouped text passes through
                // untouched.
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    private static String group(String text) {
        String digits = text.replace(" ", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Example: "12345678" becomes "1234 5678"; a space goes before index 4, 8, 12 and so
            // on, never before the first digit.
            if (i > 0 && i % 4 == 0) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /** The entered number without the grouping spaces. */
    public String getTextWithoutSpace() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
