/*
 * Carries a node id and a binder object across a Binder call. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them: the string first, then the strong binder.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceWakeUpRequest implements Parcelable {
    private String nodeId;

    private IBinder future;

    public static final Creator<DeviceWakeUpRequest> CREATOR = new Creator<DeviceWakeUpRequest>() {
        @Override
        public DeviceWakeUpRequest createFromParcel(Parcel in) {
            return new DeviceWakeUpRequest(in);
        }

        @Override
        public DeviceWakeUpRequest[] newArray(int size) {
            return new DeviceWakeUpRequest[size];
        }
    };

    public DeviceWakeUpRequest(Parcel in) {
        // The read order must mirror writeToParcel; swapping these two reads would read the binder
        // slot as a string.
        nodeId = in.readString();
        future = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeStrongBinder(future);
    }
}
