/*
 * Click handler for a device row's action text that flips the device's connection. A usable device
 * is disconnected, marked disabled and redrawn at once. An unusable device shows the progress bar
 * while an asynchronous connect runs, and ConnectSuccessAction or ConnectErrorAction finishes the
 * update using the views held here. A device that is not an IConnection is marked enabled straight
 * away, with no connect call.
 */
package com.youzan.retail.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;

class ConnectClickListener implements View.OnClickListener {

    final DeviceAdapter adapter;

    final DeviceInfo deviceInfo;

    final ImageView iconView;

    final TextView nameView;

    final TextView actionView;

    final ProgressBar progressBar;

    ConnectClickListener(DeviceAdapter adapter, DeviceInfo deviceInfo, ImageView iconView, TextView nameView, TextView actionView, ProgressBar progressBar) {
        this.adapter = adapter;
        this.deviceInfo = deviceInfo;
        this.iconView = iconView;
        this.nameView = nameView;
        this.actionView = actionView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View view) {
        boolean isUseable = deviceInfo.isUsable();
        if (isUseable) {
            Log.info("DeviceListFragment", "disconnect " + deviceInfo.getAlias());
            EasonPoint.track("device.disconnect", deviceInfo.getAlias());
            // Only IConnection devices have a link to drop. Any other device just has its enabled
            // flag cleared.
            if (deviceInfo.getDevice() instanceof IConnection) {
                ((IConnection) deviceInfo.getDevice()).disconnect();
            }
            deviceInfo.setEnabled(false);
            adapter.updateConnectState(false, iconView, nameView, actionView);
        } else {
            Log.info("DeviceListFragment", "connect " + deviceInfo.getAlias());
            EasonPoint.track("device.connect", deviceInfo.getAlias());
            // The spinner replaces the action text while connecting. An INVISIBLE view takes no
            // touches, so the action cannot be tapped again until a callback makes it visible.
            progressBar.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.INVISIBLE);
            if (deviceInfo.getDevice() instanceof IConnection) {
                // The connect subscription goes into the fragment's composite, so clearing it in
                // onDestroyView also stops these callbacks.
                adapter.fragment.subscriptions.add(((IConnection) deviceInfo.getDevice()).connect()
                        .subscribe(new ConnectSuccessAction(this), new ConnectErrorAction(this)));
            } else {
                // Without a connection API there is nothing to wait for, so the spinner is hidden
                // again and the device is treated as connected.
                progressBar.setVisibility(View.INVISIBLE);
                actionView.setVisibility(View.VISIBLE);
                deviceInfo.setEnabled(true);
                adapter.updateConnectState(true, iconView, nameView, actionView);
            }
        }
    }
}
