/*
 * Runs a named function of a JavaScript asset in a fresh J2V8 runtime and returns its string
 * result. loadScriptStream reads the stream as UTF-8 text and passes it to createRuntime, which
 * executes it in a new runtime. callAssetFunction chains these with the asset, then calls the
 * function on a global object with string arguments. A runtime returned by loadScriptStream or
 * createRuntime belongs to the caller, who must release it.
 */
package com.youzan.retail.common.js;

import android.content.Context;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsHelper {


    private static final String ENCODER = "UTF-8";

    public static V8 loadScriptStream(InputStream inputStream) {
        BufferedReader reader = null;
        StringBuilder scriptBuf = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, ENCODER));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so one is added back; otherwise a line ending
                // in a // comment would swallow the next line's code.
                scriptBuf.append(line).append('\n');
            }
        } catch (IOException ignore) {
            // 读取出错时仍以已读取的内容创建运行时
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return createRuntime(scriptBuf.toString());
    }

    public static V8 createRuntime(String script) {
        V8 runtime = V8.createV8Runtime();
        runtime.executeVoidScript(script);
        return runtime;
    }

    /**
     * Returns null if context is null or the asset cannot be opened. Params are pushed in order as
     * JS strings, so the call becomes functionName("a", "b") for params a and b. Other exceptions
     * still propagate, but the finally block releases the handles first.
     */
    public static String callAssetFunction(Context context, String assetName, String objectName, String functionName, String... params) {
        V8 runtime = null;
        V8Array array = null;
        V8Object object = null;
        String result = null;

        try {
            if (context != null) {
                runtime = loadScriptStream(context.getAssets().open(assetName));

                array = new V8Array(runtime);
                for (String param : params) {
                    array.push(param);
                }
                object = runtime.getObject(objectName);
                result = object.executeStringFunction(functionName, array);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Handles created inside a runtime are released before the runtime that owns them.
            if (object != null) {
                object.release();
            }

            if (array != null) {
                array.release();
            }

            if (runtime != null) {
                runtime.release();
            }
        }

        return result;
    }


}
