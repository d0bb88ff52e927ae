/*
 * Carries the identifiers and profile JSON that are used to create a device across Binder. The
 * four strings are written and read in the same order: nodeId, cloudId, prodId, profileJson.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceCreateRequest implements Parcelable {
    private String nodeId;

    private String cloudId;

    private String prodId;

    private String profileJson;

    public static final Creator<DeviceCreateRequest> CREATOR = new Creator<DeviceCreateRequest>() {
        @Override
        public DeviceCreateRequest createFromParcel(Parcel in) {
            return new DeviceCreateRequest(in);
        }

        @Override
        public DeviceCreateRequest[] newArray(int size) {
            return new DeviceCreateRequest[size];
        }
    };

    /**
     * Leaves every field null; writeToParcel then writes four null strings, which read back as
     * null.
     */
    public DeviceCreateRequest() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeString(cloudId);
        dest.writeString(prodId);
        dest.writeString(profileJson);
    }

    /**
     * Reads in the same order as writeToParcel; any change to one order must be made in the other.
     */
    public DeviceCreateRequest(Parcel parcel) {
        nodeId = parcel.readString();
        cloudId = parcel.readString();
        prodId = parcel.readString();
        profileJson = parcel.readString();
    }
}
