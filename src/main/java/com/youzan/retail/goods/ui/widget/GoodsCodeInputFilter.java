/*
 * A key listener that accepts only ASCII letters, digits and the hyphen, while reporting plain
 * text input so the keyboard offers letters as well as digits.
 */
package com.youzan.retail.goods.ui.widget;

import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 条码输入过滤器
 */

public class GoodsCodeInputFilter extends NumberKeyListener {
    /**
     * [A-Za-z0-9\-]
     */
    @NonNull
    @Override
    protected char[] getAcceptedChars() {
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-".toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
