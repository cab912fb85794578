/*
 * Binds an Android service through the application context and exposes the IBinder it returns.
 * connect blocks its worker until a ServiceConnection callback wakes it through the shared lock.
 * If no binder arrived, it then fails with DeviceException(-1). disconnect unbinds and clears the
 * binder, which is the only connected-state flag.
 */
package com.youzan.cashier.support.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.youzan.cashier.support.utils.RxUtil;

import java.util.concurrent.Callable;

import rx.Observable;

public class AidlConnection implements IConnection {
    private final Context context;
    private final Intent intent;
    private final Object lock;
    /**
     * Written by the service callbacks and read by connect and isConnected; non-null means
     * connected.
     */
    private IBinder binder;

    public AidlConnection(Context context, Intent intent) {
        this.lock = new Object();
        this.context = context;
        this.intent = intent;
    }

    public IBinder getBinder() {
        return binder;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AidlConnection.this.binder = service;
            synchronized (lock) {
                // Wakes a connect call waiting in lock.wait.
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Also notifies, so a waiting connect wakes up and then fails its null check.
            binder = null;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    };

    @Override
    public Observable<?> connect() {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // If already bound, completes at once without binding again.
                if (!isConnected()) {
                    synchronized (lock) {
                        context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        try {
                            if (binder == null) {
                                // Waits only if the binder has not already arrived; an interrupt
                                // ends the wait and falls through to the null check below.
                                lock.wait();
                            }
                        } catch (InterruptedException e) {

                        }
                    }
                    if (binder == null) {
                        throw new DeviceException(-1,
                                "failed to bind " + intent);
                    }
                }
                return null;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public void disconnect() {
        if (binder != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection the system no
                // longer holds; it is printed and ignored so the binder is still cleared.
                context.getApplicationContext().unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            binder = null;
        }
    }

    @Override
    public boolean isConnected() {
        return binder != null;
    }
}
