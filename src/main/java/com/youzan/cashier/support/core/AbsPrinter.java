/*
 * Runs print jobs as a fixed sequence of device steps. print stores the job and returns a lazy
 * Observable. On subscription it calls beginPrint, then calls printItem for each item with a
 * private copy of its block's Format, tagged by item kind, then calls flush. writeBytes hands raw
 * bytes to write. Both paths synchronize on the AbsPrinter class object, so jobs and raw writes on
 * every printer instance in the process run one at a time. A raw write never lands between a job's
 * beginPrint and flush. Subclasses supply the device-specific steps.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.ImageItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public abstract class AbsPrinter implements IBytesPrinter, IPrinter {
    protected final Map<String, Object> attributes;
    /**
     * Starts as COMMON; subclasses may replace it in their constructors, and subclass printItem
     * and flush code branches on it.
     */
    public Protocol protocol;
    protected PagerType pagerType;
    /**
     * Describes the most recent print call; isPrintRequired reads it while the job runs.
     */
    protected List<PrintInfoList> printInfoLists;

    public AbsPrinter(@NonNull final PagerType pagerType) {
        protocol = Protocol.COMMON;
        this.pagerType = pagerType;

        attributes = new HashMap<>();
    }

    @Override
    public Observable<Protocol> getProtocol() {
        return Observable.just(protocol);
    }

    @Override
    public Observable<?> print(@NonNull final List<PrintInfoList> printInfoLists) {
        // Stored when print is called, not when the result is subscribed, so isPrintRequired sees
        // the latest call's lists.
        this.printInfoLists = printInfoLists;

        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The class-level lock is shared by every AbsPrinter subclass instance and by
                // writeBytes.
                synchronized (AbsPrinter.class) {
                    try {
                        beginPrint();

                        for (PrintInfoList lt : printInfoLists) {
                            if (lt == null) {
                                continue;
                            }

                            for (IPrintItem item : lt.items) {
                                // A block without a Format gets a default one, stored back into
                                // the caller's PrintInfoList.
                                if (lt.format == null) {
                                    lt.format = new Format();
                                }

                                // Cloned so that setting the pager style for one item never alters
                                // the block's shared Format for the items after it.
                                Format globalF = lt.format.clone();

                                // pager style: 0 normal text, 1 QR code, 2 image
                                if (item instanceof QrCodeItem) {
                                    globalF.setPagerStyle(1);
                                } else if (item instanceof ImageItem) {
                                    globalF.setPagerStyle(2);
                                } else {
                                    globalF.setPagerStyle(0);
                                }

                                printItem(globalF, item);
                            }
                        }

                        flush();

                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrown so the Observable emits the error; when an earlier step fails,
                        // the steps after it, including flush, do not run.
                        throw e;
                    }
                }
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @WorkerThread
    protected abstract void beginPrint() throws DeviceException;

    /**
     * Returns false only when the job is exactly one list holding exactly one CashBoxOpenItem. A
     * null list set, two lists, two items, a null item or any other item type returns true.
     * BTPrinter uses this to decide whether to append its finishing bytes.
     */
    protected boolean isPrintRequired() {
        if (printInfoLists == null || printInfoLists.size() != 1) return true;
        PrintInfoList printInfoList = printInfoLists.get(0);
        if (printInfoList == null || printInfoList.items == null || printInfoList.items.size() != 1) return true;
        IPrintItem item = printInfoList.items.get(0);
        return (item == null || !(item instanceof CashBoxOpenItem));
    }

    @WorkerThread
    protected abstract void printItem(Format format, IPrintItem item) throws DeviceException;

    @WorkerThread
    protected abstract void flush() throws DeviceException;

    public PagerType getPagerType() {
        return pagerType;
    }

    public void setPagerType(PagerType pagerType) {
        this.pagerType = pagerType;
    }

    @Override
    public Observable<Object> writeBytes(final byte[] bytes) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Uses the same class lock as print, so these bytes never interleave with a
                // running job.
                synchronized (AbsPrinter.class) {
                    write(bytes);
                    return null;
                }
            }
        }).compose(new RxUtil.SchedulerTransformer());

    }

    protected abstract void write(byte[] bytes);

    /**
     * Decodes the bytes as GB2312; if the platform lacks that charset, the stack trace is printed
     * and an empty string is returned.
     */
    public String decodeText(byte[] data) {
        String result = "";
        try {
            result = new String(data, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
