/*
 * Shows a two-column grid of addable devices. When a row's connect button is tapped, it sends a
 * tracking event and passes a Bundle holding the chosen device and a next-step route to setBundle.
 * loadPage ignores its page number and wraps buildDeviceList in an Observable, so each load yields
 * the same six built-in entries. createAdapter builds a QuickAdapter once over the inherited items
 * list; it binds each entry's texts and icon and wires the buy and connect buttons.
 */
package com.youzan.retail.device;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.support.core.IPrinter;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.DeviceUtil;
import com.youzan.retail.device.bo.ThirdDeviceBO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

@Nav
public class DeviceAddFragment extends AbsListFragment<ThirdDeviceBO> {

    /**
     * Built on the first createAdapter call and returned unchanged on later calls.
     */
    private TitanAdapter<ThirdDeviceBO> adapter;

    /**
     * Builds six entries in display order. The type field later picks the connect route: 10 for
     * the first entry, 20 for the three sprt printers, 40 for the autoda entry and 80 for the gun.
     */
    private List<ThirdDeviceBO> buildDeviceList() {
        List<ThirdDeviceBO> mListDead;
        mListDead = new ArrayList<>();

        ThirdDeviceBO bo = new ThirdDeviceBO();
        bo.deviceName = getString(R.string.device_name_365);
        // Each build stamps the current time, so every load gives fresh date values.
        bo.date = System.currentTimeMillis() ;
        bo.rightText = getString(R.string.device_manage_select_device_qr_connect);
        bo.content = getString(R.string.device_connect_tips_network);
        // Holds a drawable resource id, which the adapter passes to setImageRes.
        bo.iconUrl = R.mipmap.ic_365_defaut_bg;
        bo.type = 10;
        bo.pagerType = IPrinter.PagerType.PAGER_WIDTH_80;
        // The only entry that isn't Bluetooth; its right-hand text is the QR-connect label instead
        // of the Bluetooth one.
        bo.isBtDevice = false;

        ThirdDeviceBO b1 = new ThirdDeviceBO();
        b1.deviceName = getString(R.string.device_name_sprt_58);
        b1.date = System.currentTimeMillis();
        b1.iconUrl = R.mipmap.sprt_58_printer;
        b1.type = 20;
        b1.rightText = getString(R.string.device_bluetooth_connect);
        b1.content = getString(R.string.device_connect_tips_bt_printer);
        b1.pagerType = IPrinter.PagerType.PAGER_WIDTH_58;
        b1.isBtDevice = true;

        ThirdDeviceBO b2 = new ThirdDeviceBO();
        b2.deviceName = getString(R.string.device_name_sprt_80);
        b2.date = System.currentTimeMillis();
        b2.rightText = getString(R.string.device_bluetooth_connect);
        b2.content = getString(R.string.device_connect_tips_bt_printer);
        b2.iconUrl = R.mipmap.sprt_80_printer;
        b2.type = 20;
        b2.pagerType = IPrinter.PagerType.PAGER_WIDTH_80;
        b2.isBtDevice = true;

        ThirdDeviceBO b3 = new ThirdDeviceBO();
        b3.deviceName = getString(R.string.device_name_autoda);
        b3.date = System.currentTimeMillis();
        b3.rightText = getString(R.string.device_bluetooth_connect);
        b3.content = getString(R.string.device_connect_tips_bt_weight);
        b3.iconUrl = R.mipmap.ic_auto_da_bg;
        b3.type = 40;
        // No pagerType is set here or for the gun entry, so both keep the field's default value.
        b3.isBtDevice = true;

        ThirdDeviceBO b4 = new ThirdDeviceBO();
        b4.deviceName = getString(R.string.device_name_sprttl21);
        b4.date = System.currentTimeMillis();
        b4.iconUrl = R.mipmap.sprt_tl21_printer;
        b4.type = 20;
        b4.rightText = getString(R.string.device_bluetooth_connect);
        b4.content = getString(R.string.device_connect_tips_bt_printer);
        b4.pagerType = IPrinter.PagerType.PAGER_WIDTH_48;
        b4.isBtDevice = true;

        ThirdDeviceBO b5 = new ThirdDeviceBO();
        b5.deviceName = getString(R.string.device_gun);
        b5.date = System.currentTimeMillis();
        b5.iconUrl = R.mipmap.ic_gun_bg;
        b5.rightText = getString(R.string.device_bluetooth_connect);
        b5.content = getString(R.string.device_connect_tips_bt_gun);
        b5.type = 80;
        b5.isBtDevice = true;

        // Insertion order is the order shown in the grid.
        mListDead.add(bo);
        mListDead.add(b1);
        mListDead.add(b2);
        mListDead.add(b3);
        mListDead.add(b4);
        mListDead.add(b5);

        return mListDead;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_fragment_device_add;
    }

