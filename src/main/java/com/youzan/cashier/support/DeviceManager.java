/*
 * Keeps one registry of cashier peripherals for the whole process: printers, cash drawers, scales
 * and cashier units. The registry is seeded first by built-in printer and cashier detection and
 * then from a serialized cache file in the app's cache directory. Each registered device gets a
 * state-polling subscription, stored by device address. Each poll result updates the device's
 * DeviceInfo and is pushed to a serialized subject that observeDevices exposes; an enabled device
 * that is offline and can connect is asked to reconnect. Print calls fan one job out to several
 * devices and zip their result codes into one list in input order. init must run before
 * getInstance returns anything but null.
 */
package com.youzan.cashier.support;

import android.content.Context;
import android.util.Log;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IBytesContent;
import com.youzan.cashier.support.core.IBytesPrinter;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.oem.iprt.IprtPrinter;
import com.youzan.cashier.support.oem.kivvi.KivviPrinter;
import com.youzan.cashier.support.oem.onecomm.OneCommPrinter;
import com.youzan.cashier.support.oem.sprt.Sprt58Printer;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.sunmi.SunMiAidlPrinter;
import com.youzan.cashier.support.oem.sunmi.SunMiPrinter;
import com.youzan.cashier.support.oem.tsf.S1Printer;
import com.youzan.cashier.support.oem.tsf.S2Printer;
import com.youzan.cashier.support.oem.wangpos.WangPosPrinter;
import com.youzan.cashier.support.rx.RxDevice;
import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Singleton registry. Register, replace and remove change the in-memory list and then rewrite the
 * whole cache file from it.
 */
public class DeviceManager {
    /**
     * Assigned only by init; null until init has run.
     */
    private static DeviceManager instance;
    /**
     * Registry in insertion order. Entries are matched by isSameDevice, not equals, so addDevice
     * never stores the same device twice.
     */
    private final List<DeviceInfo> devices;
    public String packageName;
    private final Context context;
    /**
     * One polling subscription per device address; startMonitoring cancels the old entry before
     * putting a new one.
     */
    private Map<String, Subscription> subscriptions = new HashMap();
    /**
     * The serialized wrapper lets polling callbacks from different threads call onNext safely.
     * PublishSubject gives subscribers only updates made after they subscribe.
     */
    private final SerializedSubject<Object, Object> subject = new SerializedSubject(PublishSubject.create());

    private DeviceManager(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.devices = new ArrayList<>();

        // detect device
        DeviceInfo deviceInfo = this.detectPrinter();
        if (deviceInfo != null) {
            this.addDevice(deviceInfo);
        }

        DeviceInfo cashierInfo = this.detectCashier();
        if (cashierInfo != null) {
            this.addDevice(cashierInfo);
        }

        // Runs after detection, so a cached entry for a detected device makes addDevice fail and
        // goes through replaceDevice instead. The cached settings then replace the freshly
        // detected ones.
        this.loadDevices();
    }

    public static DeviceManager getInstance() {
        return DeviceManager.instance;
    }

    /**
     * Flag bits are 2 = online, 4 = disabled, 8 = enabled and 1 = offline, and a device matching
     * any requested bit is included once. For example, flags 3 returns every device of the type,
     * online or not. Flags 0 returns an empty list and never null.
     */
    private List<DeviceInfo> findDevices(int flags, Class<? extends IDevice> cls) {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        for (DeviceInfo deviceInfo : this.devices) {
            if (cls.isAssignableFrom(deviceInfo.getDevice().getClass())) {
                if ((flags & 2) == 2 && deviceInfo.isOnline()) {
                    deviceInfos.add(deviceInfo);
                } else if ((flags & 4) == 4 && !deviceInfo.isEnabled()) {
                    deviceInfos.add(deviceInfo);
                } else if ((flags & 8) == 8 && deviceInfo.isEnabled()) {
                    deviceInfos.add(deviceInfo);
                } else if ((flags & 1) == 1 && !deviceInfo.isOnline()) {
                    deviceInfos.add(deviceInfo);
                }
            }
        }

        return deviceInfos;
    }

    /**
     * The parameter is the same show-flag mask used by findDevices, despite its name.
     */
    public List<DeviceInfo> getWeightDevices(int index) {
        return this.findDevices(index, IWeightDevice.class);
    }

