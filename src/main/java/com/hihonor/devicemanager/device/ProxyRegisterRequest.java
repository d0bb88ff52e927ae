/*
 * Packages a string parameter and a callback binder so that both can travel in one Binder call.
 * The writer sends the string first and then the binder, and the Parcel constructor reads them in
 * the same order. writeStrongBinder sends a live binder reference, so the receiving process can
 * call back into the object that passed it.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ProxyRegisterRequest implements Parcelable {
    public static final Parcelable.Creator<ProxyRegisterRequest> CREATOR = new Parcelable.Creator<ProxyRegisterRequest>() {

        @Override
        public ProxyRegisterRequest createFromParcel(Parcel in) {
            return new ProxyRegisterRequest(in);
        }

        @Override
        public ProxyRegisterRequest[] newArray(int size) {
            return new ProxyRegisterRequest[size];
        }
    };
    private IBinder callback;
    private String para;

    /**
     * Used on the sending side; either argument may be null, and a null binder is read back as
     * null.
     */
    public ProxyRegisterRequest(String para, IBinder callback) {
        this.para = para;
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(this.para);
            dest.writeStrongBinder(this.callback);
        }
    }

    public ProxyRegisterRequest(Parcel in) {
        // A null Parcel leaves both fields null.
        if (in != null) {
            this.para = in.readString();
            this.callback = in.readStrongBinder();
        }
    }
}
