/*
 * Registers the device module's eight routes with Navigator, one call per class. Unlike most route
 * tables in this package, these strings have no leading slashes and are registered exactly as
 * written, for example "device/list" rather than "//device/list".
 */
package com.youzan.router;

import com.youzan.retail.device.DeviceAddFragment;
import com.youzan.retail.device.DeviceBTConnectFragment;
import com.youzan.retail.device.DeviceEntryFragment;
import com.youzan.retail.device.DeviceListFragment;
import com.youzan.retail.device.DeviceManualConnectFragment;
import com.youzan.retail.device.DeviceScanConnectFragment;
import com.youzan.retail.device.DeviceStateEntryFragment;
import com.youzan.retail.device.DeviceStateFragment;

public final class NavRoutermodule_device {
  public static final void registerDeviceRoutes() {
    // manual_add, scanner_connect and connect_bt each map to a different connect class, so each
    // way of linking a device is its own route.
    Navigator.register("device/manual_add", DeviceManualConnectFragment.class);
    Navigator.register("device/state", DeviceStateFragment.class);
    Navigator.register("device/device_entry", DeviceEntryFragment.class);
    Navigator.register("device/device_state_entry", DeviceStateEntryFragment.class);
    Navigator.register("device/add", DeviceAddFragment.class);
    Navigator.register("device/scanner_connect", DeviceScanConnectFragment.class);
    Navigator.register("device/connect_bt", DeviceBTConnectFragment.class);
    Navigator.register("device/list", DeviceListFragment.class);
  }
}
