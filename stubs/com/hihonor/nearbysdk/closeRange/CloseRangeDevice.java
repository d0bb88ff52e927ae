// Stand-in for the maker's nearby-connection SDK device description CloseRangeDevice, which can't be had here.
package com.hihonor.nearbysdk.closeRange;

import android.os.Parcel;
import android.os.Parcelable;

public class CloseRangeDevice implements Parcelable {
    public static final Parcelable.Creator<CloseRangeDevice> CREATOR = new Parcelable.Creator<CloseRangeDevice>() {
        @Override
        public CloseRangeDevice createFromParcel(Parcel in) {
            return new CloseRangeDevice(in);
        }

        @Override
        public CloseRangeDevice[] newArray(int size) {
            return new CloseRangeDevice[size];
        }
    };

    private final String deviceId;

    private final String macAddress;

    protected CloseRangeDevice(Parcel in) {
        deviceId = in.readString();
        macAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(macAddress);
    }
}
