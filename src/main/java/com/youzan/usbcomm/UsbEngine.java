/*
 * Discovers USB serial scales, connects to them and republishes their weight readings and
 * connection state as RxJava streams from one shared instance. init stores the application
 * context, closes earlier connections, registers a broadcast receiver and asks for USB permission.
 * After that, each permission grant, attach or detach of a supported device calls refreshDevices,
 * which closes everything and reconnects each supported port. connectPort tells the two device
 * kinds apart by whether hex data arrives first or the read fails, registers the matching
 * IUsbDevice and starts a two-second state poller. All subscriptions share one
 * CompositeSubscription, so a refresh cancels readers and pollers together.
 */
package com.youzan.usbcomm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.youzan.usbcomm.devices.IUsbDevice;
import com.youzan.usbcomm.devices.KaishiDevice;
import com.youzan.usbcomm.devices.ZhongQiDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

public class UsbEngine {
    private final String tag = "UsbEngine";

    /**
     * One fixed product and vendor ID pair identifies a Kaishi device; the three fields below give
     * two product IDs sharing one vendor ID for ZhongQi devices.
     */
    private final int deviceProductId = 8963;
    private final int deviceVendorId = 1659;

    private final int firstAltProductId = 29987;
    private final int secondAltProductId = 21795;
    private final int altVendorId = 6790;

    private Context appContext;
    private UsbManager usbManager;
    private UsbReceiver usbReceiver;
    /**
     * Copy-on-write, so loops here and in the Rx callbacks iterate a snapshot and never throw
     * ConcurrentModificationException while registerDevice or refreshDevices change it. Only
     * registerDevice adds entries, so the list holds at most one entry per device name.
     */
    private List<IUsbDevice> devices = new CopyOnWriteArrayList<>();

    /**
     * Last running state seen by the Kaishi poller's filter; reset to false on refresh so the
     * first poll that finds a running device emits true again.
     */
    private boolean kaishiConnected;
    /**
     * Same role for the ZhongQi poller.
     */
    private boolean zhongQiConnected;

    /**
     * Holds every connect, read, weight and polling subscription; clear() unsubscribes them all
     * but, unlike unsubscribe(), leaves the composite open for the subscriptions added after a
     * refresh.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Serialized so that onNext calls from several device streams and pollers, possibly on
     * different threads, are delivered one at a time.
     */
    private SerializedSubject<WeightBO, WeightBO> weightSubject
            = new SerializedSubject<>(PublishSubject.<WeightBO>create());
    private SerializedSubject<Boolean, Boolean> kaishiStateSubject
            = new SerializedSubject<>(PublishSubject.<Boolean>create());
    private SerializedSubject<Boolean, Boolean> zhongQiStateSubject
            = new SerializedSubject<>(PublishSubject.<Boolean>create());

    private static class SingletonHolder {
        private static final UsbEngine instance = new UsbEngine();
    }

    /**
     * The JVM initialises the holder class once, on first call, so every caller gets the same
     * instance.
     */
    public static final UsbEngine getInstance() {
        return SingletonHolder.instance;
    }

    private UsbEngine() {
        // nothing
    }

    /**
     * Sets usbManager and appContext, which the permission and connection code needs. The
     * application context is kept so the long-lived singleton does not hold an Activity, and the
     * receiver is registered before permissions are requested so the grant broadcast is caught.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        usbManager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
        disconnectAll();
        registerUsbReceiver();
        requestPermissions();
    }

    /**
     * Writes only to ZHONGQI devices.
     */
    public void sendToZhongQiDevices(byte[] data) {
        // Writes the same bytes to each registered ZhongQi device's connection; with none
        // registered this does nothing.
        final List<IUsbDevice> zhongQiDevices = getInstance().getZhongQiDevices();
        for (IUsbDevice device : zhongQiDevices) {
            device.getCommunication().write(data);
        }
    }

