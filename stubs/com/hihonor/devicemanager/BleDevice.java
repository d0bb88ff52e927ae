// Stand-in for the maker's device manager SDK data class BleDevice, which can't be had here.
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {
    public static final Parcelable.Creator<BleDevice> CREATOR = new Parcelable.Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    private final String deviceId;

    private final String deviceName;

    private final String mac;

    protected BleDevice(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        mac = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(mac);
    }
}
