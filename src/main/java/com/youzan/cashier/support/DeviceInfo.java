/*
 * Serializable record of a known device, holding a user-set alias, an enabled flag and an online
 * state. Records are matched by device address. Alias and enabled changes are saved through
 * DeviceManager, while the online state is transient and is set only from package code. A device
 * counts as usable when it is both enabled and online.
 */
package com.youzan.cashier.support;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private final IDevice device;

    private boolean enabled;
    /**
     * 0 means online and any other value means offline; because it is transient, a deserialized
     * record reads 0, online, until it is set again.
     */
    private transient int offlineState;
    private String alias;

    DeviceInfo(@NonNull IDevice device) {
        this.device = device;
        enabled = true;
        alias = device.getName();
        // Starts offline (1) only for a device that implements IConnection and reports that it is
        // not connected; every other device starts online.
        offlineState = (device instanceof IConnection) ? (((IConnection) device).isConnected() ? 0 : 1) : 0;
    }

    public IDevice getDevice() {
        return device;
    }

    void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public void setAlias(String alias) {
        // An unchanged alias skips the save, so only real changes are written through
        // DeviceManager.
        if (TextUtils.equals(this.alias, alias)) {
            return;
        }
        this.alias = alias;
        DeviceManager.getInstance().persistDevice(this);
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        DeviceManager.getInstance().persistDevice(this);
    }

    public boolean isSameDevice(IDevice device) {
        return device != null && TextUtils.equals(this.device.getAddress(), device.getAddress());
    }

    public boolean isUsable() {
        return isEnabled() && isOnline();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOnline() {
        return offlineState == 0;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public boolean equals(Object o) {
        // Alias and enabled flag count as well, so a renamed device is unequal to its old record;
        // hashCode uses the same fields.
        return o != null && o instanceof DeviceInfo &&
                TextUtils.equals(this.alias, ((DeviceInfo) o).alias)
                && this.enabled == ((DeviceInfo) o).enabled
                && isSameDevice(((DeviceInfo) o).getDevice());
    }

    @Override
    public int hashCode() {
        int result = alias != null ? alias.hashCode() : 0;
        result = 31 * result + (enabled ? 1 : 0);
        // The address is hashed by its string form so that records with equal addresses under
        // isSameDevice produce the same hash part.
        Object address = device.getAddress();
        result = 31 * result + (address != null ? address.toString().hashCode() : 0);
        return result;
    }
}
