package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Packages a watch subscription for Binder transport: client id, device id, callback binder, role
 * and package name. writeToParcel and the Parcel constructor must keep one field order. Either one
 * returns early on a null parcel, which leaves a receiver's fields at their defaults: null
 * references and a role of zero.
 */
public class DeviceWatchRequest implements Parcelable {
    private String clientId;

    private String deviceId;

    private IBinder callback;

    private int role;

    private String pkgName;

    public DeviceWatchRequest(String clientId, IBinder callback, int role, String pkgName) {
        this.clientId = clientId;
        // deviceId starts as null here but is still written and read as the second field, so the
        // parcel layout always has five fields, whichever constructor built the object.
        this.deviceId = null;
        this.callback = callback;
        this.role = role;
        this.pkgName = pkgName;
    }

    public static final Creator<DeviceWatchRequest> CREATOR = new Creator<DeviceWatchRequest>() {
        @Override
        public DeviceWatchRequest createFromParcel(Parcel in) {
            return new DeviceWatchRequest(in);
        }

        @Override
        public DeviceWatchRequest[] newArray(int size) {
            return new DeviceWatchRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing and raises no error, so the caller gets no sign that
        // the object was not sent.
        if (dest == null) {
            return;
        }

        dest.writeString(clientId);
        dest.writeString(deviceId);
        dest.writeStrongBinder(callback);
        dest.writeInt(role);
        dest.writeString(pkgName);
    }

    public DeviceWatchRequest(Parcel in) {
        // With a null source, the object keeps null strings, a null callback and role 0.
        if (in == null) {
            return;
        }

        clientId = in.readString();
        deviceId = in.readString();
        callback = in.readStrongBinder();
        role = in.readInt();
        pkgName = in.readString();
    }
}
