/*
 * Printer that drives a bound service through an AidlConnection rather than a byte stream, and
 * also acts as its own connection and cash drawer. Each print step resolves the service interface
 * again from the connection's current binder, and throws DeviceException code 1 when that yields
 * null. printItem sends QR codes, images and drawer-open items to dedicated service calls. It
 * renders every other item to bytes, decodes them as GB2312 and sends the text with bold and size
 * settings. The connection methods delegate to the AidlConnection.
 */
package com.youzan.cashier.support.oem.sunmi;

import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.AbsPrinter;
import com.youzan.cashier.support.core.AidlConnection;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.ImageItem;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.cashier.support.utils.ESCHelper;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;

import rx.Observable;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 使用aidl实现打印功能
 */
public class SunMiAidlPrinter extends AbsPrinter implements IConnection, IMoneyBox {

    /**
     * Package-private so that CashBoxOpenTask can read it directly.
     */
    final AidlConnection connection;

    public SunMiAidlPrinter(@NonNull AidlConnection connection, @NonNull IPrinter.PagerType pagerType) {
        super(pagerType);
        this.connection = connection;
    }

    /**
     * Empty: no setup is sent before the items.
     */
    @Override
    protected void beginPrint() throws DeviceException {
    }


    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        // Resolved from the current binder on every call, not cached; a null result is reported as
        // disconnected with code 1.
        IWoyouService woyouService = IWoyouService.Stub.a(connection.getBinder());
        if (woyouService == null) {
            throw new DeviceException(1, "aidl is disconnected");
        }
        try {
            // The alignment is sent before every item, whatever its type.
            woyouService.b(format.getAlign(), null);
            if (item instanceof QrCodeItem) {
                String data = ((QrCodeItem) item).getContent();
                // The error level and size are looked up in arrays indexed by enum ordinal, so
                // those arrays must follow the enum declaration order.
                int errorLevel = QrCodeItem.ERROR_LEVELS[((QrCodeItem) item).getErrorLevel().ordinal()];
                int qrCodeSize = QrCodeItem.SIZES[((QrCodeItem) item).getSize().ordinal()];
                woyouService.a(data, qrCodeSize, errorLevel, null);
                return;
            }

            if (item instanceof ImageItem) {
                woyouService.a(((ImageItem) item).getBitmap(), null);
                // Every image is followed by a second call with the argument 1.
                woyouService.a(1, null);
                return;
            }

            if (item instanceof CashBoxOpenItem) {
                woyouService.d(null);
                return;
            }
            // Other items render to bytes for the current paper type, class, format and protocol;
            // null or empty output sends nothing at all.
            byte[] data = item.toBytes(getPagerType(), getClass(), format, protocol);
            if (data == null || data.length == 0) {
                return;
            }

            // An unsupported charset is reported as DeviceException code -1.
            String res = new String(data, "GB2312");
            // 处理format
            boolean isBold = format.getTypeface() != null && format.getTypeface().isBold();
            // Bold is set on or off explicitly for each text item, so the previous item's setting
            // never carries over.
            if (isBold) {
                woyouService.a(ESCHelper.boldOn(), null);
            } else {
                woyouService.a(ESCHelper.boldOff(), null);
            }
            // Text sizes 0 to 3 map to 16, 24, 48 and 72; for example, size 2 sends the text with
            // 48. Any other size sends no text, although the bold command has already gone out.
            switch (format.getTextSize()) {
                case 0:
                    woyouService.a(res, null, 16, null);
                    break;
                case 1:
                    woyouService.a(res, null, 24, null);
                    break;
                case 2:
                    woyouService.a(res, null, 48, null);
                    break;
                case 3:
                    woyouService.a(res, null, 72, null);
                    break;
            }
        } catch (RemoteException e) {
            // Remote failures become DeviceException code 5, here and in write.
            throw new DeviceException(5, e);
        } catch (UnsupportedEncodingException ue) {
            throw new DeviceException(-1, ue);
        }
    }

    @Override
    protected void write(byte[] bytes) {
        IWoyouService woyouService = IWoyouService.Stub.a(connection.getBinder());
        if (woyouService == null) {
            throw new DeviceException(1, "aidl is disconnected");
        }
        try {
            woyouService.a(bytes, null);
        } catch (RemoteException e) {
            throw new DeviceException(5, e);
        }
    }

    @Override
    public Observable connect() {
        return connection.connect();
    }

    @Override
    protected void flush() throws DeviceException {
        // Nothing is sent when isPrintRequired is false; a remote failure here is ignored rather
        // than thrown.
        if (isPrintRequired()) {
            IWoyouService woyouService = IWoyouService.Stub.a(connection.getBinder());
            if (woyouService == null) {
                throw new DeviceException(1, "aidl is disconnected");
            }
            try {
                woyouService.c(null);
            } catch (RemoteException ignore) {
            }
        }
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public Observable<Integer> getConnectionState() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // 0 means connected and 1 means not connected; the check runs on subscription, on
                // the schedulers set by the transformer.
                return isConnected() ? 0 : 1;
            }
        }).compose(new RxUtil.SchedulerTransformer<Integer>());
    }

    @Override
    public IDevice.DeviceType getDeviceType() {
        return IDevice.DeviceType.LOCAL;
    }

    @Override
    public String getAddress() {
        // The address is the device's build serial, since the device is reported as local.
        return Build.SERIAL;
    }

    @Override
    public String getName() {
        return "SunMi";
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * 打开钱箱
     */
    static class CashBoxOpenTask implements Callable<Integer> {
        /**
         * call resolves the service from this printer's connection, so this field must be assigned
         * before call runs; a null service gives code 1, and success returns 0.
         */
        SunMiAidlPrinter printer;

        @Override
        public Integer call() throws Exception {
            IWoyouService woyouService = IWoyouService.Stub.a(printer.connection.getBinder());
            if (woyouService == null) {
                throw new DeviceException(1, "aidl is disconnected");
            }
            woyouService.d(null);
            return 0;
        }
    }
}
