/*
 * Screen listing the cashier's devices. It shows external devices found by USB or hard-keyboard
 * detection, plus printers and weight devices from DeviceManager. loadPage builds the whole list
 * in one call. The listeners started in onStart then keep it current: they insert or remove the
 * typed external rows in items and hand items back to the adapter. All subscriptions share one
 * CompositeSubscription that onDestroyView clears. Tapping a non-local device row renames it, a
 * long press offers deletion, and the add button routes to the add-device screen.
 */
package com.youzan.retail.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.ClearableEditText;
import com.youzan.retail.device.bo.DeviceBO;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.KeyboardConnectEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.usbcomm.UsbEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class DeviceListFragment extends AbsListFragment<DeviceBO> {

    /**
     * Shared with ConnectClickListener, which adds each connect call here so it ends together with
     * the screen's event listeners.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing ends every current subscription but keeps the composite usable, so the
        // listeners set up in onStart work again once the view is recreated.
        subscriptions.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The initial rows come from loadPage; these listeners only apply later changes.
        subscribeDeviceEvents();
    }

    // External device types: 80 scanner gun, 81 weighing indicator, 82 secondary screen
    private void subscribeDeviceEvents() {

        // A change reported by DeviceManager redraws every row instead of reloading. Rows hold the
        // DeviceInfo objects themselves, and binding reads their current state.
        subscriptions.add(DeviceManager.getInstance().observeDevices()
                .subscribe(new Action1<DeviceInfo>() {
                    @Override
                    public void call(DeviceInfo deviceInfo) {
                        // Skips events that arrive before an adapter is attached.
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    // An error ends this stream, after which device events no longer redraw the
                    // list.
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));

        subscriptions.add(UsbEngine.getInstance().getZhongQiStateObservable()
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The subscriber requests one state at a time and asks for the next only
                        // at the end of onNext.
                        request(1);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Boolean isConnected) {
                        if (isConnected) {
                            // Only one secondary-screen row is kept, and getString needs the
                            // fragment attached. New external rows are inserted at the top.
                            if (!hasDeviceType(82) && isAdded()) {
                                items.add(0, new DeviceBO(getString(R.string.device_zhongqi_sec_screen), 82, null));
                                ((TitanAdapter) recyclerView.getAdapter()).setData(items);
                            }
                        } else {
                            // On disconnect every type-82 row is removed by refilling items in
                            // place, so the adapter keeps the same list object it was given.
                            List<DeviceBO> unZhongqiDevices = new ArrayList<>();
                            for (DeviceBO item : items) {
                                if (item.externalDeviceType != 82) {
                                    unZhongqiDevices.add(item);
                                }
                            }
                            items.clear();
                            items.addAll(unZhongqiDevices);
                            ((TitanAdapter) recyclerView.getAdapter()).setData(items);
                        }
                        // Asks for the next state only after this one has been applied.
                        request(1);
                    }
                }));

        subscriptions.add(UsbEngine.getInstance().getKaishiStateObservable()
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        request(1);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Boolean isConnected) {
                        if (isConnected) {
                            // Same steps as for the secondary screen, applied to the weighing
                            // indicator, type 81.
                            if (!hasDeviceType(81) && isAdded()) {
                                items.add(0, new DeviceBO(getString(R.string.device_kaishi_weighing_indicator), 81, null));
                                ((TitanAdapter) recyclerView.getAdapter()).setData(items);
                            }
                        } else {
                            // Removes every type-81 row in the same in-place way.
                            List<DeviceBO> unScreenDevices = new ArrayList<>();
                            for (DeviceBO item : items) {
                                if (item.externalDeviceType != 81) {
                                    unScreenDevices.add(item);
                                }
                            }
                            items.clear();
                            items.addAll(unScreenDevices);
                            ((TitanAdapter) recyclerView.getAdapter()).setData(items);
                        }
                        request(1);
                    }
                }));

        // Keyboard connect events drive the scanner gun row, type 80, to match the hard-keyboard
        // check in buildDeviceList. This stream has no request calls.
        subscriptions.add(ScannerHandler.keyboardConnectEvents()
                .subscribe(new Action1<KeyboardConnectEvent>() {
                    @Override
                    public void call(KeyboardConnectEvent connectEvent) {
                        if (connectEvent.connected) {
                            if (!hasDeviceType(80) && isAdded()) {
                                items.add(0, new DeviceBO(getString(R.string.device_gun), 80, null));
                                ((TitanAdapter) recyclerView.getAdapter()).setData(items);
                            }
                        } else {
                            List<DeviceBO> unScanDevice = new ArrayList<>();
                            for (DeviceBO item : items) {
                                if (item.externalDeviceType != 80) {
                                    unScanDevice.add(item);
                                }
                            }
                            items.clear();
                            items.addAll(unScanDevice);
                            ((TitanAdapter) recyclerView.getAdapter()).setData(items);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
    }

    /**
     * External rows come first, each only if detected, in the order gun, screen, indicator;
     * printers and weight devices from DeviceManager follow. For example, with all three detected
     * and two printers the list is [gun, screen, indicator, printer, printer].
     */
    private List<DeviceBO> buildDeviceList() {
        // getString would throw while detached, so an empty list is returned instead.
        if (!isAdded()) {
            return new ArrayList<>();
        }
        List<DeviceBO> deviceBOList = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        if (ScannerHelper.isHardKeyboardAttached(getContext())) {
            deviceBOList.add(new DeviceBO(getString(R.string.device_gun), 80, null));
        }
        if (RemoteApi.isUsbScreenConnect()) {
            deviceBOList.add(new DeviceBO(getString(R.string.device_zhongqi_sec_screen), 82, null));
        }
        if (RemoteApi.isUsbWeightConnect() ) {
            deviceBOList.add(new DeviceBO(getString(R.string.device_kaishi_weighing_indicator), 81, null));
        }
        deviceInfoList.addAll(DeviceManager.getInstance().getPrinters(12));
        deviceInfoList.addAll(DeviceManager.getInstance().getWeightDevices(12));
        deviceBOList.addAll(wrapDeviceInfos(deviceInfoList));
        return deviceBOList;
    }

    /**
     * Each DeviceInfo gets its own row. externalName takes the alias so the rename dialog can
     * prefill it.
     */
    private List<DeviceBO> wrapDeviceInfos(List<DeviceInfo> deviceInfos) {
        List<DeviceBO> deviceBOS = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfos) {
            DeviceBO deviceBO = new DeviceBO();
            deviceBO.externalName = deviceInfo.getAlias();
            deviceBO.deviceInfo = deviceInfo;
            deviceBOS.add(deviceBO);
        }
        return deviceBOS;
    }

    /**
     * Linear scan for the first row with the given external type code. It returns false on an
     * empty list.
     */
    private boolean hasDeviceType(int deviceType) {
        boolean contains = false;
        for (DeviceBO listItem : items) {
            if (listItem.externalDeviceType == deviceType) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_device_list;
    }

    @NonNull
    @Override
    protected Observable<List<DeviceBO>> loadPage(int pageIndex) {
        // pageIndex is ignored because every call builds the whole list; getPageSize returns
        // Integer.MAX_VALUE to match.
        return Observable.fromCallable(new Callable<List<DeviceBO>>() {
            @Override
            public List<DeviceBO> call() throws Exception {
                return buildDeviceList();
            }
        }).compose(new RxUtil.SchedulerTransformer<List<DeviceBO>>());
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Any posted bundle reloads the list from scratch.
        onRefresh();
    }

    @Override
    protected void setupViews(final ViewGroup rootView) {
        super.setupViews(rootView);
        ((TitanRecyclerView) recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, final int position, long id) {
                // Deletion is offered only for devices that are not LOCAL. External rows have no
                // DeviceInfo and are skipped.
                if (isAdded()) {
                    // Any failure in here, such as a position no longer in items, is only printed,
                    // and the press still counts as handled.
                    try {
                        if (items.get(position).deviceInfo != null && items.get(position).deviceInfo.getDevice().getDeviceType() != IDevice.DeviceType.LOCAL) {
                            List<String> longClickOption = new ArrayList<>();
                            longClickOption.add(getString(R.string.delete));
                            final DeviceInfo selectedDevice = items.get(position).deviceInfo;
                            DialogUtil.showListDialog(getActivity(), null, longClickOption, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The device was captured when the dialog opened, so changes
                                    // to items while the dialog was showing do not matter.
                                    Log.info("DeviceListFragment", "remove " + selectedDevice.getAlias());
                                    // After removal, the DELETE_DEVICE intent is posted on RxBus
                                    // for other listeners and the list reloads.
                                    DeviceManager.getInstance().removeDevice(selectedDevice);
                                    Intent intent = new Intent();
                                    intent.setAction("com.youzan.normandy.DELETE_DEVICE");
                                    RxBus.getInstance().post(intent);
                                    refresh();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true marks the long press as handled.
                return true;
            }
        });
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position, long id) {
                if (isAdded()) {
                    // Uses the same non-LOCAL check as the long press. Such a row opens a rename
                    // dialog prefilled with externalName.
                    if (items.get(position).deviceInfo != null && items.get(position).deviceInfo.getDevice().getDeviceType() != IDevice.DeviceType.LOCAL) {
                        View deviceNameLayout = LayoutInflater.from(getContext()).inflate(R.layout.device_layout_modify_devicename_dialog, null);
                        final ClearableEditText deviceNameInput = (ClearableEditText) deviceNameLayout.findViewById(R.id.dialog_device_name);
                        deviceNameInput.setText(items.get(position).externalName);
                        DialogUtil.createDialog(getActivity(), deviceNameLayout, getString(R.string.device_modify_name),
                                getString(R.string.button_ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // An empty name is rejected with a toast, and the old
                                        // alias stays.
                                        if (TextUtils.isEmpty(deviceNameInput.getText().toString())) {
                                            ToastUtil.show(getContext(), R.string.device_name_is_null);
                                        } else {
                                            Log.info("DeviceListFragment", "modify " + items.get(position).deviceInfo.getAlias() + " name");
                                            // The alias is set on the DeviceInfo itself. The
                                            // redraw shows it because binding reads getAlias,
                                            // while externalName keeps the old text until the list
                                            // reloads.
                                            items.get(position).deviceInfo.setAlias(deviceNameInput.getText().toString());
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }, true).show();
                    }
                }
            }
        });
    }

    /**
     * Hands setBundle a route to the add-device screen. It is called from the ButterKnife
     * binding's debounced click.
     */
    @OnClick(R.id.add_device) void addDevice() {
        Bundle addDeviceBundle = new Bundle();
        addDeviceBundle.putString("TO_DETAIL_ROUTER", "device/add");
        setBundle(addDeviceBundle);
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter gets the same items list that the event handlers edit and set again.
        return new DeviceAdapter(this, R.layout.device_layout_device_list_item, items);
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getPageSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.device_list);
    }
}
