/*
 * Exposes device operations as static @Call methods. Connection checks scan printer, scale and USB
 * device lists and report true on the first live entry. Receipt, tag and money-box calls hand off
 * to PrinterUtil. printWithInstruct builds raw bytes itself by running a bundled script per
 * printer model and hands them to DeviceManager once the ESC printer lookup emits a non-empty
 * list. The class has no fields, so nothing carries over between calls.
 */
package com.youzan.retail.device;

import android.content.Context;

import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IBytesContent;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.common.interfaces.PrintTagContent;
import com.youzan.retail.common.js.JsHelper;
import com.youzan.router.annotation.Call;
import com.youzan.usbcomm.UsbEngine;
import com.youzan.usbcomm.devices.IUsbDevice;

import java.io.UnsupportedEncodingException;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RemoteApi {
    /**
     * Builds a new array with first at index 0 and the varargs shifted up by one, so the script
     * receives the model ahead of the caller's arguments. For first "m" and o {"a","b"} the result
     * is {"m","a","b"}; with no varargs it is just {"m"}.
     */
    private static String[] prependArgument(String first, String ...o) {
        String[] result = new String[o.length + 1];

        for(int i=0; i < result.length; i++) {
            if(i == 0) {
                result[0] = first;
            }
            else {
                result[i] = o[i-1];
            }
        }

        return result;
    }
    //小票生成接口
    private static byte[] buildPrintCode(Context context, String model,  String ...params) {

        byte[] result = null;

        String buildResult = null;
        try {
            // Calls getPrintCodeForApp on the RetailPrinter object from the bundled asset script,
            // with the model first and the caller's params after it; the string it returns is
            // turned into bytes below.
            buildResult =  JsHelper.callAssetFunction(context, "RetailPrinter.min.js", "RetailPrinter", "getPrintCodeForApp", prependArgument(model, params));
        } catch (Exception e) {
            // A failed script call is logged and gives no bytes for this model.
            e.printStackTrace();
            return new byte[0];
        }
        // The byte conversion depends on the model: one model takes the script output as
        // GB2312-encoded text, and every other model has it parsed as a hex string.
        if(model.equals("365wifi")) {
            try {
                result = buildResult.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else {
            result = ByteUtil.hexStringToBytes(buildResult);
        }
        return result;
    }

    /**
     * Returns true at the first printer from getPrinters(12) that reports online; an empty list,
     * or one with nothing online, gives false.
     */
    @Call("get_printer_connect_state")
    public static boolean getPrinterConnectState(){
        List<DeviceInfo> printerList = DeviceManager.getInstance().getPrinters(12);
        for (int i = 0; i < printerList.size(); i++) {
            if (printerList.get(i).isOnline()) {
                return true;
            }
        }
        return false;
    }
    /**
     * The scale counts as connected when either path is live: a device from getKaishiDevices whose
     * communication is running, or an online entry from getWeightDevices(12). The result equals
     * isUsbWeightConnect() || isBlueWeightConnect().
     */
    @Call("get_weight_connect_state")
    public static boolean getWeightConnectState() {
        boolean usbConnectState = false;
        boolean blueConnectState = false;
        List<IUsbDevice> usbDeviceList = UsbEngine.getInstance().getKaishiDevices();
        for (int i = 0; i < usbDeviceList.size(); i++) {
            if (usbDeviceList.get(i).getCommunication().isRunning()) {
                usbConnectState = true;
                break;
            }
        }
        List<DeviceInfo> deviceInfoList = DeviceManager.getInstance().getWeightDevices(12);
        for (int i = 0; i < deviceInfoList.size(); i++) {
            if (deviceInfoList.get(i).isOnline()) {
                blueConnectState = true;
                break;
            }
        }
        return usbConnectState | blueConnectState;
    }

    /**
     * Only the getWeightDevices(12) half of getWeightConnectState.
     */
    @Call
    public static boolean isBlueWeightConnect() {
        boolean blueConnectState = false;
        List<DeviceInfo> deviceInfoList = DeviceManager.getInstance().getWeightDevices(12);
        for (int i = 0; i < deviceInfoList.size(); i++) {
            if (deviceInfoList.get(i).isOnline()) {
                blueConnectState = true;
                break;
            }
        }
        return  blueConnectState;
    }

    /**
     * Same running-communication scan as isUsbWeightConnect, but over getZhongQiDevices.
     */
    @Call
    public static boolean isUsbScreenConnect() {
        boolean usbConnectState = false;
        List<IUsbDevice> usbDeviceList = UsbEngine.getInstance().getZhongQiDevices();
        for (int i = 0; i < usbDeviceList.size(); i++) {
            if (usbDeviceList.get(i).getCommunication().isRunning()) {
                usbConnectState = true;
                break;
            }
        }
        return usbConnectState;
    }

    /**
     * Only the USB half of getWeightConnectState; an empty device list gives false.
     */
    @Call
    public static boolean isUsbWeightConnect() {
        boolean usbConnectState = false;
        List<IUsbDevice> usbDeviceList = UsbEngine.getInstance().getKaishiDevices();
        for (int i = 0; i < usbDeviceList.size(); i++) {
            if (usbDeviceList.get(i).getCommunication().isRunning()) {
                usbConnectState = true;
                break;
            }
        }
        return usbConnectState;
    }

    @Call("open_money_box")
    public static Observable<List<Integer>> openMoneyBox() {
        return PrinterUtil.printTestPage();
    }

    @Call("print_receipt")
    public static Observable<List<Integer>> printReceipt(PrintSaleContent printSaleContent, boolean usePrinterPage) {

        return PrinterUtil.printSaleContent(printSaleContent, usePrinterPage);
    }

    @Call
    public static Observable<List<Integer>> printTag(PrintTagContent printTagContent) {
        return PrinterUtil.printTagContent(printTagContent);
    }

    /**
     * Sends script-built bytes to the list from getEscPrinters(8), passing args to the script
     * after the model name.
     */
    @Call("print_with_instruct")
    public static Observable<List<Integer>> printWithInstruct(final Context context, final String ...args) {
        // Each part getter runs the script only when it is called, and nothing is cached, so
        // asking for the same part twice runs the script twice. Model names are fixed to parts 1,
        // 2, 4, 5 and 6, while parts 3, 7, 8 and 9 are empty arrays.
        final IBytesContent content = new IBytesContent() {
            @Override
            public byte[] getContentPart1() {
                return buildPrintCode(context, "sunmiT1", args);
            }

            @Override
            public byte[] getContentPart2() {
                return buildPrintCode(context, "365wifi", args);
            }

            @Override
            public byte[] getContentPart3() {
                return new byte[0];
            }

            @Override
            public byte[] getContentPart4() {
                return  buildPrintCode(context, "wangpos", args);
            }

            @Override
            public byte[] getContentPart5() {
                return  buildPrintCode(context, "sprt58", args);
            }

            @Override
            public byte[] getContentPart6() {
                return buildPrintCode(context, "sprt80", args);
            }

            @Override
            public byte[] getContentPart7() {
                return new byte[0];
            }

            @Override
            public byte[] getContentPart8() {
                return new byte[0];
            }

            @Override
            public byte[] getContentPart9() {
                return new byte[0];
            }
        };
        // Printing waits for the device list inside flatMap. A null or empty list is thrown as
        // DeviceException code 1000, which the Observable passes to subscribers as an error, and
        // nothing is printed.
        return DeviceManager.getInstance().getEscPrinters(8).flatMap(new Func1<List<DeviceInfo>, Observable<List<Integer>>>() {
            @Override
            public Observable<List<Integer>> call(List<DeviceInfo> deviceInfos) {
                if (deviceInfos == null || deviceInfos.size() == 0) {
                    throw new DeviceException(1000, "no available devices");
                }
                return DeviceManager.getInstance().printBytes(deviceInfos, content);
            }
        });
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