    private boolean isSupportedDevice(UsbDevice device) {
        return isKaishiDevice(device) || isZhongQiDevice(device);
    }

    private boolean isKaishiDevice(UsbDevice device) {
        return device.getProductId() == deviceProductId && device.getVendorId() == deviceVendorId;
    }

    private boolean isZhongQiDevice(UsbDevice device) {
        return (device.getProductId() == firstAltProductId || device.getProductId() == secondAltProductId) &&
                device.getVendorId() == altVendorId;
    }

    /**
     * Returns a new list filtered by device name, so callers may keep or change it without
     * touching the registry.
     */
    public List<IUsbDevice> getKaishiDevices() {
        final List<IUsbDevice> mentionedDevices = new ArrayList<>();
        for (IUsbDevice device : devices) {
            if (device.getDeviceName().equals("KAISHI")) {
                mentionedDevices.add(device);
            }
        }
        return mentionedDevices;
    }

    public List<IUsbDevice> getZhongQiDevices() {
        final List<IUsbDevice> mentionedDevices = new ArrayList<>();
        for (IUsbDevice device : devices) {
            if (device.getDeviceName().equals("ZHONGQI")) {
                mentionedDevices.add(device);
            }
        }

        return mentionedDevices;
    }

    /**
     * Each call builds a fresh chain, so distinctUntilChanged tracks the last value per
     * subscriber; WeightBO does not override equals, so only a repeat of the same instance is
     * dropped.
     */
    public Observable<WeightBO> getWeightObservable() {
        return weightSubject.distinctUntilChanged().asObservable().compose(new NetTransformer<>());
    }

    /**
     * distinctUntilChanged collapses the run of false values that refreshDevices emits, one per
     * closed Kaishi device, into a single false for each subscriber.
     */
    public Observable<Boolean> getKaishiStateObservable() {
        return kaishiStateSubject.distinctUntilChanged().asObservable().compose(new NetTransformer<>());
    }

    public Observable<Boolean> getZhongQiStateObservable() {
        return zhongQiStateSubject.distinctUntilChanged().asObservable().compose(new NetTransformer<>());
    }

    /**
     * Handles the ports present at init: for each supported device it refreshes at once if
     * permission is already held, otherwise it asks the user, whose answer arrives as the
     * permission broadcast handled by UsbReceiver. refreshDevices rebuilds the whole list, so
     * running it once per permitted port still ends with one connection attempt per supported
     * port.
     */
    private void requestPermissions() {
        List<UsbSerialPort> ports = findAllPorts();

        if (ports.size() > 0) {
            for (int i = 0; i < ports.size(); i++) {
                UsbSerialDriver driver = ports.get(i).getDriver();
                UsbDevice device = driver.getDevice();
                if (device == null) {
                    continue;
                }

                if (isSupportedDevice(device)) {
                    if (usbManager.hasPermission(device)) {
                        refreshDevices();
                        Log.i(tag, "hasPermission");
                    } else {
                        Log.i(tag, "requestPermission");

                        // The action string must equal the one added to the receiver's filter,
                        // otherwise the grant result is never handled.
                        PendingIntent pendingIntent =
                                PendingIntent
                                        .getBroadcast(appContext, 0,
                                                new Intent("com.android.example.USB_PERMISSION"), 0);
                        usbManager.requestPermission(device, pendingIntent);
                    }
                }
            }
        }
    }

    /**
     * Same teardown as the start of refreshDevices, but it publishes no false state events.
     */
    private void disconnectAll() {
        kaishiConnected = false;
        zhongQiConnected = false;
        subscriptions.clear();
        for (IUsbDevice device : devices) {
            device.getCommunication().close();
        }
        devices.clear();
    }