    /**
     * Applies the findDevices flag filter to printers, then checks each candidate's protocol
     * asynchronously against the needProtocol bitmask.
     */
    private Observable<List<DeviceInfo>> queryPrinters(int deviceShowFlags, int needProtocol) {
        return Observable.just(true)
            .<List<DeviceInfo>>flatMap(new Func1<Boolean, Observable<List<DeviceInfo>>>() {
                @Override
                public Observable<List<DeviceInfo>> call(Boolean rst) {

                    List<Observable<DeviceInfo>> deviceInfos = new ArrayList<>();
                    Class<IPrinter> acls = IPrinter.class;
                    for (DeviceInfo deviceInfo: DeviceManager.this.devices) {
                        if (acls.isAssignableFrom(deviceInfo.getDevice().getClass())) {
                            if ((deviceShowFlags & 2) == 2 && deviceInfo.isOnline()) {
                                deviceInfos.add(filterByProtocol(deviceInfo, needProtocol));
                            } else if ((deviceShowFlags & 4) == 4 && !deviceInfo.isEnabled()) {
                                deviceInfos.add(filterByProtocol(deviceInfo, needProtocol));
                            } else if ((deviceShowFlags & 8) == 8 && deviceInfo.isEnabled()) {
                                deviceInfos.add(filterByProtocol(deviceInfo, needProtocol));
                            } else if ((deviceShowFlags & 1) == 1 && !deviceInfo.isOnline()) {
                                deviceInfos.add(filterByProtocol(deviceInfo, needProtocol));
                            }
                        }
                    }

                    // The list is never null here. When no printer matches the flags, one null is
                    // emitted instead of an empty list, so subscribers must handle null.
                    if (deviceInfos == null || deviceInfos.size() == 0) {
                        return Observable.just(null);
                    }

                    // printers whose protocol does not match emit null and are dropped here
                    return Observable.zip(deviceInfos, new FuncN<List<DeviceInfo>>() {
                        @Override
                        public List<DeviceInfo> call(Object... args) {
                            List<DeviceInfo> deviceInfoList = new ArrayList<>();
                            for (Object arg : args) {
                                if (arg == null) {
                                    continue;
                                }
                                deviceInfoList.add((DeviceInfo)arg);
                            }

                            return deviceInfoList;
                        }
                    });
                }
            })
            .compose(new RxUtil.SchedulerTransformer<List<DeviceInfo>>());
    }

