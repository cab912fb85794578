/*
 * Collects receipt items for a local 58 mm printer and prints them as one batch. beginPrint sets
 * up a fresh printContents list, and printItem turns each item into bytes and adds it with an
 * alignment and print type. flush then hands the whole list to one Printer.Progress job, so
 * printItem and flush need beginPrint to have run first, or printContents is null. write prints
 * raw bytes as a separate job. Both jobs block the calling thread on a latch until the job reports
 * back, then throw DeviceException unless the mapped status is 0.
 */
package com.youzan.cashier.support.oem.onecomm;

import android.content.Context;
import android.os.Build;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.youzan.cashier.support.core.AbsPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Observable;

/**
 * OneComm 打印设备的实现
 */
public class OneCommPrinter extends AbsPrinter {
    private final Context context;
    // 待打印内容集合
    private List<PrintContent> printContents;

    public OneCommPrinter(Context context) {
        super(IPrinter.PagerType.PAGER_WIDTH_58);
        this.context = context;
    }

    @Override
    protected void beginPrint() throws DeviceException {
        printContents = new ArrayList<>();
    }

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        // An item that yields null or no bytes is skipped and never reaches flush.
        byte[] data = item.toBytes(getPagerType(), getClass(), format, protocol);
        if (data == null || data.length == 0) {
            return;
        }
        // Align 1 maps to center and 2 to right; anything else, including a null format, maps to
        // left.
        Printer.Alignment alignment;
        if (format != null && format.getAlign() == 1) {
            alignment = Printer.Alignment.CENTER;
        } else if (format != null && format.getAlign() == 2) {
            alignment = Printer.Alignment.RIGHT;
        } else {
            alignment = Printer.Alignment.LEFT;
        }
        // A null format stores type 0, which flush prints as GB2312 text.
        printContents.add(new PrintContent(alignment, data, format != null ? format.getPrintType() : 0));
    }

    @Override
    protected void write(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // Uses an array cell so the anonymous callbacks can write the outcome; it starts at -1, so
        // any path that never reaches a success callback is reported as a failure.
        final int[] result = {-1};
        try {
            // Only the no-argument callback or the int callback counts this down, so the await
            // below returns once the job has reported.
            final CountDownLatch latch = new CountDownLatch(1);
            Printer.Progress progress = new Printer.Progress() {
                @Override
                public void a(Printer printer) throws Exception {
                    DeviceService.a(context);
                    printer.a(decodeText(bytes));
                }

                @Override
                public void a() {
                    result[0] = -1;
                    latch.countDown();
                }

                @Override
                public void a(int i) {
                    DeviceService.a();
                    // 将打印机返回码转换为设备状态码
                    switch (i) {
                        // Return code 0 becomes status 0 and 240 becomes 2, so a 240 from the
                        // printer comes out as DeviceException with code 2; every other code
                        // becomes -1.
                        case 0:
                            result[0] = 0;
                            break;
                        case 240:
                            result[0] = 2;
                            break;
                        default:
                            result[0] = -1;
                            break;
                    }
                    latch.countDown();
                }
            };
            progress.b();
            try {
                // If the wait is interrupted before a callback runs, result stays -1 and the
                // finally block reports failure.
                latch.await();
            } catch (InterruptedException ignore) {
            }
        } catch (RequestException re) {
            // On this path result is still -1, so the finally block also throws, and its
            // exception, which does not carry the RequestException, is the one the caller
            // receives.
            throw new DeviceException(-1, re);
        } finally {
            // Runs on every path, so any nonzero status ends the call with a DeviceException
            // carrying that status.
            if (result[0] != 0) {
                throw new DeviceException(result[0], "failed to print");
            }
        }
    }

    @Override
    protected void flush() throws DeviceException {
        // Same outcome handling as write: the status stays -1 until the int callback reports code
        // 0.
        final int[] result = {-1};
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            Printer.Progress progress = new Printer.Progress() {

                @Override
                public void a() {
                    result[0] = -1;
                    latch.countDown();
                }

                @Override
                public void a(int i) {
                    DeviceService.a();
                    // 将打印机返回码转换为设备状态码
                    switch (i) {
                        case 0:
                            result[0] = 0;
                            break;
                        case 240:
                            result[0] = 2;
                            break;
                        default:
                            result[0] = -1;
                            break;
                    }
                    latch.countDown();
                }

                @Override
                public void a(Printer printer) throws Exception {
                    DeviceService.a(context);
                    // Items print in the order printItem added them, all inside this single job.
                    for (PrintContent pc : printContents) {
                        switch (pc.type) {
                            // Type 0 decodes the bytes as GB2312, type 1 decodes them with the
                            // platform default charset and passes them to b, and type 2 passes the
                            // raw bytes as a stream; any other type is skipped without error.
                            case 0:
                                printer.a(pc.alignment, new String(pc.data, "GB2312"));
                                break;
                            case 1:
                                printer.b(pc.alignment, new String(pc.data));
                                break;
                            case 2:
                                printer.a(pc.alignment, new ByteArrayInputStream(pc.data));
                                break;
                        }
                    }
                }
            };
            progress.b();
            try {
                latch.await();
            } catch (InterruptedException ignore) {
            }
        } catch (RequestException re) {
            throw new DeviceException(-1, re);
        } finally {
            if (result[0] != 0) {
                throw new DeviceException(result[0], "failed to print");
            }
        }
    }

    @Override
    public Observable<Integer> getConnectionState() {
        // Always emits 0 and never queries the printer.
        return Observable.just(0)
                .compose(new RxUtil.SchedulerTransformer<Integer>());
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
        return "OneComm";
    }

    private static class PrintContent {

        private int type = 0; // 打印类型
        private Printer.Alignment alignment; // 对齐方式
        private byte[] data;  // 待打印的数据

        public PrintContent(Printer.Alignment alignment, byte[] data, int type) {
            this.alignment = alignment;
            this.data = data;
            this.type = type;
        }
    }
}