    private void registerUsbReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction("com.android.example.USB_PERMISSION");
        usbReceiver = new UsbReceiver();
        appContext.registerReceiver(usbReceiver, filter);
    }

    /**
     * Collects every port of every driver the default prober finds; a driver may expose several
     * ports. Any exception during probing is printed, and the ports gathered so far are returned,
     * possibly an empty list.
     */
    private List<UsbSerialPort> findAllPorts() {
        List<UsbSerialPort> result = new ArrayList<>();
        try {
            UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();
            List<UsbSerialDriver> drivers = usbDefaultProber.findAllDrivers(usbManager);
            if (drivers != null) {
                for (UsbSerialDriver driver : drivers) {
                    result.addAll(driver.getPorts());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Full rebuild: it cancels all subscriptions, closes each connection, publishes false on the
     * matching state subject, empties the registry, then probes again and connects every supported
     * port. Detection is asynchronous, so devices reappear in the registry only once connectPort's
     * callbacks fire.
     */
    private void refreshDevices() {
        kaishiConnected = false;
        zhongQiConnected = false;
        subscriptions.clear();
        for (IUsbDevice device : devices) {
            device.getCommunication().close();
            if (device instanceof KaishiDevice) {
                kaishiStateSubject.onNext(false);
            } else if (device instanceof ZhongQiDevice) {
                zhongQiStateSubject.onNext(false);
            }
        }
        devices.clear();

        List<UsbSerialPort> ports = findAllPorts();

        if (ports.size() > 0) {

            for (int i = 0; i < ports.size(); i++) {
                UsbDevice device = ports.get(i).getDriver().getDevice();

                if (isSupportedDevice(device)) {
                    connectPort(ports.get(i));
                }
            }
        }
    }

    /**
     * Replaces any entry with the same name and moves the new device to the end; with two Kaishi
     * scales attached, the one detected later is the one kept.
     */
    private void registerDevice(IUsbDevice newDevice) {
        int index = indexOfDevice(newDevice);

        if (index != -1) {
            devices.remove(index);
            devices.add(newDevice);
        } else {
            devices.add(newDevice);
        }
    }

    /**
     * Matches on device name only, returning the first match or -1.
     */
    private int indexOfDevice(IUsbDevice newDevice) {
        for (int i = 0; i < devices.size(); i++) {
            if (newDevice.getDeviceName().equals(devices.get(i).getDeviceName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Forwards every reading from this device into the shared weight subject; an error ends this
     * device's stream silently until the next refresh subscribes again.
     */
    private void subscribeWeight(final IUsbDevice device) {
        subscriptions.add(device.getCommunication()
                .observeWeight()
                .compose(new NetTransformer<WeightBO>())
                .subscribe(new Action1<WeightBO>() { // onSuccess
                    @Override
                    public void call(WeightBO weightBO) {
                        weightSubject.onNext(weightBO);
                    }
                }, new Action1<Throwable>() { // onError
                    @Override
                    public void call(Throwable throwable) {
                        // nothing
                    }
                })
        );
    }

    /**
     * Opens the port, wraps it as a Kaishi device and listens for hex data. The first string
     * confirms a Kaishi scale, while an error on that stream registers the same connection as a
     * ZhongQi device, whose constructor resets the serial parameters. A failed connect leaves the
     * port unregistered.
     */
    private void connectPort(UsbSerialPort port) {
        final ProlificConnection connection = new ProlificConnection(appContext, port);
        subscriptions.add(connection.connect()
                .subscribe(new Action1<Boolean>() { //onSuccess
                    @Override
                    public void call(Boolean aBoolean) {
                        Log.i(tag, "device is connect");
                        final KaishiDevice kaishiDevice = new KaishiDevice(connection);
                        final AtomicBoolean detected = new AtomicBoolean(false);
                        // Only the first received hex string registers the device and adds its
                        // weight subscription and poller.
                        subscriptions.add(kaishiDevice.getCommunication().observeHexData()
                                .subscribe(new Action1<String>() { // onKaishiRead
                                    @Override
                                    public void call(String hexString) {
                                        Log.i(tag, "kaishi can read { " + hexString + "}");
                                        // compareAndSet is atomic, so even two concurrent
                                        // callbacks cannot both pass.
                                        if (detected.compareAndSet(false, true)) {
                                            registerDevice(kaishiDevice);
                                            subscribeWeight(kaishiDevice);
                                            startKaishiPolling();
                                        }
                                    }
                                }, new Action1<Throwable>() {  // onKaishiReadError
                                    @Override
                                    public void call(Throwable throwable) {
                                        Log.i(tag, "kaishi not read");
                                        registerDevice(new ZhongQiDevice(connection));
                                        startZhongQiPolling();
                                    }
                                }));
                    }
                }, new Action1<Throwable>() { // onConnectError
                    @Override
                    public void call(Throwable throwable) {
                        // nothing
                    }
                }));
    }

    /**
     * Every two seconds, starting at once, ORs isRunning over all Kaishi devices and publishes
     * only changes from kaishiConnected. Example: with the flag false, a poll that finds a running
     * device gives false ^ true = true, so true is emitted and the flag becomes true; the next
     * poll with true gives true ^ true = false, and nothing is emitted.
     */
    private void startKaishiPolling() {
        subscriptions.add(Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        boolean running = false;
                        for (IUsbDevice device : getKaishiDevices()) {
                            try {
                                running = device.getCommunication().isRunning() | running;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return running;
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    // whether the state differs from the last known one
                    @Override
                    public Boolean call(Boolean running) {
                        boolean changed = kaishiConnected ^ running;
                        kaishiConnected = running;
                        return changed;
                    }
                })
                .compose(new NetTransformer<Boolean>())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean running) {
                        kaishiStateSubject.onNext(running);
                    }
                }));
    }

    /**
     * Same scheme as startKaishiPolling but for ZhongQi devices: the first tick comes after one
     * second, then one every two seconds.
     */
    private void startZhongQiPolling() {
        subscriptions.add(Observable.interval(1L, 2L, TimeUnit.SECONDS)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        boolean running = false;
                        for (IUsbDevice device : getZhongQiDevices()) {
                            try {
                                running = device.getCommunication().isRunning() | running;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return running;
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    // whether the state differs from the last known one
                    @Override
                    public Boolean call(Boolean running) {
                        boolean changed = zhongQiConnected ^ running;
                        zhongQiConnected = running;
                        return changed;
                    }
                })
                .compose(new NetTransformer<Boolean>())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean running) {
                        zhongQiStateSubject.onNext(running);
                    }
                }));
    }

    /**
     * Reacts to attach, detach and permission broadcasts for supported devices by refreshing or
     * asking for permission; other actions fall through to default.
     */
    private class UsbReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            switch (intent.getAction()) {
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    Log.i(tag, "usb is attach device productId = " + device.getProductId());
                    if (device != null && isSupportedDevice(device)) {
                        if (usbManager.hasPermission(device)) {
                            refreshDevices();
                        } else {
                            PendingIntent pendingIntent =
                                    PendingIntent
                                            .getBroadcast(appContext, 0,
                                                    new Intent("com.android.example.USB_PERMISSION"), 0);
                            usbManager.requestPermission(device, pendingIntent);
                        }
                    }
                    break;

                // A detached device needs no permission check; refreshing drops its connection
                // because it is no longer among the probed ports.
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    UsbDevice diviceDetached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (diviceDetached != null && isSupportedDevice(diviceDetached)) {
                        Log.i(tag, "usb is detach device productId = " +
                                diviceDetached.getProductId());
                        refreshDevices();
                    }
                    break;

                case "com.android.example.USB_PERMISSION":
                    UsbDevice permissionedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A denied or missing grant reads as false and does nothing; the device stays
                    // unconnected until a later attach or grant.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (permissionedDevice != null && isSupportedDevice(permissionedDevice)) {
                            Log.i(tag, "usb permission is ok!");
                            refreshDevices();
                        }

                    }
                    break;

                default:
                    break;
            }
        }
    }
}
