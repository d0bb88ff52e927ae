/*
 * Carries a list of DeviceInfoExternal objects across a Binder Parcel. The only constructor reads
 * from a Parcel, and writeToParcel emits the same typed-list layout that readTypedList expects,
 * with each element handled by DeviceInfoExternal's own parcel methods.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoExternalList implements Parcelable {

    public static final Creator<DeviceInfoExternalList> CREATOR = new Creator<DeviceInfoExternalList>() {
        @Override
        public DeviceInfoExternalList createFromParcel(Parcel source) {
            return new DeviceInfoExternalList(source);
        }

        @Override
        public DeviceInfoExternalList[] newArray(int size) {
            return new DeviceInfoExternalList[size];
        }
    };

    private List<DeviceInfoExternal> deviceList;

    public DeviceInfoExternalList(Parcel source) {
        readFromParcel(source);
    }

    public final void readFromParcel(Parcel source) {
        // A fresh list is made on each read, so calling this again replaces the earlier contents
        // instead of appending to them.
        deviceList = new ArrayList<>();
        source.readTypedList(deviceList, DeviceInfoExternal.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(deviceList);
    }
}
