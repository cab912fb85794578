/*
 * Stand-in for J2V8 (com.eclipsesource.v8), whose runtime is served only with Android natives: only
 * the members this app calls. Scripts run in Mozilla Rhino (a Java JavaScript engine) instead of V8.
 */
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

public class V8 extends V8Object {
    final Context context;

    private V8(Context context, ScriptableObject scope) {
        super(null, scope);
        this.context = context;
    }

    public static V8 createV8Runtime() {
        Context context = Context.enter();
        context.setOptimizationLevel(-1);
        context.setLanguageVersion(Context.VERSION_ES6);
        return new V8(context, context.initStandardObjects());
    }

    /**
     * Script errors surface as Rhino exceptions here, not as J2V8's V8ScriptException.
     */
    public void executeVoidScript(String script) {
        context.evaluateString(scope, script, "script", 1, null);
    }

    V8 runtime() {
        return this;
    }

    @Override
    public void release() {
        Context.exit();
    }
}
