/*
 * Static helpers that turn key events into text through AndroidKeyMap, show or hide the soft
 * keyboard, and decide whether a hardware keyboard is present. The text helpers return null for a
 * null event, and readers treat null text as a non-text key. Keyboard detection inspects input
 * devices on scanner hardware and otherwise uses the configuration and paired Bluetooth devices.
 */
package com.youzan.scanner.barcodereader;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ScannerHelper {

    @Nullable
    public static String keyEventToText(@Nullable KeyEvent event) {
        return keyEventToScanText(event, false);
    }

    @Nullable
    public static String keyEventToScanText(@Nullable KeyEvent event, boolean scan) {
        if (event != null) {
            return scan ? AndroidKeyMap.getShiftedKeyChar(event.getKeyCode()) : AndroidKeyMap.getKeyChar(event.getKeyCode());
        }

        return null;
    }

    public static String inputEventToText(@Nullable KeyboardInputEvent inputEvent) {
        // An event's own text wins over its key mapping, so a shifted character set by
        // ScannerHandler is kept.
        return inputEvent == null ? null : (inputEvent.text == null ? keyEventToText(inputEvent.keyEvent) : inputEvent.text);
    }

    public static void setSoftInputShown(final @NonNull View view, final boolean shown) {
        setSoftInputShown(view, shown, 300);
    }

    /**
     * Focus is requested at once, but the show or hide call runs after delay milliseconds on the
     * view's message queue; the two-argument overload uses 300.
     */
    public static void setSoftInputShown(final @NonNull View view, final boolean shown, final long delay) {
        view.requestFocus();

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (shown) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    } else {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }, delay);
    }

    public static boolean isHardKeyboardAttached(Context context) {
        return context != null && hasHardKeyboard(context.getResources().getConfiguration());
    }

    @TargetApi(16)
    public static boolean hasHardKeyboard(Configuration configuration) {
        // On scanner hardware the configuration is not consulted: any non-virtual input device
        // that reports an alphabetic keyboard counts.
        if (Utils.isScannerDevice()) {
            final int[] ids = InputDevice.getDeviceIds();
            if (ids != null && ids.length > 0) {
                for (int deviceId = 0; deviceId < ids.length; ++deviceId) {
                    final InputDevice device = InputDevice.getDevice(ids[deviceId]);
                    if (device != null && !device.isVirtual()) { // filter out the virtual keyboard installed by operating system.
                        if (device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            // Elsewhere, a visible hardware keyboard in the configuration counts, and so does a
            // paired Bluetooth peripheral that also appears as an input device.
            return configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO || Utils.hasBondedScannerDevice();
        }
    }

    public static boolean isEnterKeyDown(KeyEvent event) {
        // Key-up events return false, so one enter press matches once.
        return event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
