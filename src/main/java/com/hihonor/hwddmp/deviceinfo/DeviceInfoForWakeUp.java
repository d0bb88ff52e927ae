/*
 * Parcels the identity and address of a device to be woken: a udid, a peer IP and a peer BR MAC
 * string. The constructor and writeToParcel handle the same three strings in the same order, which
 * the Parcel format depends on.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfoForWakeUp implements Parcelable {
    public static final Creator<DeviceInfoForWakeUp> CREATOR = new Creator<DeviceInfoForWakeUp>() {
        @Override
        public DeviceInfoForWakeUp createFromParcel(Parcel in) {
            return new DeviceInfoForWakeUp(in);
        }

        @Override
        public DeviceInfoForWakeUp[] newArray(int size) {
            return new DeviceInfoForWakeUp[size];
        }
    };

    private String udid;
    private String peerIp;
    private String peerBrMac;
    private boolean isWifiWake = false;
    private boolean isBrWake = false;

    /**
     * Fields are read in the order udid, peerIp, peerBrMac to match writeToParcel; reordering
     * either side would swap the values.
     */
    public DeviceInfoForWakeUp(Parcel parcel) {
        udid = parcel.readString();
        peerIp = parcel.readString();
        peerBrMac = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(udid);
        dest.writeString(peerIp);
        dest.writeString(peerBrMac);
    }
}
