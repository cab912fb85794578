/*
 * String helpers for comma-separated permission masks: join builds such a list and splitToLongs
 * parses one back into a long array.
 */
package com.youzan.bizperm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

public class StringUtil {
    /**
     * Null elements become nullRep, and a null nullRep prints as "null"; an empty list gives an
     * empty string.
     */
    public static String join(@NonNull List list, @Nullable String nullRep) {
        StringBuffer sb = new StringBuffer();
        for (Object obj : list) {
            if (obj == null) {
                obj = nullRep;
            }
            if (sb.length() == 0) {
                sb.append(obj);
            } else {
                sb.append(",").append(obj);
            }
        }
        return sb.toString();
    }

    /**
     * String.split treats split as a regular expression and drops trailing empty items. A bad item
     * stays 0, so positions are kept, e.g. "1,x,4" gives {1,0,4} and "1,2," gives {1,2}; null or
     * empty input gives an empty array.
     */
    public static long[] splitToLongs(@NonNull String string, @NonNull String split) {
        long[] longs;
        if (TextUtils.isEmpty(string)) {
            longs = new long[0];
        } else {
            String[] array = string.split(split);
            longs = new long[array.length];
            for (int j = 0; j < array.length; j++) {
                try {
                    longs[j] = Long.parseLong(array[j]);
                } catch (NumberFormatException e) {
                    // 无法解析的项保持为0
                }
            }
        }
        return longs;
    }
}
