/*
 * Binds DeviceBO rows for the device list screen. A row without a DeviceInfo is an external device
 * identified by a type code; it gets only an icon and a name, and its connect area is hidden. A
 * row with a DeviceInfo gets an icon chosen by the device's interface, its alias, a connect state
 * taken from isUsable, and a ConnectClickListener on its action text. updateConnectState is shared
 * with that listener and its callbacks so they can redraw the row later.
 */
package com.youzan.retail.device;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.retail.device.bo.DeviceBO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

class DeviceAdapter extends QuickAdapter<DeviceBO> {

    /**
     * The owning fragment supplies resources and context, and its subscriptions receive the
     * connect calls made by ConnectClickListener.
     */
    final DeviceListFragment fragment;

    DeviceAdapter(DeviceListFragment fragment, int layoutId, List<DeviceBO> items) {
        super(layoutId, items);
        this.fragment = fragment;
    }

    final void updateConnectState(boolean connected, final ImageView icon, final TextView name,
                                  TextView action) {
        // Callbacks can arrive after the fragment has left its activity, when getString would
        // throw, so the update is skipped then.
        if (!fragment.isAdded()) {
            return;
        }
        // The selected state gives all three views their connected look. The action text shows the
        // opposite action: a connected row reads as disconnect.
        icon.setSelected(connected);
        name.setSelected(connected);
        action.setSelected(connected);
        action.setText(fragment.getString(connected ? R.string.device_printer_disconnect :
                R.string.device_printer_connect));
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, final DeviceBO deviceBO) {
        super.onBindItem(holder, position, deviceBO);
        final ProgressBar pb = (ProgressBar) holder.getView(R.id.item_device_progressbar);
        final TextView name = holder.getTextView(R.id.item_device_name);
        final ImageView icon = holder.getImageView(R.id.item_device_icon);
        final TextView action = holder.getTextView(R.id.item_device_action);
        final DeviceInfo deviceInfo = deviceBO.deviceInfo;
        final FrameLayout rightContainer = (FrameLayout) holder.getView(R.id.item_device_right_container);
        if (deviceInfo == null) {
            // These are the codes DeviceListFragment uses: 80 is the scanner gun, 82 the secondary
            // screen and 81 the weighing indicator. Any other code leaves the icon unset here.
            if (deviceBO.externalDeviceType == 80) {
                icon.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.mipmap.ic_device_gun));
            } else if (deviceBO.externalDeviceType == 82) {
                icon.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.mipmap.ic_sec_screen));
            } else if(deviceBO.externalDeviceType == 81) {
                icon.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.mipmap.ic_bt_weight));
            }
            // External rows have no connect action, so the right-hand area is hidden.
            rightContainer.setVisibility(View.GONE);
            name.setText(deviceBO.externalName);
        } else {
            final boolean isUseable = deviceInfo.isUsable();
            if (deviceInfo.getDevice() instanceof IWeightDevice) {
                icon.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.mipmap.ic_bt_weight));
            } else if (deviceInfo.getDevice() instanceof IPrinter) {
                icon.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.mipmap.ic_printer));
            }
            // These resets matter for recycled views: an external row may have hidden the
            // container, or an earlier connect may have left the spinner showing.
            rightContainer.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            name.setText(deviceInfo.getAlias());
            updateConnectState(isUseable, icon, name, action);
            // A new listener is made on each bind so that it captures this row's own views and
            // DeviceInfo.
            action.setOnClickListener(new ConnectClickListener(this, deviceInfo, icon, name, action, pb));
        }
    }
}
