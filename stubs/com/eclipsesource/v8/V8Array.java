/*
 * Stand-in for J2V8 (com.eclipsesource.v8), whose runtime is served only with Android natives: only
 * the members this app calls. Scripts run in Mozilla Rhino (a Java JavaScript engine) instead of V8.
 */
package com.eclipsesource.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array {
    final List<Object> values = new ArrayList<>();

    public V8Array(V8 runtime) {
    }

    public V8Array push(String value) {
        values.add(value);
        return this;
    }

    /**
     * Does nothing here; in J2V8 this frees the array, and later use throws.
     */
    public void release() {
    }
}
