// Stand-in for the maker's distributed device (DDMP) SDK address class ConnectAddr, which can't be had here.
package com.hihonor.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address a discovered device can be reached at. a() is the same address as getAddress().
 */
public class ConnectAddr implements Parcelable {
    public static final Parcelable.Creator<ConnectAddr> CREATOR = new Parcelable.Creator<ConnectAddr>() {
        @Override
        public ConnectAddr createFromParcel(Parcel in) {
            return new ConnectAddr(in);
        }

        @Override
        public ConnectAddr[] newArray(int size) {
            return new ConnectAddr[size];
        }
    };

    private final String address;

    protected ConnectAddr(Parcel in) {
        address = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public String a() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
    }
}
