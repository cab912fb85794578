/*
 * Builds the Bluetooth pairing screen: it lists bonded devices plus those found by discovery,
 * shows each one's connection state, and on tap bonds, connects or registers the device. Setup in
 * onViewCreated fills deviceInfos, creates the adapter over the shared devices list and then asks
 * for location permission, which leads to reloadDevices. reloadDevices refills the list from
 * bonded devices, disables the search button and starts discovery once Bluetooth is on;
 * discoveryReceiver appends each found device and re-enables search when the scan ends. A tap on
 * an unbonded row calls createBond and waits in bondStateReceiver, keyed by pendingDevice. A
 * bonded peripheral is connected through the input-device profile before registerDevice; any other
 * device goes straight to registerDevice, which registers a DeviceManager device chosen from
 * thirdDevice and posts a bundle routing back to device/list. Row states are kept current by
 * DeviceManager device events and keyboard connect events.
 */
package com.youzan.retail.device;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.autoda.AutoDaWeightDevice;
import com.youzan.cashier.support.oem.iprt.IprtPrinter;
import com.youzan.cashier.support.oem.sprt.Sprt58Printer;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.sprt.SprtTL21Printer;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.device.bo.ThirdDeviceBO;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.KeyboardConnectEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Screen fragment for a single target device type, passed in the arguments as a ThirdDeviceBO; it
 * also receives permission results through PermissionCallbacks.
 */
@Nav
public class DeviceBTConnectFragment extends AbsBarFragment implements PermissionCallbacks {

    TitanRecyclerView deviceListView;
    TextView searchTextView;

