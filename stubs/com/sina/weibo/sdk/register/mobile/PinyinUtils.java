/*
 * Stand-in for the Weibo SDK's pinyin helper, which no registry serves: only the members this app
 * calls. Chinese characters are spelled with the platform's ICU "Han-Latin" transliterator, in
 * lower case without tone marks; other text is returned as it is.
 */
package com.sina.weibo.sdk.register.mobile;

import android.content.Context;
import android.icu.text.Transliterator;

public class PinyinUtils {
    private static PinyinUtils instance;

    private final Transliterator transliterator =
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    private PinyinUtils() {
    }

    public static synchronized PinyinUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public String getPinyin(String text) {
        if (text == null) {
            return null;
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
