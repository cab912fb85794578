/*
 * Installs a byte blob read from a raw resource into native code and looks up strings by key
 * there. loadSecurity stores the resource id, keeps a weak reference to the application context
 * and passes the resource bytes to installNative. When the native answer is empty, getSecString
 * reinstalls from the stored id and tries the lookup once more.
 */
package com.youzan.mobile.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ZanSecurity {



    /**
     * Held weakly so the cached application context can be collected; when it has been,
     * getSecString falls back to ContextGetter.
     */
    private static WeakReference<Context> contextRef;

    private static native boolean installNative(byte[] jmt);

    private static native String getSecStringNative(String key);

    /**
     * Gets the sec string; if it is empty, the security config is installed again and the lookup retried.
     * @param key the key
     * @return the sec string
     */
    public static String getSecString(String key) {
        String result = getSecStringNative(key);
        if (TextUtils.isEmpty(result)) {
            // The context comes from the weak cache first, then from ContextGetter.
            Context context = contextRef != null ? contextRef.get() : null;
            if (context == null) {
                context = ContextGetter.getContext();
            }
            if (context != null) {
                // Reloads from the id stored by the last loadSecurity call; getConfigValue gives
                // -1 if no id was ever stored.
                loadSecurity(context, SecurityConfigUtil.getConfigValue(context));
            } else {
                Log.wtf("ZanSecurity", "context == null");
            }
            // The second lookup runs even when no context was found, so the result can still be
            // empty.
            result = getSecStringNative(key);
        }
        return result;
    }

    static {
        // A load failure is only logged, so the class still initializes.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("zan-security");
        } catch (UnsatisfiedLinkError e) {
            Log.e("zan-security", "cannot load library zansecurity");
            e.printStackTrace();
        }
    }

    public static boolean loadSecurity(Context context, int JMT) {
        // The id is stored before the stream is opened, so getSecString can later reload from the
        // same resource.
        SecurityConfigUtil.setConfigValue(context, JMT);
        InputStream is = openRawStream(context.getApplicationContext(), JMT);
        contextRef = new WeakReference<>(context.getApplicationContext());
        int size;
        DataInputStream dis = null;
        boolean result = false;
        try {
            size = is.available();
            byte[] jmtByte = new byte[size];
            dis = new DataInputStream(is);
            for (int i = 0; i < size; i++) {
                jmtByte[i] = dis.readByte();
            }
            result = installNative(jmtByte);
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }


    private static InputStream openRawStream(Context context, int JMT) {
        return context.getResources().openRawResource(JMT);
    }
}
