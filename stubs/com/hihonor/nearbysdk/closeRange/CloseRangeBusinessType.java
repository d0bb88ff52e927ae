// Stand-in for the maker's nearby-connection SDK enum CloseRangeBusinessType, which can't be had here.
package com.hihonor.nearbysdk.closeRange;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business that listens for close-range devices, with the tag it is known by.
 */
public enum CloseRangeBusinessType implements Parcelable {
    CAR_CONNECT(1);

    public static final Parcelable.Creator<CloseRangeBusinessType> CREATOR =
            new Parcelable.Creator<CloseRangeBusinessType>() {
                @Override
                public CloseRangeBusinessType createFromParcel(Parcel in) {
                    return CloseRangeBusinessType.valueOf(in.readString());
                }

                @Override
                public CloseRangeBusinessType[] newArray(int size) {
                    return new CloseRangeBusinessType[size];
                }
            };

    private final int tag;

    CloseRangeBusinessType(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
