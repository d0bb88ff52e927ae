// Stand-in for the maker's context-awareness SDK fence state FenceState, which can't be had here.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class FenceState implements Parcelable {
    public static final Parcelable.Creator<FenceState> CREATOR = new Parcelable.Creator<FenceState>() {
        @Override
        public FenceState createFromParcel(Parcel parcel) {
            return new FenceState();
        }

        @Override
        public FenceState[] newArray(int size) {
            return new FenceState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
