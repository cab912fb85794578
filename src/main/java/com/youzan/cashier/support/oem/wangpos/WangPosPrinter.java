/*
 * Prints on the terminal's built-in printer through the cloudpos printer API. beginPrint opens the
 * device, each printItem sends a text, QR or bitmap item with a format converted by toSdkFormat,
 * and flush closes the device. write instead opens its own session, pushes raw bytes straight to
 * the underlying lattice printer and closes again. Both paths share printerDevice, which
 * openDevice sets and closeDevice resets to null.
 */
package com.youzan.cashier.support.oem.wangpos;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;

import cn.weipass.pos.sdk.LatticePrinter;

import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.impl.printer.PrinterDeviceImpl;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;
import com.youzan.cashier.support.core.AbsPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.pay.channel_sdk.utils.PrintUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import rx.Observable;

public class WangPosPrinter extends AbsPrinter {

    private final Context context;
    private PrinterDevice printerDevice;

    public WangPosPrinter(@NonNull Context context) {
        super(IPrinter.PagerType.PAGER_WIDTH_58);
        this.context = context;
    }

    /**
     * Returns null for a null format. Bold and size are set only for text (type 0). Align 0, 1 and
     * 2 become left, center and right, and any other value leaves alignment unset. Example: type
     * 0, size 2, align 1 with a bold style gives bold true, size large and align center.
     */
    private Format toSdkFormat(com.youzan.cashier.support.core.Format delegate) {
        if (delegate == null) {
            return null;
        }
        Format sdkFormat = new Format();
        if (delegate.getType() == 0) {
            sdkFormat.setParameter("bold",
                    String.valueOf(delegate.getStyle() != null && delegate.getStyle().isBold()));
            sdkFormat.setParameter("size", getSizeName(delegate.getSize()));
        }
        switch (delegate.getAlign()) {
            case 0:
                sdkFormat.setParameter("align", "left");
                break;
            case 1:
                sdkFormat.setParameter("align", "center");
                break;
            case 2:
                sdkFormat.setParameter("align", "right");
                break;
        }
        return sdkFormat;
    }

    /**
     * 初始化打印机设备
     */
    private void openDevice() {
        // Throws DeviceException code 5 both when the terminal offers no printer device and when
        // opening it fails, so callers can't tell the two apart by code.
        printerDevice= (PrinterDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.printer");
        if (printerDevice == null) {
            throw new DeviceException(5, "failed to init");
        }
        try {
            printerDevice.open();
        } catch (com.unionpay.cloudpos.DeviceException e) {
            e.printStackTrace();
            throw new DeviceException(5, "failed to open");
        }
    }

    /**
     * 关闭设备
     */
    private void closeDevice() {
        // Close errors are only printed and the field is cleared regardless, so the next print
        // must open the device again.
        try {
            printerDevice.close();
        } catch (com.unionpay.cloudpos.DeviceException e) {
            e.printStackTrace();
        }
        printerDevice=null;// 关闭完毕后就设置为null
    }

    /**
     * Maps size factors 0 to 3 to the SDK names from extra-small to extra-large; any other factor
     * gives an empty string.
     */
    public String getSizeName(int sizeFactor) {
        String sizeName = "";
        switch (sizeFactor) {
            case 0:
                sizeName = "extra-small";
                break;
            case 1:
                sizeName = "small";
                break;
            case 2:
                sizeName = "large";
                break;
            case 3:
                sizeName = "extra-large";
                break;
        }
        return sizeName;
    }

    @Override
    protected void printItem(com.youzan.cashier.support.core.Format format, IPrintItem item) throws DeviceException {
        byte[] data = item.toBytes(getPagerType(), getClass(), format, protocol);
        if (data == null || data.length == 0) {
            return;
        }
        // Expects the device opened by beginPrint. Text is decoded as GB2312, QR content with the
        // platform default charset, and type 2 bytes as an encoded bitmap; other types print
        // nothing. Any exception from these calls becomes DeviceException code 5.
        Format sdkFormat = toSdkFormat(format);
        try {
            switch (format.getType()) {
                case 0:
                    String text = new String(data, "GB2312");
                    printerDevice.printText(sdkFormat, text);
                    break;
                case 1:
                    printerDevice.printQrCode(sdkFormat, 0, new String(data));
                    break;
                case 2:
                    printerDevice.printBitmap(sdkFormat, BitmapFactory.decodeByteArray(data, 0, data.length));
                    break;
            }
        } catch (Exception e) {
            throw new DeviceException(5, "failed to print");
        }
    }

    @Override
    protected void write(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // Raw writes run in their own open-close session and leave printerDevice null afterwards.
        // A failure to open throws before anything is written.
        openDevice();
        if (printerDevice != null && printerDevice instanceof PrinterDeviceImpl) {
            PrinterDeviceImpl sdkPrinterDevice = (PrinterDeviceImpl) printerDevice;
            Class<? extends PrinterDeviceImpl> sdkPrinterDeviceClazz = sdkPrinterDevice.getClass();
            // Raw bytes go to the implementation's private latticePrinter field, read by
            // reflection. If the device is another class, or the field is missing or null, the
            // bytes are dropped and any error is only printed.
            try { // 反射获取私有字段
                Field latticePrinterField = sdkPrinterDeviceClazz.getDeclaredField("latticePrinter");
                latticePrinterField.setAccessible(true); // 设置暴力访问权限
                LatticePrinter latticePrinter = (LatticePrinter) latticePrinterField.get(sdkPrinterDevice);
                if (latticePrinter != null) {
                    latticePrinter.writeData(data, data.length);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeDevice(); // 关闭设备
    }

    @Override
    protected void flush() throws DeviceException {
        // Ends the device session that beginPrint opened.
        closeDevice();
    }

    @Override
    public Observable<Integer> getConnectionState() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // SDK status -101 maps to 2 and 1 maps to 0; every other value gives -1.
                int origin = new PrintUtil().a(context);
                int state = -1;
                switch (origin) {
                    case -101:
                        state = 2;
                        break;
                    case 1:
                        state = 0;
                        break;
                }
                return state;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public IDevice.DeviceType getDeviceType() {
        return IDevice.DeviceType.LOCAL;
    }

    @Override
    public String getAddress() {
        return Build.SERIAL;
    }

    @Override
    public String getName() {
        return "内置打印机";
    }

    @Override
    protected void beginPrint() throws DeviceException {
        // Starts a new device session for each job, which flush later closes.
        openDevice(); // 如果使用打印格式方式，必须初始化
    }
}
