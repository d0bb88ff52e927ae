// Stand-in for the maker's distributed device (DDMP) SDK discovered device DeviceInfo, which can't be had here.
package com.hihonor.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    private final String deviceId;

    private final String deviceName;

    private final int deviceType;

    protected DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeInt(deviceType);
    }
}
