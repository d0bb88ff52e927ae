/*
 * A search filter holding an int length, a three-byte array and a device id, passed between
 * processes as a Parcelable. Callers build one with DeviceFilterBuilder, which can set only the
 * device id, so length and values keep their defaults of 3 and a new three-byte array.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @class DeviceFilter
 * @description Device Filter condition for searching devices
 */
public class DeviceFilter implements Parcelable {
    private int length = 3;

    private byte[] values = new byte[3];

    private String devId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(length);
        // writeByteArray records the array's length, and createByteArray in the constructor
        // allocates a new array of that length.
        parcel.writeByteArray(values);
        parcel.writeString(devId);
    }

    public static final Creator<DeviceFilter> CREATOR = new Creator<DeviceFilter>() {
        @Override
        public DeviceFilter createFromParcel(Parcel in) {
            return new DeviceFilter(in);
        }

        @Override
        public DeviceFilter[] newArray(int size) {
            return new DeviceFilter[size];
        }
    };

    public DeviceFilter() {
    }

    public DeviceFilter(Parcel in) {
        length = in.readInt();
        values = in.createByteArray();
        devId = in.readString();
    }

    /**
     * DeviceFilterBuilder
     */
    public static class DeviceFilterBuilder {
        /**
         * build returns this same instance each time, so a later withDevId call on the builder
         * also changes a filter that was already returned.
         */
        public DeviceFilter filter = new DeviceFilter();

        public DeviceFilterBuilder withDevId(String devId) {
            this.filter.devId = devId;
            return this;
        }

        public DeviceFilter build() {
            return filter;
        }
    }
}
