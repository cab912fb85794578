/*
 * Form for adding a printer by hand from a device number and a key. The connect button checks that
 * both fields have text, asks TSFPrinter.create for a printer, registers it with DeviceManager and
 * routes to the device list. Cancel just removes this screen. The fields are looked up in
 * onViewCreated, before any button can be clicked.
 */
package com.youzan.retail.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.router.annotation.Nav;

@Nav
public class DeviceManualConnectFragment extends AbsBarFragment {

    /**
     * Assigned in bindViews; null until onViewCreated runs.
     */
    ListItemEditTextView deviceNoInput;

    ListItemEditTextView keyInput;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        deviceNoInput = (ListItemEditTextView) view.findViewById(R.id.manual_input_device_no);
        keyInput = (ListItemEditTextView) view.findViewById(R.id.manual_input_key);
        view.findViewById(R.id.manual_input_connect_printer).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        connectPrinter();
                    }
                });
        view.findViewById(R.id.manual_input_cancel_action).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelConnect();
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_manual_connect;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.device_manage_manual_input_connect);
    }

    /**
     * The device number is checked first, so when both fields are empty only the device-number
     * toast appears. It returns true only when both fields have text.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(deviceNoInput.getText().toString())) {
            ToastUtil.show(getContext(), R.string.device_manage_device_name_is_null);
            return false;
        }
        if (TextUtils.isEmpty(keyInput.getText().toString())) {
            ToastUtil.show(getContext(), R.string.device_manage_device_key_is_null);
            return false;
        }
        return true;
    }

    void connectPrinter() {
        if (validateInput()) {
            // A null printer is reported with the unsupported-device toast, and nothing is
            // registered.
            TSFBasePrinter printer = TSFPrinter.create(deviceNoInput.getText(),
                    keyInput.getText());
            if (printer == null) {
                ToastUtil.show(getContext(), R.string.device_error_not_support_device);
            } else {
                // Registration happens before routing, so the device list that loads afterwards
                // can already include the new printer from DeviceManager.
                DeviceManager.getInstance().registerDevice(printer);
                Bundle deviceListBundle = new Bundle();
                deviceListBundle.putString("TO_DETAIL_ROUTER", "device/list");
                deviceListBundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
                setBundle(deviceListBundle);
            }
        }
    }

    /**
     * Cancel discards the inputs and closes the screen without registering anything.
     */
    void cancelConnect() {
        removeSelf();
    }
}
