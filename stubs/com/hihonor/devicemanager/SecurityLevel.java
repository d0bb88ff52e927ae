// Stand-in for the maker's device manager SDK enum SecurityLevel, which can't be had here.
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

public enum SecurityLevel implements Parcelable {
    SL3;

    public static final Parcelable.Creator<SecurityLevel> CREATOR = new Parcelable.Creator<SecurityLevel>() {
        @Override
        public SecurityLevel createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public SecurityLevel[] newArray(int size) {
            return new SecurityLevel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
