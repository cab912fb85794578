package com.youzan.retail.common.base.utils;

import java.util.List;

/**
 * Convenience method for creating json strings
 */
public class JsonUtil {
    public static String toJsonArray(final List list) {
        // Returns null, not "[]", for a null or empty list.
        if (list == null || list.size() == 0) {
            return null;
        }

        String json = "[";
        for (Object item : list) {
            if (item instanceof String) {
                // Strings are wrapped in quotes without escaping; other items use toString().
                // Example: ["a", 1] gives ["a",1].
                json += "\"" + item + "\",";
            } else {
                json += item + ",";
            }
        }
        // Drops the trailing comma; the size check above ensures at least one item was written.
        json = json.substring(0, json.length() - 1) + "]";
        return json;
    }
}
