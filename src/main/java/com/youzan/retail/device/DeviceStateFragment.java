/*
 * Shows whether the sale printer, the scale and the barcode gun are connected, each as a label
 * whose last three characters are coloured by state. States are read once when the view is created
 * and read again whenever the device manager emits a device, a delete-device intent arrives on the
 * bus, or the USB engine reports a state. Keyboard connect events update the gun label straight
 * from the event. Every subscription goes into one composite that is cleared when the view is
 * destroyed. Scanner registration under "SALE_GOODS_SELECT" follows visibility: it is made on
 * resume and on show, and dropped on hide and on view destruction.
 */
package com.youzan.retail.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.KeyboardConnectEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;
import com.youzan.usbcomm.UsbEngine;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class DeviceStateFragment extends AbsBarFragment {
    @BindView(R.id.scale)
    TextView mScale;

    @BindView(R.id.gun)
    TextView mGun;

    @BindView(R.id.sale)
    TextView mSale;

    /**
     * The three format strings are loaded in onViewCreated, and that must happen before any status
     * refresh, because String.format throws on a null format.
     */
    String barcodeFormat;

    String scaleFormat;

    String printerFormat;

    /**
     * clear() unsubscribes every member but leaves the composite usable, so the subscriptions made
     * by a later onViewCreated can still be added to it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Colours only the last three characters of content: blue when connected, red when not. For a
     * 10-character content the span covers indices 7 to 10. The content must be at least three
     * characters long, or setSpan throws. Text inserted at the start of the span takes its colour,
     * because the span is inclusive at its start.
     */
    public static SpannableString createStatusText(String content, boolean isConnected) {
        SpannableString s = new SpannableString(content);
        ForegroundColorSpan disconnectFcs = new ForegroundColorSpan(Color.parseColor("#FF4444"));
        ForegroundColorSpan connectFcs = new ForegroundColorSpan(Color.parseColor("#0983F6"));
        if (isConnected) {
            s.setSpan(connectFcs, content.length() - 3, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            s.setSpan(disconnectFcs, content.length() - 3, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Reads all three states synchronously. Each label is filled with its format string and the
     * status word, padded by three spaces. The selected state mirrors the connection state so the
     * label's drawable state can style it.
     */
    private void refreshConnectStates() {

        boolean gunConnectState = ScannerHelper.isHardKeyboardAttached(getActivity());
        boolean printerConnectState = RemoteApi.getPrinterConnectState();
        boolean scaleConnectState = RemoteApi.getWeightConnectState();

        if (printerConnectState) {
            mSale.setSelected(true);
            mSale.setText(createStatusText(String.format(printerFormat, "   " + getString(R.string.device_connect)), true));
        } else {
            //未连接
            mSale.setSelected(false);
            mSale.setText(
                    createStatusText(String.format(printerFormat, "   " + getString(R.string.device_disconnect)), false));
        }

        if (scaleConnectState) {
            mScale.setSelected(true);
            mScale.setText(createStatusText(String.format(scaleFormat, "   " + getString(R.string.device_connect)), true));
        } else {
            mScale.setSelected(false);
            mScale.setText(
                    createStatusText(String.format(scaleFormat, "   " + getString(R.string.device_disconnect)), false));
        }

        if (gunConnectState) {
            mGun.setSelected(true);
            mGun.setText(createStatusText(String.format(barcodeFormat, "   " + getString(R.string.device_connect)), true));
        } else {
            mGun.setSelected(false);
            mGun.setText(createStatusText(String.format(barcodeFormat, "   " + getString(R.string.device_disconnect)), false));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_state;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.device_check_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the device, bus, keyboard and USB callbacks so that none of them touches the views
        // after those views are gone.
        subscriptions.clear();

        // Unregistering here too matters because onHiddenChanged is not called when the view is
        // destroyed while visible.
        Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume registers only while the visible hint is set, so it follows hide and show
        setUserVisibleHint(!hidden);
        if (!hidden) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        } else {
            Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment's visible hint is true unless it has been set otherwise, so a normally shown
        // fragment registers here, and a hidden one does not.
        boolean isResumed = getUserVisibleHint();
        if (isResumed) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        barcodeFormat = getString(R.string.device_barcode_scanner_format);
        scaleFormat = getString(R.string.device_scale_format);
        printerFormat = getString(R.string.device_sale_printer_format);

        refreshConnectStates();

        // The empty error handlers swallow stream errors. Without an error action, RxJava 1 would
        // raise OnErrorNotImplementedException.
        Subscription s = DeviceManager.getInstance().observeDevices()
                .subscribe(new Action1<DeviceInfo>() {
                    @Override
                    public void call(DeviceInfo deviceInfo) {
                        refreshConnectStates();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        subscriptions.add(s);

        s = RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        // Only delete-device intents trigger a refresh; other intents on the
                        // shared bus are ignored.
                        if (intent.getAction().equals("com.youzan.normandy.DELETE_DEVICE")) {
                            refreshConnectStates();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        subscriptions.add(s);

        s = ScannerHandler.keyboardConnectEvents()
                .subscribe(new Action1<KeyboardConnectEvent>() {
                    @Override
                    public void call(KeyboardConnectEvent keyboardConnectEvent) {
                        // The gun label is updated from the event itself rather than by querying
                        // the hardware keyboard again.
                        mGun.setSelected(keyboardConnectEvent.connected);
                        if (keyboardConnectEvent.connected) {
                            mGun.setText(createStatusText(String.format(barcodeFormat, getString(R.string.device_connect)), true));
                        } else {
                            mGun.setText(createStatusText(String.format(barcodeFormat, getString(R.string.device_disconnect)), false));
                        }
                    }
                });
        subscriptions.add(s);

        // The subscriber asks for one item when it starts and for the next only after each
        // refresh, so USB state changes are taken one at a time.
        s = UsbEngine.getInstance()
                .getKaishiStateObservable()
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
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        refreshConnectStates();
                        request(1);
                    }
                });
        subscriptions.add(s);
    }

    @OnClick(R.id.settings)
    void settings() {
        // Opens the device list by tagging a fresh bundle with its route.
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "device/list");
        setBundle(bundle);
    }
}
