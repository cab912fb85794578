/*
 * Converts Chinese text to pinyin through the PinyinUtils helper from the Weibo SDK, either as a
 * full string or as the first letter of each character's pinyin.
 */
package com.youzan.retail.common.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.register.mobile.PinyinUtils;

public class PinyinUtil {
    public static String getPinyin(Context context, String chineseString) {
        // Null or empty input gives null; otherwise the trimmed string is converted using the
        // application context.
        if (TextUtils.isEmpty(chineseString)) {
            return null;
        }
        String pinyin = PinyinUtils.getInstance(context
                .getApplicationContext()).getPinyin(chineseString.trim());
        return pinyin;
    }

    public static String getPinyinInitials(Context context, String chineseString) {
        String pinyinVal = null;
        PinyinUtils mPinyinutils = PinyinUtils.getInstance(context);
        // Throws on null input, unlike getPinyin.
        final int length = chineseString.length();
        StringBuffer sb = null;
        // Walks one UTF-16 char at a time, skipping whitespace and any char with no pinyin, and
        // keeps the first letter of each result; if the helper returned "zhong" and "guo" for two
        // characters the result would be "zg".
        for (int i = 0; i < length; i++) {
            String word = chineseString.substring(i, i + 1);
            if (!TextUtils.isEmpty(word.trim())) {
                String val = mPinyinutils.getPinyin(word);
                if (!TextUtils.isEmpty(val)) {
                    if (sb == null) {
                        sb = new StringBuffer();
                    }
                    sb.append(val.substring(0, 1));
                }
            }
        }
        // Returns null rather than an empty string when no char produced pinyin.
        if (sb != null) {
            pinyinVal = sb.toString();
        }
        return pinyinVal;
    }
}
