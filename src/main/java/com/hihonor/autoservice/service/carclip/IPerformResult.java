/*
 * Parcelable result of an app clip's perform call. It carries one confirm-address string, which is
 * the only field written to and read from the parcel.
 */
package com.hihonor.autoservice.service.carclip;

import android.os.Parcel;
import android.os.Parcelable;

public class IPerformResult implements Parcelable {
    private static final String TAG = "PerformResult";
    private String mConfirmAddress;

    /**
     * Leaves mConfirmAddress null. writeString accepts null, and the Parcel constructor reads it
     * back as null.
     */
    public IPerformResult() {

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mConfirmAddress);
    }

    public IPerformResult(Parcel in) {
        this.mConfirmAddress = in.readString();
    }

    public static final Creator<IPerformResult> CREATOR = new Creator<IPerformResult>() {
        @Override
        public IPerformResult createFromParcel(Parcel source) {
            return new IPerformResult(source);
        }

        @Override
        public IPerformResult[] newArray(int size) {
            return new IPerformResult[size];
        }
    };
}