    private BluetoothAdapter bluetoothAdapter;
    private ThirdDeviceBO thirdDevice;
    /**
     * Wraps the devices list itself, so any change to devices must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private QuickAdapter<DeviceBO> adapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Devices already known to DeviceManager, loaded once per view creation; buildDeviceBO reads
     * it only to set the starting connected flag of non-peripheral rows, and later changes come
     * through updateDevice.
     */
    private List<DeviceInfo> deviceInfos = new ArrayList<>();
    /**
     * Row data behind the adapter; cleared on every reload and kept free of duplicate addresses by
     * addDevice.
     */
    List<DeviceBO> devices = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_connect_bt;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The denial message has the app name filled in, and the dialog offers a way to the
        // permission settings or a cancel.
        ZanPermissions.showPermissionDeniedDialog(this,
                getString(R.string.permission_denied_notice,
                        getString(com.youzan.retail.common.R.string.retail_app_name)),
                R.string.permission_setting, R.string.cancel, perms, null
        );
    }

    /**
     * The annotation ties this method to request code 123, so when that request is granted the
     * permission library runs it again and it then reaches reloadDevices. Coarse location is the
     * permission Android requires before discovery delivers ACTION_FOUND results.
     */
    @AfterPermissionGranted(123)
    public void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!ZanPermissions.hasPermissions(getContext(), perms)) {
            // No location permission yet, ask for it.
            ZanPermissions.requestPermissions(this, 123, perms);
        } else {
            reloadDevices();
        }
    }

    /**
     * A device is added only if no row has its address yet; a bonded device that discovery finds
     * again therefore stays a single row.
     */
    public void addDevice(BluetoothDevice device) {
        if (!isDeviceAdded(device)) {
            devices.add(buildDeviceBO(device));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //user granted permissions; code 123 reloads through its annotated method
        if (requestCode != 123) {
            reloadDevices();
        }
    }

    void onSearchClicked() {
        reloadDevices();
    }

    /**
     * Called when discovery finishes; it shows a toast and turns the search button back on.
     */
    public void onSearchFinished() {
        ToastUtil.show(getContext(), R.string.device_manage_bt_search_done);
        updateSearchState(true);
    }

    /**
     * Registered only after createBond is called, and it acts only on bond changes for
     * pendingDevice; broadcasts about other devices are ignored.
     */
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())
                    || pendingDevice == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(
                    BluetoothDevice.EXTRA_DEVICE);
            if (!pendingDevice.equals(device)) {
                //不匹配目标，返回
                return;
            }
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDED:
                    // Unregistered as soon as bonding succeeds, so later bond changes cannot start
                    // a second connect or registration. Peripherals then go through the
                    // input-device connect; everything else is registered at once.
                    getActivity().unregisterReceiver(bondStateReceiver);
                    if (pendingDevice.getBluetoothClass() != null &&
                            pendingDevice.getBluetoothClass().getMajorDeviceClass() ==
                                    BluetoothClass.Device.Major.PERIPHERAL) {
                        connectHidDevice(pendingDevice);
                    } else {
                        registerDevice(pendingDevice);
                    }
                    break;
                // Still bonding; keep listening for the final state.
                case BluetoothDevice.BOND_BONDING:
                    break;
                // Bonding failed or was cancelled: stop listening and register nothing, so the row
                // stays on its connect action.
                case BluetoothDevice.BOND_NONE:
                    getActivity().unregisterReceiver(bondStateReceiver);
                    break;
                default:
            }
        }
    };

    /**
     * If the adapter exists but is off, this asks the user to enable it with request code 10 and
     * discovery waits for onActivityResult. Otherwise discovery starts at once; with no adapter,
     * startDiscovery does nothing.
     */
    public void ensureBluetoothEnabled() {
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10);
        } else {
            startDiscovery();
        }
    }

    public void checkBluetooth() {
        ensureBluetoothEnabled();
    }

    /**
     * Any scan already running is cancelled first so a fresh scan starts, and the receiver is
     * registered before startDiscovery so no ACTION_FOUND broadcast comes before it listens.
     */
    public void startDiscovery() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            registerDiscoveryReceiver();
            bluetoothAdapter.startDiscovery();
        }
    }

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each found device goes through addDevice, which skips addresses already listed.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                stopDiscovery();
                onSearchFinished();
            }

        }
    };

    public void registerDiscoveryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(discoveryReceiver, filter);
    }

    /**
     * The unregister call is wrapped because unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered, as happens when onDestroyView runs after a scan has
     * already finished.
     */
    public void stopDiscovery() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        try {
            getActivity().unregisterReceiver(discoveryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the enable-Bluetooth request from ensureBluetoothEnabled; only RESULT_OK,
        // meaning the user turned Bluetooth on, goes on to discovery, and a refusal leaves things
        // as they are.
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    startDiscovery();
                }
                break;
        }
    }

    /**
     * Both receivers are registered on the activity, so they must be removed here or they would
     * outlive the view. Event subscriptions are also cleared so no callback touches released
     * views; the composite stays usable for the view created next.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopDiscovery();
        try {
            // bondStateReceiver is registered only while a bond is pending and is removed on
            // BONDED or NONE, so here it may not be registered at all and the exception is
            // expected.
            getActivity().unregisterReceiver(bondStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscriptions.clear();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ZanPermissions receives this fragment as the PermissionCallbacks target and reports the
        // result through onPermissionsGranted or onPermissionsDenied.
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Missing arguments throw NullPointerException, which is turned into an error toast and
        // removal of the fragment.
        try {
            thirdDevice = getArguments().getParcelable("EXTRA_DEVICE_ENTITY");
        } catch (NullPointerException e) {
            ToastUtil.show(getContext(), R.string.intent_error);
            removeSelf();
        }
        // Order matters here: deviceInfos must be filled before any row is built, and initAdapter
        // sets bluetoothAdapter and adapter, which reloadDevices uses. That is why
        // requestLocationPermission, which can call reloadDevices at once, comes last.
        loadDeviceInfos();
        initAdapter();
        subscribeEvents();

        requestLocationPermission();
    }

    private void initViews(View view) {
        deviceListView = (TitanRecyclerView) view.findViewById(R.id.bt_device_list);
        searchTextView = (TextView) view.findViewById(R.id.search_devices_tv);
        // The search text view is also the search button.
        view.findViewById(R.id.search_devices_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClicked();
            }
        });
    }

    /**
     * Passing false disables the button and shows the searching text while a scan runs, which
     * keeps a second scan from starting; passing true restores the normal search label.
     */
    private void updateSearchState(boolean searchEnabled) {
        searchTextView.setEnabled(searchEnabled);
        searchTextView.setText(searchEnabled
                ? R.string.device_manage_bt_search : R.string.device_manage_bt_search_ing);
    }

    /**
     * Peripherals are marked connected when any hardware keyboard is attached, whether or not it
     * is this device. For other devices the first BT DeviceInfo with the same address gives the
     * flag through isOnline. For example, a bonded printer whose address matches an online
     * DeviceInfo is connected, while one absent from deviceInfos is not.
     */
    private DeviceBO buildDeviceBO(BluetoothDevice device) {
        DeviceBO deviceBO;
        // Like the other class checks in this file, getBluetoothClass() is null-checked here.
        if (device.getBluetoothClass() != null &&
                device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
            //外设
            deviceBO = new DeviceBO();
            deviceBO.device = device;
            if (ScannerHelper.isHardKeyboardAttached(getContext())) {
                deviceBO.connected = true;
            } else {
                deviceBO.connected = false;
            }
            return deviceBO;
        }
        boolean connected = false;
        deviceBO = new DeviceBO();
        deviceBO.device = device;
        // The loop stops at the first BT entry whose address matches; entries of other connection
        // types are skipped even if the address is the same.
        for (int i = 0; i < deviceInfos.size(); i++) {
            DeviceInfo deviceInfo = deviceInfos.get(i);
            IDevice iDevice = deviceInfo.getDevice();
            if (iDevice.getDeviceType() == IDevice.DeviceType.BT &&
                    iDevice.getAddress().equals(device.getAddress())) {
                if (deviceInfo.isOnline()) {
                    connected = true;
                    deviceBO.connected = true;
                } else {
                    deviceBO.connected = false;
                }
                break;
            }
        }
        if (!connected) {
            deviceBO.connected = false;
        }
        return deviceBO;
    }

    /**
     * The one device whose bonding is awaited; set by registerBondReceiver and compared against
     * each bond broadcast.
     */
    private BluetoothDevice pendingDevice;

    /**
     * On confirm, createBond is called on the device through reflection and, if that call returns
     * without throwing, the bond receiver starts listening. Any reflection failure is only logged
     * and no receiver is registered. Cancel does nothing.
     */
    private void showBondDialog(final BluetoothDevice device) {
        DialogUtil.createAlertDialog(getActivity(), getString(R.string.tip),
                getString(R.string.device_manage_bt_bond_tips), getString(R.string.go_on), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Method creMethod = BluetoothDevice.class.getMethod("createBond");
                            creMethod.invoke(device);
                            registerBondReceiver(device);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, true);
    }

    /**
     * Only one device can be pending at a time; a second call replaces pendingDevice with the new
     * device.
     */
    private void registerBondReceiver(BluetoothDevice device) {
        pendingDevice = device;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        getActivity().registerReceiver(bondStateReceiver, filter);
    }

    /**
     * The profile proxy arrives asynchronously. In onServiceConnected, connect of the
     * BluetoothInputDevice class is looked up by name and called on the proxy, and only if that
     * succeeds is the device registered. Any exception, or a lost profile service, opens the
     * dialog that offers the system Bluetooth settings instead.
     */
    private void connectHidDevice(final BluetoothDevice device) {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.getProfileProxy(getContext(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    try {
                        String className = "android.bluetooth.BluetoothInputDevice";
                        Class<?> inputDevice = Class.forName(className);
                        Method connect = inputDevice.getMethod("connect", BluetoothDevice.class);
                        connect.setAccessible(true);
                        connect.invoke(proxy, device);
                        registerDevice(device);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showGunDisconnectDialog();
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    showGunDisconnectDialog();
                }
            }, 4); // input device profile
        }
    }

    /**
     * The device object is chosen from thirdDevice.type, and for type 20 also from pagerType, and
     * is always built on a BTConnection to this device's address. A type or pager width not listed
     * here registers nothing, but the routing bundle below is still posted.
     */
    private void registerDevice(BluetoothDevice device) {
        switch (thirdDevice.type) {
            case 20:
                if (thirdDevice.pagerType == IPrinter.PagerType.PAGER_WIDTH_58) {
                    DeviceManager.getInstance().registerDevice(new Sprt58Printer(new BTConnection(device.getAddress())));
                } else if (thirdDevice.pagerType == IPrinter.PagerType.PAGER_WIDTH_80) {
                    DeviceManager.getInstance().registerDevice(new Sprt80Printer(new BTConnection(device.getAddress())));
                } else if (thirdDevice.pagerType == IPrinter.PagerType.PAGER_WIDTH_48) {
                    DeviceManager.getInstance().registerDevice(new SprtTL21Printer(new BTConnection(device.getAddress(), 1)));
                }
                break;
            case 40:
                DeviceManager.getInstance().registerDevice(new AutoDaWeightDevice(new BTConnection(device.getAddress())));
                break;
            case 30:
                DeviceManager.getInstance().registerDevice(new IprtPrinter(new BTConnection(device.getAddress()), thirdDevice.pagerType));
                break;
        }
        // Posts a bundle naming device/list as the target route, with router flag 1, to whatever
        // observes this fragment's bundles.
        Bundle what = new Bundle();
        what.putString("TO_DETAIL_ROUTER", "device/list");
        what.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(what);
    }

    /**
     * Rows are matched by MAC address; null rows and rows without a device are skipped.
     */
    private boolean isDeviceAdded(BluetoothDevice device) {
        if (devices != null) {
            for (DeviceBO deviceBO : devices) {
                if (deviceBO != null && deviceBO.device != null &&
                        device.getAddress().equals(deviceBO.device.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends the printers and then the weight devices that DeviceManager returns for argument 12;
     * a null result adds nothing.
     */
    private void loadDeviceInfos() {
        List<DeviceInfo> printers = DeviceManager.getInstance().getPrinters(12);
        if (printers != null) {
            deviceInfos.addAll(printers);
        }
        List<DeviceInfo> weightDevices = DeviceManager.getInstance().getWeightDevices(12);
        if (weightDevices != null) {
            deviceInfos.addAll(weightDevices);
        }
    }

    private void initAdapter() {

        // getDefaultAdapter returns null on hardware without Bluetooth, which is why every use of
        // bluetoothAdapter is null-checked.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        adapter = new QuickAdapter<DeviceBO>(R.layout.device_layout_device_bt_list_item, devices) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, final DeviceBO item) {
                super.onBindItem(holder, position, item);

                final ProgressBar progressBar = (ProgressBar) holder.getView(R.id.item_device_progressbar);
                final TextView deviceName = holder.getTextView(R.id.item_device_name);
                final Button action = holder.getButton(R.id.item_device_action);
                ImageView icon = (ImageView) holder.getView(R.id.item_device_icon);
                // A row counts as online only when it is both bonded and flagged connected; a
                // device that is not bonded always shows the connect action.
                boolean online = item.device.getBondState() == BluetoothDevice.BOND_BONDED && item.connected;
                action.setText(getString(online ? R.string.device_printer_connected : R.string.device_printer_connect));
                // Online rows are shown as connected and cannot be clicked, so only rows that are
                // not online can start a bond or connect.
                action.setSelected(!online);
                action.setEnabled(!online);
                progressBar.setVisibility(View.GONE);
                action.setVisibility(View.VISIBLE);

                if (item.device.getBluetoothClass() != null &&
                        item.device.getBluetoothClass().getMajorDeviceClass() ==
                                BluetoothClass.Device.Major.PERIPHERAL) {
                    icon.setImageResource(R.mipmap.ic_device_gun);
                } else {
                    icon.setImageResource(R.mipmap.ic_printer);
                }
                // Devices that report no name are shown by their MAC address.
                if (TextUtils.isEmpty(item.device.getName())) {
                    deviceName.setText(item.device.getAddress());
                } else {
                    deviceName.setText(item.device.getName());
                }
                // The action depends on the bond state when clicked: NONE asks to bond, BONDED
                // connects a peripheral or registers any other device, and BONDING does nothing.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.device.getBondState() == BluetoothDevice.BOND_NONE) {
                            showBondDialog(item.device);
                        } else if (item.device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            if (item.device.getBluetoothClass() != null &&
                                    item.device.getBluetoothClass().getMajorDeviceClass() ==
                                            BluetoothClass.Device.Major.PERIPHERAL) {
                                connectHidDevice(item.device);
                            } else {
                                registerDevice(item.device);
                            }
                        }
                    }
                });
            }
        };
        deviceListView.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceListView.setAdapter(adapter);
        deviceListView.setHasMore(false);
    }

    /**
     * Both subscriptions go into the composite that onDestroyView clears, so no update reaches the
     * adapter after the view is gone.
     */
    private void subscribeEvents() {
        //订阅打印机链接状态
        subscriptions.add(DeviceManager.getInstance()
                .observeDevices()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateDevice((DeviceInfo) o);
                    }
                }));
        subscriptions.add(ScannerHandler
                .keyboardConnectEvents()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateKeyboard((KeyboardConnectEvent) o);
                    }
                }));
    }

    /**
     * Shown when the input-device connect fails or its service disconnects; confirming opens the
     * system Bluetooth settings.
     */
    private void showGunDisconnectDialog() {
        DialogUtil.createAlertDialog(getContext(), getString(R.string.tip),
                getString(R.string.device_gun_disconnect_hint),
                getString(R.string.device_goto_settings),
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, true);
    }

    /**
     * Updates the first row whose address matches the event's device and refreshes the list even
     * when no row matches.
     */
    private void updateDevice(DeviceInfo info) {

        for (DeviceBO deviceBO : devices) {
            if (deviceBO.device.getAddress().equals(info.getDevice().getAddress())) {
                deviceBO.connected = info.isOnline();
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first peripheral row takes the keyboard's state. For example, with two scanners
     * listed, an event changes only the one that comes first.
     */
    private void updateKeyboard(KeyboardConnectEvent event) {

        for (DeviceBO deviceBO : devices) {
            BluetoothDevice device = deviceBO.device;
            if (device != null && device.getBluetoothClass() != null &&
                    device.getBluetoothClass().getMajorDeviceClass() ==
                            BluetoothClass.Device.Major.PERIPHERAL) {
                if (event.connected) {
                    deviceBO.connected = true;
                } else {
                    deviceBO.connected = false;
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the rows, re-adds bonded devices, disables search and starts discovery; search stays
     * disabled until discovery reports it has finished.
     */
    private void reloadDevices() {
        devices.clear();
        addBondedDevices();
        updateSearchState(false);
        checkBluetooth();
    }

    /**
     * Bonded devices are added without the duplicate check because the list was just cleared;
     * discovery results that come later still go through addDevice.
     */
    private void addBondedDevices() {
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                devices.add(buildDeviceBO(device));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A list row: the Bluetooth device plus a connected flag, which onBindItem combines with the
     * live bond state.
     */
    public static class DeviceBO {
        boolean connected;
        BluetoothDevice device;
    }

}
