/*
 * Manages one RFCOMM socket to a bonded Bluetooth device chosen by address, writing bytes to it
 * and publishing what it reads. connect finds the bonded device and opens the socket under a
 * 15-second timeout. On success it starts a single background reader. The reader feeds byteSubject
 * with raw chunks when bufferSize is above zero, and lineSubject with text lines otherwise;
 * getBytes and getLines expose these. Any connect or read error calls disconnect, which stops the
 * reader and closes the streams and the socket. Only address and bufferSize survive serialization;
 * the transient fields are rebuilt lazily.
 */
package com.youzan.cashier.support.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.youzan.cashier.support.utils.RxUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class BTConnection implements IConnection, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Matched exactly against BluetoothDevice.getAddress among the bonded devices in connect.
     */
    private final String address;
    // > 0: input is read as raw chunks of this size, otherwise as text lines
    private int bufferSize;

    private transient BluetoothDevice device;
    /**
     * Replaced by each successful connect and set to null by disconnect; isConnected also requires
     * socket.isConnected().
     */
    private transient BluetoothSocket socket;

    /**
     * Publish subjects: a subscriber sees only values read after it subscribed. The serialized
     * wrapper lets the reader thread call onNext while others subscribe.
     */
    private transient SerializedSubject<String, String> lineSubject;
    private transient SerializedSubject<byte[], byte[]> byteSubject;

    /**
     * Holds the active reader; startReading checks it so that no second reader starts.
     */
    private transient Subscription subscription;


    public BTConnection(@NonNull String address) {
        this.address = address;
    }

    public BTConnection(@NonNull String address, int bufferSize) {
        this.address = address;
        this.bufferSize = bufferSize;
    }

    /**
     * Synchronized lazy creation, because transient fields start out null, including after
     * deserialization, and different threads may be first to ask.
     */
    private synchronized void initLineSubject() {
        if (lineSubject == null) {
            lineSubject = new SerializedSubject<>(PublishSubject.create());
        }
    }

    private synchronized void initByteSubject() {
        if (byteSubject == null) {
            byteSubject = new SerializedSubject<>(PublishSubject.create());
        }
    }

    /**
     * Emits each read as its own array until end of stream or unsubscription. For example, with
     * bufferSize 64 and a read returning 10 bytes, a 10-byte copy is emitted. With no socket it
     * returns without emitting. An IOException becomes onError unless the subscriber has already
     * left.
     */
    private Observable.OnSubscribe<byte[]> createByteReader() {
        return new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                try {
                    if (socket != null) {
                        InputStream inputStream = socket.getInputStream();
                        while (!subscriber.isUnsubscribed()) {
                            // Only the bytes actually read are emitted.
                            byte[] bytes = new byte[bufferSize];
                            // Blocks until data arrives, so an unsubscription is noticed only
                            // after this read returns.
                            int byteValue = inputStream.read(bytes);
                            if (byteValue == -1) {
                                break;
                            } else {
                                subscriber.onNext(Arrays.copyOf(bytes, byteValue));
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.i("BTConnection", "getBytes " + e.getMessage());
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        };
    }

    /**
     * Decodes the input with the platform default charset and emits each line without its
     * terminator, stopping at end of stream or on unsubscription.
     */
    private Observable.OnSubscribe<String> createLineReader() {
        return new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                try {
                    if (socket != null) {
                        InputStream inputStream = socket.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        while (!subscriber.isUnsubscribed()) {
                            // Blocks until a full line or end of stream.
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            subscriber.onNext(line);
                            Log.i("BTConnection", "weight line is " + line);
                        }
                    }
                } catch (IOException e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        };
    }

    /**
     * Unsubscribing only changes the flag the reader loop checks; a read already blocked keeps
     * waiting until it returns.
     */
    private void cancelReading() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns early while a previous reader is still subscribed. The byte or line mode is fixed by
     * bufferSize at this moment.
     */
    private void startReading() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        if (bufferSize > 0) {
            subscription = Observable.create(createByteReader())
                    .compose(new RxUtil.SchedulerTransformer())
                    .subscribe(new Action1<byte[]>() {
                        @Override
                        public void call(byte[] bytes) {
                            // Created on first emission if getBytes was never called; chunks read
                            // before anyone subscribes are dropped by the publish subject.
                            initByteSubject();
                            byteSubject.onNext(bytes);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A read failure tears down the whole connection, so the next connect
                            // starts from scratch.
                            disconnect();
                        }
                    });
        } else {
            subscription = Observable.create(createLineReader())
                    .compose(new RxUtil.SchedulerTransformer())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            initLineSubject();
                            lineSubject.onNext(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            disconnect();
                        }
                    });
        }
    }

    /**
     * Returns a read-only view, which receives lines only when bufferSize is zero or less.
     */
    public Observable<String> getLines() {
        initLineSubject();
        return lineSubject.asObservable();
    }

    @WorkerThread
    public synchronized void write(@NonNull byte[] bytes) throws IOException {
        if (null != socket) {
            if (isConnected()) {
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
            }
        }
    }

    @Override
    public Observable connect() {
        // The default adapter is looked up when connect is called, not on subscription. Without
        // Bluetooth hardware it is null, so the flatMap fails, which leads to doOnError and
        // disconnect.
        return Observable.just(BluetoothAdapter.getDefaultAdapter())
                .flatMap(new Func1<BluetoothAdapter, Observable<BluetoothDevice>>() {
                    @Override
                    public Observable<BluetoothDevice> call(BluetoothAdapter bluetoothAdapter) {
                        return Observable.from(bluetoothAdapter.getBondedDevices());
                    }
                })
                .filter(new Func1<BluetoothDevice, Boolean>() {
                    @Override
                    public Boolean call(BluetoothDevice bluetoothDevice) {
                        // If no bonded device matches, the stream completes without emitting, so
                        // no socket is opened and no reading starts.
                        return bluetoothDevice != null && bluetoothDevice.getAddress().equals(address);
                    }
                })
                .map(new Func1<BluetoothDevice, Object>() {
                    @Override
                    public Object call(final BluetoothDevice bluetoothDevice) {
                        synchronized (BTConnection.this) {
                            try {
                                // Skips socket creation when already connected, so a repeated
                                // connect reuses the open socket.
                                if (!isConnected()) {
                                    Log.i("BTConnection", "BTConnection connected!");
                                    device = bluetoothDevice;
                                    // Connects to the service record identified by the fixed UUID
                                    // below.
                                    socket = device.createRfcommSocketToServiceRecord(
                                            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                                    // A blocking call; the timeout below fails the Observable if
                                    // no result arrives within 15 seconds.
                                    socket.connect();
                                }
                                return null;
                            } catch (IOException e) {
                                // Wraps the failure so subscribers see a DeviceException, which
                                // then triggers disconnect through doOnError.
                                throw new DeviceException(e);
                            }
                        }
                    }
                })
                .timeout(15L, TimeUnit.SECONDS)
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Log.i("BTConnection", "start is called");
                        // Reading starts only after a successful connect emits, unless a reader
                        // is already running.
                        startReading();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("BTConnection", "do OnError is called!  " + throwable.getMessage());
                        // Any failure, including the timeout, closes whatever was partly opened.
                        disconnect();
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public void disconnect() {
        Log.i("BTConnection", "disConnect is called!");
        // Reading is cancelled before the streams close, so the reader stops once its blocked read
        // returns.
        cancelReading();
        device = null;
        // Each close has its own try, so a failure closing one stream still lets the other stream
        // and the socket close.
        try {
            if (socket != null) {
                socket.getInputStream().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (socket != null) {
                socket.getOutputStream().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
    }

    /**
     * Read-only view of byteSubject, which receives chunks only when bufferSize is above zero.
     */
    public Observable<byte[]> getBytes() {
        initByteSubject();
        return byteSubject.asObservable();
    }

    String getAddress() {
        return address;
    }

    @Override
    public boolean isConnected() {
        // disconnect sets both device and socket to null, so after it this returns false
        // regardless of the socket's own state.
        return (device != null) && (socket != null) && socket.isConnected();
    }
}
