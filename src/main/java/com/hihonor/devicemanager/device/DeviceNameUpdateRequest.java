/*
 * Carries a device rename request across Binder: a cloud id, the new name and an ErrorCode. The
 * Parcel constructor and readFromParcel read in the same order that writeToParcel writes.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.ErrorCode;

public class DeviceNameUpdateRequest implements Parcelable {
    private String cloudId;

    private String devName;

    private ErrorCode errorCode;

    public static final Creator<DeviceNameUpdateRequest> CREATOR = new Creator<DeviceNameUpdateRequest>() {
        @Override
        public DeviceNameUpdateRequest createFromParcel(Parcel in) {
            return new DeviceNameUpdateRequest(in);
        }

        @Override
        public DeviceNameUpdateRequest[] newArray(int size) {
            return new DeviceNameUpdateRequest[size];
        }
    };

    public DeviceNameUpdateRequest(Parcel parcel) {
        cloudId = parcel.readString();
        devName = parcel.readString();
        // The constructor reads the ErrorCode with this class's loader, while readFromParcel uses
        // ErrorCode's own loader.
        errorCode = parcel.readParcelable(getClass().getClassLoader());
    }

    /**
     * Refills an existing instance in place with the same field order as the constructor.
     */
    public void readFromParcel(Parcel in) {
        cloudId = in.readString();
        devName = in.readString();
        errorCode = in.readParcelable(ErrorCode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cloudId);
        dest.writeString(devName);
        dest.writeParcelable(errorCode, 0);
    }
}
