/*
 * Carries a device delete request across Binder: a home id, a list of ids, a callback binder and a
 * tag that says what kind of ids the list holds. The Parcel constructor and writeToParcel use the
 * same order. Both skip all work when given a null parcel.
 */
package com.hihonor.devicemanager.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceDeleteRequest implements Parcelable {
    private String homeId;

    /**
     * Initialized here so that readList has a list to append into.
     */
    private List<String> nodeIds = new ArrayList<>();

    private IBinder callback;

    /**
     * Holds NODE_ID_TAG (0) or CLOUD_ID_TAG (1) and is written as one byte.
     */
    private byte idTag;

    public static final byte NODE_ID_TAG = 0;

    public static final byte CLOUD_ID_TAG = 1;

    public static final Creator<DeviceDeleteRequest> CREATOR = new Creator<DeviceDeleteRequest>() {
        @Override
        public DeviceDeleteRequest createFromParcel(Parcel in) {
            return new DeviceDeleteRequest(in);
        }

        @Override
        public DeviceDeleteRequest[] newArray(int size) {
            return new DeviceDeleteRequest[size];
        }
    };

    public DeviceDeleteRequest(Parcel parcel) {
        // With a null parcel every field keeps its default: null homeId, an empty list, a null
        // callback and a tag of 0.
        if (parcel != null) {
            homeId = parcel.readString();
            parcel.readList(nodeIds, String.class.getClassLoader());
            callback = parcel.readStrongBinder();
            idTag = parcel.readByte();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(homeId);
            dest.writeList(nodeIds);
            dest.writeStrongBinder(callback);
            dest.writeByte(idTag);
        }
    }
}
