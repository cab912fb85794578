package com.youzan.router;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Route table: uri strings as registered, each with its mapping. A lookup takes the exact uri
 * first, then the first registered uri that matches it (see {@link Navigator#matches}).
 */
class MappingNavigator<T> {
    /**
     * LinkedHashMap keeps registration order, so the pattern lookup picks the earliest registered
     * match; putting the same uri again replaces its mapping.
     */
    final Map<String, T> mappings = new LinkedHashMap<>();

    void addMapping(String uri, T mapping) {
        mappings.put(uri, mapping);
    }

    T find(@NonNull Uri uri) {
        T mapping = mappings.get(withoutQuery(uri));
        if (mapping != null) {
            return mapping;
        }
        for (Map.Entry<String, T> entry : mappings.entrySet()) {
            if (Navigator.matches(uri, Uri.parse(entry.getKey()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Drops query and fragment, so "//a/b?x=1#y" finds the entry "//a/b".
     */
    static String withoutQuery(Uri uri) {
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
