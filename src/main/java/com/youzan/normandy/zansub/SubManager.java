/*
 * Sends commands and files through one of two host types, SunMi7 or SunMi14, chosen from the
 * device model, serial and a system setting. init creates the single instance with the application
 * context. That instance must exist before getInstance or either host check is used, because both
 * checks read the setting through its context. sendCommand uses the first host type that matches.
 * For SunMi7 it builds a BaseSubComm for the URL through the router and starts it with the JSON in
 * a Bundle. For SunMi14 it asks SunMi14 to open its app and then sends the JSON. Files go only to
 * SunMi14.
 */
package com.youzan.normandy.zansub;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.youzan.mobile.zanlog.Log;
import com.youzan.normandy.zansub.device.SunMi14;
import com.youzan.normandy.zansub.proxy.BaseSubComm;
import com.youzan.normandy.zansub.proxy.SunMi7Proxy;
import com.youzan.router.Navigator;

import java.util.List;

public class SubManager {
    private static final String TAG = SubManager.class.getSimpleName();

    private static SubManager instance;
    private Context context;
    private SunMi7Proxy sunMi7Proxy;
    private SunMi14 sunMi14;

    private SubManager(Context context) {
        this.context = context;
    }

    /**
     * Throws instead of creating the instance lazily, so init must be called first.
     */
    public static synchronized SubManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SubManager wasn't initialized");
        }
        return instance;
    }

    /**
     * A second call throws; only the application context is stored, so the singleton never holds
     * on to an activity.
     */
    public static synchronized SubManager init(@NonNull Context context) {
        if (instance != null) {
            throw new IllegalStateException("SubManager was initialized");
        }
        synchronized (SubManager.class) {
            if (instance != null) {
                throw new IllegalStateException("SubManager was initialized");
            }
            instance = new SubManager(context.getApplicationContext());
            instance.initHosts();
        }
        return instance;
    }

    /**
     * Unlike isSunMi14Host, this static check compares only Build.MODEL with "t1sub14" and never
     * reads the system setting.
     */
    public static boolean isSunMi14Device() {
        Log.info(TAG, "isSunMi14Host : model = " + Build.MODEL);
        return "t1sub14".equals(Build.MODEL);
    }

    private void initHosts() {
        sunMi14 = new SunMi14();
        sunMi7Proxy = new SunMi7Proxy();
    }

    public void sendCommand(String url, String jsonStr) {
        Log.info(TAG, "sendComm : url = " + url + " ; jsonStr = " + jsonStr);
        // SunMi7 is tested first, so it wins if both checks pass; if neither passes, the command
        // is dropped without any log beyond the first line.
        if (isSunMi7Host()) {
            try {
                Log.info(TAG, "sendComm : host = SunMi7");
                // The router builds an object for the URL with the proxy as argument; any failure,
                // including a failed cast, is printed and swallowed.
                BaseSubComm subComm = (BaseSubComm) Navigator.createInstance(url, sunMi7Proxy);
                Bundle bundle = new Bundle();
                bundle.putString("json", jsonStr);
                subComm.onStart(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isSunMi14Host()) {
            Log.info(TAG, "sendComm : host = SunMi14");
            // Sends the open-app request before each JSON message.
            sunMi14.sendOpenApp();
            sunMi14.sendJson(url, jsonStr);
        }
    }

    public void sendFiles(List<String> files, SubFileCallback callback) {
        // On a SunMi7 host or any other device the files are ignored and the callback is never
        // called.
        if (isSunMi14Host()) {
            sunMi14.sendFiles(files, callback);
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isSunMi7Host() {
        String subModel = Build.MODEL;
        // For model "t1host" the serial prefix decides: "T105" means SunMi7 and any other serial
        // means SunMi14, so on this branch the two checks never both pass.
        if (subModel.equals("t1host") && Build.SERIAL.startsWith("T105")) {
            Log.info(TAG, "isSunMi7Host : subModel = " + subModel + " ; SERIAL = " + Build.SERIAL);
            return true;
        }

        // Settings.Global exists from API 17, so older versions use only the model test; a missing
        // setting gives null, which the equals check treats as no match. getInstance throws if
        // init was not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            subModel = Settings.Global.getString(SubManager.getInstance().getContext().getContentResolver(), "sunmi_sub_model");
            Log.info(TAG, "isSunMi7Host : subModel = " + subModel + " ; SERIAL = " + Build.SERIAL);
            if ("t1sub7".equals(subModel)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSunMi14Host() {
        String subModel = Build.MODEL;
        if (subModel.equals("t1host") && !Build.SERIAL.startsWith("T105")) {
            Log.info(TAG, "isSunMi14Host : subModel = " + subModel + " ; SERIAL = " + Build.SERIAL);
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            subModel = Settings.Global.getString(SubManager.getInstance().getContext().getContentResolver(), "sunmi_sub_model");
            Log.info(TAG, "isSunMi14Host : subModel = " + subModel + " ; SERIAL = " + Build.SERIAL);
            if ("t1sub14".equals(subModel)) {
                return true;
            }
        }
        return false;
    }
}
