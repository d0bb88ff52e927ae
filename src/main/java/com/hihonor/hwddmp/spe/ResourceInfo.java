/*
 * Carries four strings across processes as a Parcelable. Nothing shown sets the fields except
 * parcel reading, so a default-constructed instance writes four nulls.
 */
package com.hihonor.hwddmp.spe;

import android.os.Parcel;
import android.os.Parcelable;

public class ResourceInfo implements Parcelable {

    private String deviceId;

    private String groupId;

    private String value;

    private String extJsonValue;

    public ResourceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.groupId);
        dest.writeString(this.value);
        dest.writeString(this.extJsonValue);
    }

    /**
     * Must read deviceId, groupId, value and extJsonValue in exactly the write order, or values
     * land in the wrong fields.
     */
    public ResourceInfo(Parcel in) {
        this.deviceId = in.readString();
        this.groupId = in.readString();
        this.value = in.readString();
        this.extJsonValue = in.readString();
    }

    public static final Parcelable.Creator<ResourceInfo> CREATOR = new Parcelable.Creator<ResourceInfo>() {
        @Override
        public ResourceInfo createFromParcel(Parcel source) {
            return new ResourceInfo(source);
        }

        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }
    };
}
