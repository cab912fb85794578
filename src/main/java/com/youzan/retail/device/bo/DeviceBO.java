/*
 * Parcelable wrapper that pairs a DeviceInfo with an external name and type id, so the three can
 * be passed through Android parcels together.
 */
package com.youzan.retail.device.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.youzan.cashier.support.DeviceInfo;

public class DeviceBO implements Parcelable {
    public DeviceInfo deviceInfo;
    public String externalName;
    public int externalDeviceType;

    public DeviceBO(String name, int deviceTypeId, DeviceInfo deviceInfo) {
        externalName = name;
        externalDeviceType = deviceTypeId;
        this.deviceInfo = deviceInfo;
    }

    public DeviceBO() {

    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: DeviceInfo as a Serializable,
     * then the name, then the type. Changing one side without the other misreads the data.
     */
    protected DeviceBO(Parcel in) {
        deviceInfo = (DeviceInfo) in.readSerializable();
        externalName = in.readString();
        externalDeviceType = in.readInt();
    }

    /**
     * Android finds this public static CREATOR by name when rebuilding the object from a parcel.
     */
    public static final Creator<DeviceBO> CREATOR = new Creator<DeviceBO>() {
        @Override
        public DeviceBO createFromParcel(Parcel in) {
            return new DeviceBO(in);
        }

        @Override
        public DeviceBO[] newArray(int size) {
            return new DeviceBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(deviceInfo);
        dest.writeString(externalName);
        dest.writeInt(externalDeviceType);
    }
}