    /**
     * A printer passes only if all bits of its protocol value are contained in flags. With flags =
     * ESC|COMMON, an ESC printer passes, while a TSPL printer emits null for queryPrinters to
     * drop.
     */
    private Observable<DeviceInfo> filterByProtocol(final DeviceInfo info, final int flags) {
        return ((IPrinter)info.getDevice()).getProtocol()
                .flatMap(new Func1<IPrinter.Protocol, Observable<DeviceInfo>>() {
                    @Override
                    public Observable<DeviceInfo> call(IPrinter.Protocol protocol) {
                        int protocolValue = protocol.getValue();
                        if ((flags & protocolValue) == protocolValue) {
                            return Observable.just(info);
                        }
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Emits one code per entry, in infoList order: 3 for a null entry or a device that is not an
     * IBytesPrinter, 0 on success, the DeviceException code, or -1 for any other error. A null
     * argument gives an empty Observable that completes without emitting.
     */
    public synchronized Observable<List<Integer>> printBytes(List<DeviceInfo> infoList, final IBytesContent content) {
        if ((infoList == null) || (content == null)) {
            return Observable.empty();
        }
        List<Observable<Integer>> observables = null;
        for (int i = 0; i < infoList.size(); i++) {
            if (observables == null) {
                observables = new ArrayList<>();
            }
            if (infoList.get(i) == null || !(infoList.get(i).getDevice() instanceof IBytesPrinter)) {
                observables.add(Observable.just(3));
            } else {
                final IBytesPrinter printer = (IBytesPrinter) infoList.get(i).getDevice();
                // The model-specific byte array chosen by toBytes is what gets written to the
                // printer.
                Observable<Integer> obs = toBytes(infoList.get(i).getDevice(), content)
                        .flatMap(new Func1<byte[], Observable<Object>>() {
                            @Override
                            public Observable<Object> call(byte[] bytes) {
                                return printer.writeBytes(bytes);
                            }
                        })
                        .map(new Func1<Object,Integer>() {
                            @Override
                            public Integer call(Object o) {
                                return 0;
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<Integer>>() {
                            @Override
                            public Observable<Integer> call(Throwable e) {
                                if (e != null && e instanceof DeviceException) {
                                    return Observable.just(((DeviceException) e).getCode());
                                }

                                return Observable.just(-1);
                            }
                        });

                observables.add(obs);
            }
        }

        // Reached only when infoList is empty, because the loop creates the list on its first
        // pass.
        if (observables == null) {
            return Observable.error(new DeviceException(-1, "fail to print"));
        }

        // Example: entries [working printer, null, printer failing with DeviceException code 5]
        // produce [0, 3, 5].
        return Observable
                .zip(observables, new FuncN<List<Integer>>() {
                    @Override
                    public List<Integer> call(Object... args) {
                        List<Integer> list = new ArrayList<>();
                        for (Object arg : args) {
                            list.add((Integer)arg);
                        }

                        return list;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<List<Integer>>());

    }

    /**
     * infoLists is copied, so the appended cash-box entry never changes the caller's list, and a
     * null infoLists is allowed. The device list itself must be non-null, or the for-each loop
     * throws.
     */
    public synchronized Observable<List<Integer>> printInfo(List<DeviceInfo> list, List<PrintInfoList> infoLists, boolean cashBoxOpen) {
        List<PrintInfoList> infos = new ArrayList<>();
        if (infoLists != null) {
            infos.addAll(infoLists);
        }

        // The drawer-open command goes last, after all receipt content, and is sent to every
        // printer in the list.
        if (cashBoxOpen) {
            PrintInfoList boxPrintInfo = new PrintInfoList();
            boxPrintInfo.items = new ArrayList<>();
            boxPrintInfo.items.add(new CashBoxOpenItem());
            infos.add(boxPrintInfo);
        }

        List<Observable<Integer>> observables = null;
        for (DeviceInfo info: list) {
            if (observables == null) {
                observables = new ArrayList<>();
            }
            // Uses the same result codes as printBytes: 3 for a null entry or non-printer, 0 on
            // success, the DeviceException code, or -1.
            if (info == null || !(info.getDevice() instanceof IPrinter)) {
                observables.add(Observable.just(3));
            } else {
                observables.add(((IPrinter)info.getDevice())
                        .print(infos)
                        .map(new Func1<Object,Integer>() {
                            @Override
                            public Integer call(Object o) {
                                return 0;
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<Integer>>() {
                            @Override
                            public Observable<Integer> call(Throwable e) {
                                if (e != null && e instanceof DeviceException) {
                                    return Observable.just(((DeviceException) e).getCode());
                                }

                                return Observable.just(-1);
                            }
                        }));
            }
        }

        // Reached only when the device list is empty.
        if (observables == null) {
            return Observable.error(new DeviceException(-1, "fail to print"));
        }

        return Observable
                .zip(observables, new FuncN<List<Integer>>() {
                    @Override
                    public List<Integer> call(Object... args) {
                        List<Integer> list = new ArrayList<>();
                        for (Object arg : args) {
                            list.add((Integer)arg);
                        }

                        return list;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<List<Integer>>());

    }

    // picks the byte content prepared for the given printer model
    private static Observable<byte[]> toBytes(final IDevice device, final IBytesContent content) {
        // fromCallable defers reading the content until subscription. An exception from a
        // getContentPart call surfaces as an error, which printBytes turns into a code.
        return Observable.fromCallable(new Callable<byte[]>() {
            private byte[] selectBytes() throws Exception {
                byte[] bytes;
                // The labeled block acts as an if/else chain, and the first instanceof match wins.
                // So a device that is an instance of several listed classes gets the part of the
                // earliest check, such as SunMiAidlPrinter before SunMiPrinter.
                select: {
                    if (device instanceof WangPosPrinter) {
                        bytes = content.getContentPart4();
                        break select;
                    }
                    if (device instanceof SunMiAidlPrinter) {
                        bytes = content.getContentPart1();
                        break select;
                    }
                    if (device instanceof Sprt58Printer) {
                        bytes = content.getContentPart5();
                        break select;
                    }
                    if (device instanceof Sprt80Printer) {
                        bytes = content.getContentPart6();
                        break select;
                    }

                    if (device instanceof KivviPrinter) {
                        bytes = content.getContentPart8();
                        break select;
                    }
                    if (device instanceof IprtPrinter) {
                        bytes = content.getContentPart9();
                        break select;
                    }
                    if (device instanceof OneCommPrinter) {
                        bytes = content.getContentPart7();
                        break select;
                    }
                    if (device instanceof SunMiPrinter) {
                        bytes = content.getContentPart1();
                        break select;
                    }
                    if (device instanceof S1Printer) {
                        bytes = content.getContentPart3();
                        break select;
                    }

                    if (device instanceof S2Printer) {
                        bytes = content.getContentPart2();
                        break select;
                    }

                    // Unlisted models get an empty array, which printBytes still passes to
                    // writeBytes.
                    bytes = new byte[0];
                }

                return bytes;
            }

            @Override
            public byte[] call() throws Exception {

                return selectBytes();
            }
        }).compose(new RxUtil.SchedulerTransformer<byte[]>());
    }

    /**
     * Returns the first online cashier in registry order, or null when none is online.
     */
    public ICashier getCashier() {
        List<DeviceInfo> devices = this.findDevices(2, ICashier.class);
        return devices == null || devices.isEmpty() ? null : (ICashier)devices.get(0).getDevice();
    }

    /**
     * Uses the application context, so the singleton does not hold an Activity. Calls after the
     * first are ignored, whatever context they pass.
     */
    public static void init(Context context) {
        if(DeviceManager.instance == null) {
            synchronized(DeviceManager.class) {
                if(DeviceManager.instance == null) {
                    DeviceManager.instance = new DeviceManager(context.getApplicationContext());
                }
            }
        }

    }

    /**
     * Linear search using the device's own isSameDevice test; returns -1 when the device is
     * absent.
     */
    private int indexOf(IDevice device) {
        int i;
        for(i = 0; i < this.devices.size(); ++i) {
            if(this.devices.get(i).isSameDevice(device)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Works only for a device that is already registered. Because of the short-circuit, the file
     * is saved only if the replacement succeeded.
     */
    boolean persistDevice(DeviceInfo info) {
        return this.replaceDevice(info) && this.saveDevices();
    }

    /**
     * Replacing in place keeps the device's position. Monitoring restarts so poll callbacks update
     * the new DeviceInfo object rather than the discarded one.
     */
    private boolean replaceDevice(DeviceInfo deviceInfo) {
        boolean succ = false;
        int idx = indexOf(deviceInfo.getDevice());
        if(idx != -1) {
            devices.remove(idx);
            devices.add(idx, deviceInfo);
            startMonitoring(deviceInfo);
            succ = true;
        }
        return succ;
    }

    /**
     * Returns false and changes nothing when an equivalent device is already registered.
     */
    private boolean addDevice(DeviceInfo deviceInfo) {
        boolean returnValue = false;
        int idx = indexOf(deviceInfo.getDevice());
        if(idx == -1) {
            devices.add(deviceInfo);
            startMonitoring(deviceInfo);
            returnValue = true;
        }
        return returnValue;
    }

    private DeviceInfo detectPrinter() {
        IPrinter printer = DeviceUtil.createPrinter(this.context);
        return printer == null ? null : new DeviceInfo(printer);
    }

    /**
     * Removes the map entry even if the subscription had already ended.
     */
    private void cancelSubscription(DeviceInfo info) {
        Subscription subscription = this.subscriptions.get(info.getDevice().getAddress());
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        this.subscriptions.remove(info.getDevice().getAddress());
    }

    public List<DeviceInfo> getPrinters(int showFlag) {
        return this.findDevices(showFlag, IPrinter.class);
    }

    private DeviceInfo detectCashier() {
        ICashier cashier = DeviceUtil.createCashier(this.context);
        return cashier == null ? null : new DeviceInfo(cashier);
    }

    /**
     * Connectable devices are disconnected before removal. A poll callback that arrives afterwards
     * finds indexOf at -1 in onDeviceUpdate and cancels its own subscription. The save result is
     * ignored.
     */
    public void removeDevice(DeviceInfo info) {
        int idx = indexOf(info.getDevice());
        if(idx != -1) {
            if(info.getDevice() instanceof IConnection) {
                ((IConnection)info.getDevice()).disconnect();
            }

            devices.remove(idx);
            cancelSubscription(info);
            saveDevices();
        }
    }

    /**
     * Cancelling first keeps a re-added or replaced device from having two pollers. After an error
     * the subscription terminates under Rx rules, so polling stays stopped until the device is
     * added or replaced again.
     */
    private void startMonitoring(final DeviceInfo info) {
        this.cancelSubscription(info);
        Subscription subscription = RxDevice
                .pollState(info.getDevice(), 2000L)
                .subscribe(new Action1<Integer>() {
                    public void call(Integer integer) {
                        info.setOfflineState(integer.intValue());
                        DeviceManager.this.onDeviceUpdate(info);
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        info.setOfflineState(-1);
                        DeviceManager.this.onDeviceUpdate(info);
                    }
                });

        this.subscriptions.put(info.getDevice().getAddress(), subscription);
    }

    /**
     * Reads DeviceInfo objects until the stream fails. saveDevices writes no end marker, so
     * reading normally stops on the end-of-stream IOException; a missing cache file on first run
     * also lands there. Devices read before the failure stay registered.
     */
    private void loadDevices() {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(this.context.getCacheDir() + File.separator + "devices_cache"));
            DeviceInfo deviceInfo;
            while ((deviceInfo = (DeviceInfo)ois.readObject()) != null) {
                // A cached device that is already registered, such as a detected printer, replaces
                // the in-memory entry.
                if (!addDevice(deviceInfo)) {
                    replaceDevice(deviceInfo);
                }
            }

        } catch(IOException e) {
            e.printStackTrace();
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if(ois != null) {
                try {
                    ois.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public List<DeviceInfo> getMoneyBoxes(int showFlag) {
        return this.findDevices(showFlag, IMoneyBox.class);
    }

    /**
     * Runs on the polling callback's thread. If the device has been removed, this stops its
     * polling; otherwise it publishes the update.
     */
    private void onDeviceUpdate(DeviceInfo deviceInfo) {
        if(this.indexOf(deviceInfo.getDevice()) == -1) {
            this.cancelSubscription(deviceInfo);
        } else {
            this.subject.onNext(deviceInfo);

            if(deviceInfo.isEnabled() && !deviceInfo.isOnline()) {
                // Skips devices that are already connecting. The empty subscriber ignores the
                // result, so a failed reconnect is silent, and a later poll that still finds the
                // device offline tries again.
                if(deviceInfo.getDevice() instanceof IConnection && !((IConnection)deviceInfo.getDevice()).isConnecting()) {
                    Log.i("BTConnection", "reconnect!");
                    (((IConnection)deviceInfo.getDevice()).connect()).subscribe(new Subscriber() {
                        public void onCompleted() {
                        }

                        public void onError(Throwable throwable) {
                        }

                        public void onNext(Object o) {
                        }
                    });
                }
            }
        }

    }

    /**
     * ofType keeps only DeviceInfo values from the subject.
     */
    public Observable<DeviceInfo> observeDevices() {
        return this.subject.ofType(DeviceInfo.class).compose((new RxUtil.SchedulerTransformer<DeviceInfo>()));
    }

    /**
     * Takes a snapshot of the scales online at call time; a scale that comes online later is not
     * included. With none online, the Observable completes at once, and merge interleaves readings
     * from several scales.
     */
    public Observable<IWeightDevice.Weight> observeWeight() {
        List<DeviceInfo> deviceInfos = this.getWeightDevices(2);
        if(deviceInfos.isEmpty()) {
            return Observable.empty();
        } else {
            List<Observable<IWeightDevice.Weight>> observables = new ArrayList<>();
            for(DeviceInfo devicesInfo : deviceInfos) {
                observables.add(((IWeightDevice)devicesInfo.getDevice()).observeWeight());
            }

            return Observable.merge(observables).compose(new RxUtil.SchedulerTransformer<IWeightDevice.Weight>());
        }
    }

    /**
     * Overwrites the whole file with the current list on every call, so removed devices disappear
     * from the cache. Returns false only when opening or writing fails.
     */
    private boolean saveDevices() {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(this.context.getCacheDir() + File.separator + "devices_cache"));
            for (DeviceInfo info: this.devices) {
                oos.writeObject(info);
            }
            oos.flush();
            return true;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if(oos != null) {
                try {
                    oos.close();
                } catch(IOException e) {
                    ;
                }
            }

        }
    }

    /**
     * Returns null if the device is already registered or saving fails. When saving fails, the
     * device still stays registered and monitored in memory.
     */
    public DeviceInfo registerDevice(IDevice iDevice) {
        DeviceInfo deviceInfo = new DeviceInfo(iDevice);
        return !this.addDevice(deviceInfo)?null:(!this.saveDevices()?null:deviceInfo);
    }

    /**
     * Selects printers whose protocol bits fall within ESC|COMMON.
     */
    public Observable<List<DeviceInfo>> getEscPrinters(int showFlag) {
        return queryPrinters(showFlag, IPrinter.Protocol.ESC.getValue() | IPrinter.Protocol.COMMON.getValue());
    }

    /**
     * Selects printers whose protocol value is TSPL.
     */
    public Observable<List<DeviceInfo>> getTsplPrinters(int showFlag) {
        return queryPrinters(showFlag, IPrinter.Protocol.TSPL.getValue());
    }


}
