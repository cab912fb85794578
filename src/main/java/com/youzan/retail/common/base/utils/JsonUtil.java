/*
 * Serializes a List into a JSON array string by hand, quoting and escaping String items and
 * writing every other item through its toString.
 */
package com.youzan.retail.common.base.utils;

import java.util.List;

/**
 * Convenience method for creating json strings
 */
public class JsonUtil {
    /**
     * A null or empty list returns null rather than "[]".
     */
    public static String toJsonArray(final List list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        String json = "[";
        for (Object item : list) {
            if (item instanceof String) {
                // Strings are escaped and wrapped in quotes; other items use toString().
                // Example: ["a", 1] gives ["a",1].
                json += "\"" + escape((String) item) + "\",";
            } else {
                // A null item becomes null, and nested lists or maps are written with their own
                // toString, which need not be valid JSON.
                json += item + ",";
            }
        }
        // Drops the trailing comma left by the loop and closes the array.
        json = json.substring(0, json.length() - 1) + "]";
        return json;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
