/*
 * Blocks emoji typed into an attached EditText. beforeTextChanged saves the text and cursor,
 * onTextChanged scans what follows the old cursor, and a rejected char restores the saved text.
 * The reverting flag spans the nested callbacks that the restoring setText fires, so the saved
 * text is not overwritten and the restore is not checked again.
 */
package com.youzan.retail.common.base.widget.textwatcher;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;

import com.youzan.retail.common.base.utils.ToastUtil;

/**
 * 去除emoj表情的textwatcher
 */
public class ExcludeEmojiWatcher extends BaseWatcher {
    private final String toastMessage;
    private Context context;
    private boolean reverting;
    private int lastSelectionEnd;
    private String lastText;

    public ExcludeEmojiWatcher(Context context, String toastMessage) {
        this.toastMessage = toastMessage;
        this.context = context;
    }

    /**
     * Accepts tab, LF, CR, NUL and the listed ranges. Any UTF-16 surrogate (0xD800–0xDFFF), such
     * as either half of an emoji pair, fails, and so do other control chars.
     */
    public static boolean isValidChar(char c) {
        // 单字符范围
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD) ||
                (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD) ||
                // 替代区域(两个字符范围)
                (c >= 0x10000 && c <= 0x10FFFF);
    }


    /**
     * 是否包含emoj表情
     *
     * @param str
     * @return {@code true}: 包含表情<br>{@code false}: 不包含表情
     */
    public static boolean containsEmoji(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char codePoint = str.charAt(i);

            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence source, int start, int count, int after) {
        if (!reverting) {
            lastSelectionEnd = editText.getSelectionEnd();
            lastText = source.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!reverting) {
            // Needs at least two chars after the old cursor, the length of one surrogate pair. If
            // "ab" with the cursor at 2 becomes four chars, indices 2 to 3 are scanned.
            if (s.length() - lastSelectionEnd >= 2) {
                boolean containsEmoji = containsEmoji(s.subSequence(lastSelectionEnd, s.length()).toString());
                if (containsEmoji) {
                    reverting = true;
                    if (!TextUtils.isEmpty(toastMessage) && context != null) {
                        ToastUtil.show(context, toastMessage);
                    }
                    // setText re-enters this watcher: the nested onTextChanged takes the else
                    // branch and clears reverting. The cursor is then placed at the end of the
                    // restored text.
                    editText.setText(lastText);
                    CharSequence text = editText.getText();
                    if (text instanceof Spannable) {
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            }
        } else {
            reverting = false;
        }
    }

}
