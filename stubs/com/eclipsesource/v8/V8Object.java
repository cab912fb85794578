/*
 * Stand-in for J2V8 (com.eclipsesource.v8), whose runtime is served only with Android natives: only
 * the members this app calls. Scripts run in Mozilla Rhino (a Java JavaScript engine) instead of V8.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Object {
    final V8 owner;
    final Scriptable scope;

    V8Object(V8 owner, Scriptable scope) {
        this.owner = owner;
        this.scope = scope;
    }

    V8 runtime() {
        return owner;
    }

    public V8Object getObject(String key) {
        Object value = ScriptableObject.getProperty(scope, key);
        return value instanceof Scriptable ? new V8Object(runtime(), (Scriptable) value) : null;
    }

    /**
     * Any result is turned into text here, where J2V8 throws V8ResultUndefined when the result is
     * not a string.
     */
    public String executeStringFunction(String name, V8Array parameters) {
        Object function = ScriptableObject.getProperty(scope, name);
        if (!(function instanceof Function)) {
            throw new IllegalArgumentException(name + " is not a function");
        }
        Object result = ((Function) function).call(runtime().context, scope, scope, parameters.values.toArray());
        return result == null ? null : org.mozilla.javascript.Context.toString(result);
    }

    public void release() {
    }
}
