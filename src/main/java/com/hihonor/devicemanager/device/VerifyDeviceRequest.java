/*
 * Parcelable pairing a string named brMac with a callback binder for a Binder call. It is built
 * only from a Parcel, and both the reader and the writer handle the string first and then the
 * binder, skipping all work when the Parcel is null. The binder is passed as a live reference the
 * receiver can call back through.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class VerifyDeviceRequest implements Parcelable {
    public static final Parcelable.Creator<VerifyDeviceRequest> CREATOR = new Parcelable.Creator<VerifyDeviceRequest>() {

        @Override
        public VerifyDeviceRequest createFromParcel(Parcel in) {
            return new VerifyDeviceRequest(in);
        }

        @Override
        public VerifyDeviceRequest[] newArray(int size) {
            return new VerifyDeviceRequest[size];
        }
    };
    private String brMac;
    private IBinder callback;

    @Override
    public int describeContents() {
        return 0;
    }

    public VerifyDeviceRequest(Parcel in) {
        // A null Parcel leaves both fields null.
        if (in != null) {
            this.brMac = in.readString();
            this.callback = in.readStrongBinder();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing; both fields may be null, and writeString and
        // writeStrongBinder encode null for them.
        if (dest != null) {
            dest.writeString(this.brMac);
            dest.writeStrongBinder(this.callback);
        }
    }
}
