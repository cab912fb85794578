/*
 * Drives a printer over a BTConnection by collecting a job's bytes in pendingBytes and sending
 * them in one write. beginPrint starts the buffer, adding TSPL size, clear and offset commands
 * when the protocol is TSPL. printItem adds the ESC layout and text-style prefixes, then the
 * item's own bytes. flush appends the closing command and writes the concatenation. The protocol
 * is ESC from construction.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.cashier.support.utils.ESCHelper;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.cashier.support.utils.TSPLHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public abstract class BTPrinter extends AbsPrinter implements IConnection, IMoneyBox {
    protected final BTConnection connection;
    /**
     * Buffer for the current job, created by beginPrint or by write for a raw send; printItem and
     * flush rely on beginPrint having run first.
     */
    protected List<byte[]> pendingBytes;

    public BTPrinter(@NonNull final BTConnection connection, @NonNull final PagerType pagerType) {
        super(pagerType);
        this.connection = connection;
        this.protocol = Protocol.ESC;
    }

    @Override
    public Observable<Protocol> getProtocol() {
        return Observable.just(protocol);
    }

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        byte[] bytes = item.toBytes(getPagerType(), this.getClass(), format, this.protocol);
        // An item that produces no bytes adds nothing, not even its layout or style prefix.
        if (bytes == null || bytes.length == 0) return;

        // Under ESC only, a layout prefix is chosen from the pager style that AbsPrinter.print
        // set: 0 text, 1 QR code, 2 image. Other values add no layout bytes.
        if (this.protocol.equals(Protocol.ESC)) {

            //排版
            switch (format.getPagerStyle()) {
                case 0:
                    pendingBytes.add(ESCHelper.normalLayout());
                    break;
                case 2:
                    pendingBytes.add(ESCHelper.imageLayout());
                    break;
                case 1:
                    pendingBytes.add(ESCHelper.qrCodeLayout());
                    break;
            }

            //样式
            if (format.getPrintMode() == 0) {

                // Reached only when the print mode is 0. Text counts as bold only when a typeface
                // is present and reports bold; a null typeface counts as regular.
                final boolean blod;
                if (format.getTypeface() == null) {
                    blod = false;
                } else if (format.getTypeface().isBold()) {
                    blod = true;
                } else {
                    blod = false;
                }

                // Sizes 0 and 1 send the same arguments, 2 sets the second and third to 1, and 3
                // sets them to 2. For example, size 3 with a bold typeface adds textStyle(0, 2, 2,
                // 1, 0). Any other size adds no style bytes.
                switch (format.getFontSize()) {
                    case 2:
                        pendingBytes.add(
                                ESCHelper.textStyle(0, 1, 1, blod ? 1 : 0, 0));
                        break;
                    case 0:
                        pendingBytes.add(
                                ESCHelper.textStyle(0, 0, 0, blod ? 1 : 0, 0));
                        break;
                    case 3:
                        pendingBytes.add(
                                ESCHelper.textStyle(0, 2, 2, blod ? 1 : 0, 0));
                        break;
                    case 1:
                        pendingBytes.add(
                                ESCHelper.textStyle(0, 0, 0, blod ? 1 : 0, 0));
                        break;
                    default:
                        break;
                }

            }

        }

        pendingBytes.add(bytes);
    }

    @Override
    protected void write(byte[] bytes) {
        // A fresh buffer holding only these bytes replaces pendingBytes. Because writeBytes calls
        // this under the class lock, it never discards a job in progress.
        pendingBytes = new ArrayList<>();
        pendingBytes.add(bytes);
        try {
            connection.write(ByteUtil.concatAllBytes(pendingBytes));
        } catch (IOException e) {
            e.printStackTrace();
            // A socket write failure surfaces as DeviceException code 5, the same code flush uses,
            // and reaches the writeBytes subscriber.
            throw new DeviceException(5, e);
        }
    }

    @Override
    public Observable connect() {
        return connection.connect();
    }

    @Override
    protected void flush() throws DeviceException {

        if (this.protocol.equals(Protocol.ESC)) {
            // Skips the finishing bytes for a job that holds only a CashBoxOpenItem.
            if (isPrintRequired()) {
                pendingBytes.add(ESCHelper.finishPrint());
            }
        } else if (this.protocol.equals(Protocol.TSPL)) {
            // A TSPL job ends with one print command with argument 1.
            pendingBytes.add(TSPLHelper.print(1));
        }

        try {
            // A single write for the whole job, so nothing is sent until every item has been
            // converted.
            connection.write(ByteUtil.concatAllBytes(pendingBytes));
        } catch (IOException e) {
            throw new DeviceException(5, e);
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
                // Emits 0 when connected, 1 otherwise.
                return isConnected() ? 0 : 1;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BT;
    }

    @Override
    public String getAddress() {
        return connection.getAddress();
    }

    @Override
    public String getName() {
        return "BTPrinter";
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    protected void beginPrint() throws DeviceException {

        // Each job starts with an empty buffer, so nothing from an earlier job or raw write is
        // sent again.
        pendingBytes = new ArrayList<>();

        if (this.protocol.equals(Protocol.TSPL)) {
            // TSPL header: size 56 by 30, clear, then offset 150, 20, all ahead of any item bytes.
            pendingBytes.add(TSPLHelper.size(56, 30));
            pendingBytes.add(TSPLHelper.clear());
            pendingBytes.add(TSPLHelper.offset(150, 20));
        }

    }

    /**
     * Writes the cash box bytes straight to the connection, outside pendingBytes and outside the
     * AbsPrinter class lock. printer must be set before call, or call throws NullPointerException.
     */
    static class CashBoxOpenTask implements Callable {
        BTPrinter printer;

        public Integer openCashBox() throws Exception {
            // Passes a null Format, since this item is built outside any print block.
            byte[] cashBoxBytes = new CashBoxOpenItem().toBytes(printer.getPagerType(), BTPrinter.class, null, printer.protocol);
            printer.connection.write(cashBoxBytes);
            return 0;
        }

        @Override
        public Object call() throws Exception {
            return openCashBox();
        }
    }

}
