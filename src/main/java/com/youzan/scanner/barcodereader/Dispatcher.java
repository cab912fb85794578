/*
 * Hooks once into the Application and turns activity lifecycle, input-device and configuration
 * changes into KeyboardConnectEvent posts on ScannerHandler. Each created activity gets an
 * input-device listener, stored under its toString key and unregistered when the activity is
 * destroyed. Resume and configuration changes post the current hard-keyboard state. The device
 * listener tracks one physical alphabetic keyboard id and posts connects and disconnects.
 */
package com.youzan.scanner.barcodereader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Bundle;
import android.view.InputDevice;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * input事件分发器
 */
public class Dispatcher {

    /**
     * Process-wide flag: getAndSet lets only the first register call install callbacks, even when
     * threads race.
     */
    private static AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * @param context app, activity, class with context etc
     */
    public static void register(Context context) {
        boolean oldReg = registered.getAndSet(true);
        if (!oldReg) {
            Application app;
            if (context instanceof Application) {
                app = (Application) context;
            } else {
                // Any Context is resolved to its Application, so the callbacks are tied to the
                // process and not to the activity passed in.
                app = (Application) context.getApplicationContext();
            }
            DispatcherActivityCallback callbacks = new DispatcherActivityCallback();
            app.registerActivityLifecycleCallbacks(callbacks);

            DispatcherComponentCallbacks componentCallbacks = new DispatcherComponentCallbacks();
            app.registerComponentCallbacks(componentCallbacks);
        }
    }

    // Observe activity create, destroyed, resumed.
    static class DispatcherActivityCallback extends EmptyActivityCallbacks {
        /**
         * Keyed by activity.toString() and held weakly, so an entry can read null once its
         * listener is gone, which onActivityDestroyed tolerates.
         */
        private HashMap<String, WeakReference<DispatcherInputDeviceListener>> listenersByActivity =
                new HashMap<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            DispatcherInputDeviceListener listener = new DispatcherInputDeviceListener(activity);
            listenersByActivity.put(activity.toString(), new WeakReference<>(listener));
            IMMLeaks.install((Application) activity.getApplicationContext());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            final String activityKey = activity.toString();
            WeakReference<DispatcherInputDeviceListener> listenerReference =
                    listenersByActivity.get(activityKey);
            if (listenerReference != null) {
                if (listenerReference.get() != null) listenerReference.get().unregister();
                // The entry is removed whether or not the listener was still reachable.
                listenersByActivity.remove(activityKey);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume posts the current attach state, not only changes, so subscribers get a
            // fresh value after returning to an activity.
            boolean isAttached = ScannerHelper.isHardKeyboardAttached(activity);
            ScannerHandler.postConnectEvent(new KeyboardConnectEvent(isAttached));
        }
    }

    /**
     * Posts connection events for hardware keyboard input devices.
     */
    static class DispatcherInputDeviceListener
            implements InputManager.InputDeviceListener {
        private final Context context;
        private InputManager inputManager;
        /**
         * Id of the tracked alphabetic keyboard: 0 before one is found and -1 after it is removed,
         * so later removals of other ids don't match.
         */
        private int keyboardDeviceId = 0;

        public DispatcherInputDeviceListener(Context context) {
            this.context = context;
            // Scanning and listener registration happen only on devices Utils.isScannerDevice()
            // accepts. Elsewhere this listener receives no device callbacks, and unregister does
            // nothing because inputManager stays null.
            if (Utils.isScannerDevice()) {
                findKeyboard();
            }
        }

        private void notifyConnection(boolean connected) {
            ScannerHandler.postConnectEvent(new KeyboardConnectEvent(connected));
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private void findKeyboard() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The system listener is registered at most once per instance, and later calls
                // only rescan devices. A null Handler delivers callbacks on the calling thread's
                // Looper.
                if (inputManager == null) {
                    inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
                    if (inputManager != null) {
                        inputManager.registerInputDeviceListener(this, null);
                    }
                }
                int[] deviceIds = InputDevice.getDeviceIds();
                // Takes the first non-virtual alphabetic keyboard and stops. Unlike
                // onInputDeviceAdded, no event is posted here.
                for (int i = 0; i < deviceIds.length; i++) {
                    InputDevice device = InputDevice.getDevice(deviceIds[i]);
                    if (device != null && !device.isVirtual()) {
                        if (device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                            keyboardDeviceId = device.getId();
                            break;
                        }
                    }
                }
            }
        }

        public void unregister() {
            if (inputManager != null) inputManager.unregisterInputDeviceListener(this);
        }

        @Override
        public void onInputDeviceAdded(int deviceId) {
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device != null && !device.isVirtual()) {
                if (device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                    keyboardDeviceId = deviceId;
                    notifyConnection(true);
                }
            }
        }

        @Override
        public void onInputDeviceChanged(int deviceId) { /* ignore  onInputDeviceChanged */ }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            if (deviceId == keyboardDeviceId) {
                keyboardDeviceId = -1;
                // If another hard keyboard is still attached, tracking moves to it on scanner
                // devices and no disconnect is posted. Otherwise the disconnect is posted.
                if (ScannerHelper.isHardKeyboardAttached(context)) {
                    if (Utils.isScannerDevice()) {
                        findKeyboard();
                    }
                } else {
                    notifyConnection(false);
                }
            }
        }
    }

    static class DispatcherComponentCallbacks implements ComponentCallbacks {

        // 获取系统中"有线键盘连接"的事件
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Fires on every configuration change, rotation included, so the same attach state may
            // be posted repeatedly.
            boolean isAttached = ScannerHelper.hasHardKeyboard(newConfig);
            ScannerHandler.postConnectEvent(new KeyboardConnectEvent(isAttached));
        }

        // 收到低内存事件，不做特殊处理
        @Override
        public void onLowMemory() { }
    }
}
