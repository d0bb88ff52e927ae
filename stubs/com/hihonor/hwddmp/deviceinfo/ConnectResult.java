// Stand-in for the maker's distributed device (DDMP) SDK connection result ConnectResult, which can't be had here.
package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectResult implements Parcelable {
    public static final Parcelable.Creator<ConnectResult> CREATOR = new Parcelable.Creator<ConnectResult>() {
        @Override
        public ConnectResult createFromParcel(Parcel in) {
            return new ConnectResult(in);
        }

        @Override
        public ConnectResult[] newArray(int size) {
            return new ConnectResult[size];
        }
    };

    private final String deviceId;

    private final int resultCode;

    protected ConnectResult(Parcel in) {
        deviceId = in.readString();
        resultCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(resultCode);
    }
}