    @Override
    @NonNull
    protected Observable<List<ThirdDeviceBO>> loadPage(final int page) {
        return Observable.fromCallable(new Callable<List<ThirdDeviceBO>>() {
            @Override
            public List<ThirdDeviceBO> call() throws Exception {
                return buildDeviceList();
            }
        });
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);
        // Shows the nav bar's back control, which the base setup doesn't make visible here.
        navBar.getBackTV().setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            // Binds to the inherited items list, so whatever the base class loads into items is
            // what gets drawn.
            adapter = new QuickAdapter<ThirdDeviceBO>(R.layout.device_layout_device_add_item, items) {
                @Override
                public void onBindItem(final AutoViewHolder holder, final int position, final ThirdDeviceBO item) {
                    super.onBindItem(holder, position, item);
                    final YzImgView mDeviceIcon = (YzImgView) holder.getView(R.id.select_device_device_icon);
                    TextView mDeviceName = holder.getTextView(R.id.select_device_tv_device_name);
                    final TextView mDeviceContent = holder.getTextView(R.id.select_device_tv_content);
                    final TextView buy = holder.getTextView(R.id.select_device_buy);
                    TextView mQRConnect = holder.getTextView(R.id.select_device_qr_connect);

                    mDeviceContent.setText(item.content);
                    mQRConnect.setText(item.rightText);
                    mDeviceName.setText(item.deviceName);
                    mDeviceIcon.setImageRes(item.iconUrl);

                    // Every entry's buy button opens the same fixed web page through Navigator,
                    // whatever the device.
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Navigator.Builder(DeviceAddFragment.this.getContext())
                                    .build()
                                    .navigateTo("https://h5.retail.example/v2/feature/2ZvyCw9mNH");
                        }
                    });

                    mQRConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the entry through the position captured at bind time rather
                            // than through item; the two match as long as items hasn't changed
                            // since the bind.
                            Log.i("DeviceAddFragment", "add " + items.get(position).deviceName);
                            String deviceName = items.get(position).deviceName;
                            // Picks a tracking event by comparing localized display names; a name
                            // not listed here sends no event.
                            if (getString(R.string.device_name_365).equals(deviceName)) {
                                EasonPoint.track("device.add.printer.365");
                            } else if (getString(R.string.device_name_sprt_58).equals(deviceName)) {
                                EasonPoint.track("device.add.printer.sprt58");
                            } else if (getString(R.string.device_name_sprt_80).equals(deviceName)) {
                                EasonPoint.track("device.add.printer.sprt80");
                            } else if (getString(R.string.device_gun).equals(deviceName)) {
                                EasonPoint.track("device.add.scanner.ble");
                            } else if (getString(R.string.device_name_sprttl21).equals(deviceName)) {
                                EasonPoint.track("device.add.printer.sptl21");
                            } else if (getString(R.string.device_name_autoda).equals(deviceName)) {
                                EasonPoint.track("device.add.weighing.indicator.autoda");
                            }
                            Bundle bundle = new Bundle();
                            // The whole entry is parcelled under EXTRA_DEVICE_ENTITY for the next
                            // screen.
                            bundle.putParcelable("EXTRA_DEVICE_ENTITY", items.get(position));
                            switch (item.type){
                                case 10 :
                                    // Type 10 goes to the scanner-connect route when the device
                                    // has a back camera, and to manual add otherwise.
                                    if (DeviceUtil.hasBackCamera()) {
                                        bundle.putString("TO_DETAIL_ROUTER", "device/scanner_connect");
                                    } else {
                                        bundle.putString("TO_DETAIL_ROUTER", "device/manual_add");
                                    }
                                    break;
                                // Types 20, 40 and 80 share the Bluetooth connect route; any other
                                // type leaves TO_DETAIL_ROUTER unset before setBundle.
                                case 20 :
                                    bundle.putString("TO_DETAIL_ROUTER", "device/connect_bt");
                                    break;
                                case 40 :
                                    bundle.putString("TO_DETAIL_ROUTER", "device/connect_bt");
                                    break;
                                case 80:
                                    bundle.putString("TO_DETAIL_ROUTER", "device/connect_bt");
                                    break;
                            }
                            setBundle(bundle);
                        }
                    });
                }
            };
        }
        return adapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, so the six entries fill three rows.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base class, set to the largest int, far above the six entries
        // loadPage returns.
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.device_add);
    }

}
