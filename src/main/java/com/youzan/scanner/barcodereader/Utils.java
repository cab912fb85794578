/*
 * Device checks based on the build serial and Bluetooth pairing. isScannerDevice and
 * isTerminalModel compare the first four characters of Build.SERIAL with fixed prefix lists;
 * isScannerDevice falls back to isTerminalModel when its own list has no match.
 * hasBondedScannerDevice looks for a paired Bluetooth peripheral whose name matches a connected
 * input device. ScannerHelper.hasHardKeyboard uses these to choose its detection path.
 */
package com.youzan.scanner.barcodereader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.text.TextUtils;
import android.view.InputDevice;

import java.util.Set;

class Utils {

    public static boolean isScannerDevice() {
        boolean ret = false;
        String serial = Build.SERIAL;

        if (!TextUtils.isEmpty(serial)) {
            int len = serial.length();
            // Serials shorter than four characters are used whole, so substring never runs past
            // the end; for example "V1" stays "V1" and matches no case.
            String prefix = serial.substring(0, len > 4 ? 4 : len);
            int index = -1;
            // Each listed prefix maps to an index from 0 to 6, and all of those yield true, so the
            // index only separates matched from unmatched. For example "V101…" gives index 1 and
            // true, while any other prefix falls through to isTerminalModel.
            switch (prefix) {
                case "V101":
                    index = 1;
                    break;
                case "V102":
                    index = 2;
                    break;
                case "V103":
                    index = 3;
                    break;
                case "V105":
                    index = 4;
                    break;
                case "M101":
                    index = 5;
                    break;
                case "M102":
                    index = 6;
                    break;
                case "P101":
                    index = 0;
                    break;
            }

            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    ret = true;
                    break;
                default:
                    ret = isTerminalModel();
                    break;
            }
        }

        return ret;
    }


    /**
     * Names are compared exactly, and TextUtils.equals treats two null names as equal.
     */
    private static boolean hasInputDeviceNamed(String deviceName) {
        final int[] ids = InputDevice.getDeviceIds();
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                if (TextUtils.equals(InputDevice.getDevice(id).getName(), deviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false for a null or empty serial and for any prefix outside the listed set.
     */
    public static boolean isTerminalModel() {
        boolean ret = false;
        String serial = Build.SERIAL;

        if (!TextUtils.isEmpty(serial)) {
            int len = serial.length();
            String prefix = serial.substring(0, len > 4 ? 4 : len);
            switch (prefix) {
                case "T101":
                case "T103":
                case "T104":
                case "T105":
                case "T107":
                case "T108":
                case "T110":
                case "T111":
                    ret = true;
                    break;
                default:
                    break;
            }
        }

        return ret;
    }

    public static boolean hasBondedScannerDevice() {
        // Returns false when there is no default adapter or no bonded device, and skips devices
        // with no Bluetooth class.
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();

        if (ba != null) {
            Set<BluetoothDevice> pairedDevices = ba.getBondedDevices();

            if (pairedDevices != null && pairedDevices.size() > 0) {

                for (BluetoothDevice device : pairedDevices) {
                    BluetoothClass bc = device.getBluetoothClass();
                    if (bc != null) {
                        switch (bc.getMajorDeviceClass()) {
                            case BluetoothClass.Device.Major.PERIPHERAL:
                                // Each paired peripheral is checked until one appears as an
                                // input device.
                                if (hasInputDeviceNamed(device.getName())) {
                                    return true;
                                }
                                break;
                        }
                    }
                }
            }
        }

        return false;
    }
}
