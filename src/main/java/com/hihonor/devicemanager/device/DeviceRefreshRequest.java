/*
 * Carries a device refresh request across Binder: an int operator, a callback binder, a node id
 * and a client id. They are written and read in the same order: int, binder, then two strings.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceRefreshRequest implements Parcelable {
    private int operator;

    private IBinder callback;

    private String nodeId;

    private String clientId;

    public static final Creator<DeviceRefreshRequest> CREATOR = new Creator<DeviceRefreshRequest>() {
        @Override
        public DeviceRefreshRequest createFromParcel(Parcel in) {
            return new DeviceRefreshRequest(in);
        }

        @Override
        public DeviceRefreshRequest[] newArray(int size) {
            return new DeviceRefreshRequest[size];
        }
    };

    /**
     * Reads fields in writeToParcel's order, so a change to one layout must be made in the other.
     */
    public DeviceRefreshRequest(Parcel parcel) {
        operator = parcel.readInt();
        callback = parcel.readStrongBinder();
        nodeId = parcel.readString();
        clientId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operator);
        dest.writeStrongBinder(callback);
        dest.writeString(nodeId);
        dest.writeString(clientId);
    }
}
