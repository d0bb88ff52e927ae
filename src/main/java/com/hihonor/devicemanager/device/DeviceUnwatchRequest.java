/*
 * Carries a request to stop watching devices across Binder: a client id, a device id, a callback
 * binder and an int type. writeToParcel and the Parcel constructor move these in the same order
 * and do nothing on a null parcel.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceUnwatchRequest implements Parcelable {
    private String clientId;

    private String deviceId;

    private IBinder callback;
    private int type;

    public static final Creator<DeviceUnwatchRequest> CREATOR = new Creator<DeviceUnwatchRequest>() {
        @Override
        public DeviceUnwatchRequest createFromParcel(Parcel in) {
            return new DeviceUnwatchRequest(in);
        }

        @Override
        public DeviceUnwatchRequest[] newArray(int size) {
            return new DeviceUnwatchRequest[size];
        }
    };
    /**
     * deviceId is always null from this constructor, but it is still written, so the parcel layout
     * keeps its slot.
     */
    public DeviceUnwatchRequest(String clientId, IBinder listener, int type) {
        this.clientId = clientId;
        this.deviceId = null;
        this.callback = listener;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null dest nothing is written and no exception is raised.
        if (dest != null) {
            dest.writeString(clientId);
            dest.writeString(deviceId);
            dest.writeStrongBinder(callback);
            dest.writeInt(type);
        }
    }

    public DeviceUnwatchRequest(Parcel parcel) {
        // With a null parcel, all fields keep their defaults: null strings, a null callback and a
        // type of 0.
        if (parcel != null) {
            clientId = parcel.readString();
            deviceId = parcel.readString();
            callback = parcel.readStrongBinder();
            type = parcel.readInt();
        }
    }
}
