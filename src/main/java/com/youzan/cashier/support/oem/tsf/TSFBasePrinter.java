/*
 * Base for printers reached over HTTP through a cloud print service rather than a local link.
 * sendContent posts text for the device id and key and blocks for the reply. queryStatus asks for
 * the device state and passes it through the subclass's mapStatus, where 0 is the value treated as
 * connected. connect, getConnectionState and disconnect share one connected flag, which
 * isConnected reads.
 */
package com.youzan.cashier.support.oem.tsf;

import android.support.annotation.WorkerThread;

import com.youzan.cashier.support.core.AbsPrinter;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.HttpUtil;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.IOException;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class TSFBasePrinter extends AbsPrinter implements IConnection {

    /**
     * Id and key identify the printer in every print and status request; the id is also returned
     * as the address.
     */
    protected final String deviceId;
    protected final String deviceKey;
    private boolean connected;

    public TSFBasePrinter(String deviceId, String deviceKey) {
        super(IPrinter.PagerType.PAGER_WIDTH_58);
        this.deviceId = deviceId;
        this.deviceKey = deviceKey;
    }


    /**
     * Uses a blocking execute, hence the worker-thread rule. Returns 0 only when the HTTP call
     * succeeds and isSuccess accepts the body. A non-2xx reply, a rejected body or an IOException
     * each give -1.
     */
    @WorkerThread
    protected int sendContent(String encodedContent) {
        try {
            // The base URL is the gateway system property with printcenter/ appended when that
            // property is set, otherwise the fixed service host.
            Response<TSFDeviceResp> resp = HttpUtil.createService(TSFDeviceConn.class,
                    System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "printcenter/" : "http://open.printcenter.cn:8080/")
                    .print(deviceId, deviceKey, encodedContent, 1).execute();
            if (resp.isSuccessful()) {
                return isSuccess(resp.body()) ? 0 : -1;
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }

    public abstract boolean isSuccess(TSFDeviceResp response);
    public abstract int mapStatus(TSFDeviceResp resp);

    @Override
    public Observable<?> connect() {
        // Emits only when the mapped status is 0, so subscribers get onNext only for that case.
        // The flag is set as soon as any status arrives and cleared on error.
        return queryStatus().filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer state) {
                connected = true;
                return state == 0;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                connected = false;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public Observable<Integer> getConnectionState() {
        // The flatMap parameter shadows the field, so the check reads the field directly. While
        // the flag is false this reports 1 without contacting the service. Only when it is true
        // does a real query run, and its result refreshes the flag: 0 keeps it true, while any
        // other value or an error clears it.
        return Observable.just(connected).flatMap(new Func1<Boolean, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Boolean connected) {
                if (!TSFBasePrinter.this.connected) {
                    return Observable.just(1);
                } else { // 真正去获取一次状态
                    return queryStatus().doOnNext(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            if (integer ==
                                    0) {
                                TSFBasePrinter.this.connected = true;
                            } else {
                                TSFBasePrinter.this.connected = false;
                            }
                        }
                    }).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            TSFBasePrinter.this.connected = false;
                        }
                    });
                }

            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public IDevice.DeviceType getDeviceType() {
        return IDevice.DeviceType.HTTP;
    }

    @Override
    public String getAddress() {
        return this.deviceId;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * Each status reply goes through the subclass's mapStatus, so the codes that connect and
     * getConnectionState see depend on the concrete printer.
     */
    public Observable<Integer> queryStatus() {
        return HttpUtil.createService(TSFDeviceConn.class,
                System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "printcenter/" : "http://open.printcenter.cn:8080/")
                .queryState(deviceId, deviceKey).map(new Func1<TSFDeviceResp, Integer>() {
                    @Override
                    public Integer call(TSFDeviceResp resp) {
                        return mapStatus(resp);
                    }
                });
    }
}
