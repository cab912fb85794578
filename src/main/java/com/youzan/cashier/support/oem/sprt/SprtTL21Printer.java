/*
 * Printer on a BTConnection that finds out at run time whether the device answers as TSPL or ESC,
 * and sets the paper width to match. connect first starts a byte subscription that classifies
 * replies and updates the protocol. getProtocol writes a detect command and then blocks on the
 * printer object for up to three seconds, until that subscription calls notify. getConnectionState
 * starts such a probe on every call, and disconnect stops the byte subscription.
 */
package com.youzan.cashier.support.oem.sprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.cashier.support.utils.TSPLHelper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SprtTL21Printer extends BTPrinter {
    /**
     * Holds the reply listener created by detectProtocol; it is kept so that repeated connects
     * don't stack listeners and so that disconnect can stop it.
     */
    private transient Subscription subscription;

    public SprtTL21Printer(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_58);
    }

    @Override
    public Observable<IPrinter.Protocol> getProtocol() {
        return Observable.fromCallable(new Callable<IPrinter.Protocol>() {
            @Override
            public IPrinter.Protocol call() throws Exception {
                try {
                    // A failed write is only logged, so the wait below still runs and then times
                    // out.
                    connection.write(TSPLHelper.detectCommand());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (SprtTL21Printer.this) {
                    // Waits at most 3000 ms for the reply handler's notify; on timeout, it returns
                    // protocol as it currently stands.
                    SprtTL21Printer.this.wait(3000);
                }
                return protocol;
            }
        }).compose(new RxUtil.SchedulerTransformer<IPrinter.Protocol>());
    }

    private void detectProtocol() {
        // Skips when a live subscription already exists, so only one reply listener runs at a
        // time.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        subscription = connection.getBytes().compose(new RxUtil.SchedulerTransformer<byte[]>())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        synchronized (SprtTL21Printer.this) {
                            // Only a reply of exactly one byte equal to 1 selects TSPL with 48 mm
                            // paper; any other reply selects ESC with 58 mm paper. For example,
                            // {1} gives TSPL, while {0}, {1,1} or null give ESC.
                            if (bytes == null || bytes.length != 1 || bytes[0] != 1) {
                                protocol = IPrinter.Protocol.ESC;
                                setPagerType(IPrinter.PagerType.PAGER_WIDTH_58);
                            } else {
                                protocol = IPrinter.Protocol.TSPL;
                                setPagerType(IPrinter.PagerType.PAGER_WIDTH_48);
                            }
                            SprtTL21Printer.this.notify();
                        }
                    }
                });
    }


    @Override
    public Observable connect() {
        // The listener is set up before connecting so that replies to later probes are caught.
        detectProtocol();
        return super.connect();
    }

    @Override
    public void disconnect() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.disconnect();
    }

    @Override
    public Observable<Integer> getConnectionState() {
        // The result is discarded; the call only starts a probe so that protocol and paper type
        // are refreshed.
        getProtocol().subscribe(new Action1<IPrinter.Protocol>() {
            @Override
            public void call(IPrinter.Protocol prot) {
                // 仅触发协议检测，结果无需处理
            }
        });
        return super.getConnectionState();
    }

    @Override
    public String getName() {
        return "SP-TL21";
    }

    @Override
    protected void beginPrint() throws DeviceException {
        super.beginPrint();
        // Runs after the base setup on each print job.
        TSPLHelper.reset();
    }
}
