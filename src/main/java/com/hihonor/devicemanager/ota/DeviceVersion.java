/*
 * Holds a device version string and its description, and travels as those two strings in order.
 * equals and hashCode both use the same two fields, so equal versions hash alike.
 */
package com.hihonor.devicemanager.ota;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 设备版本信息
 */
public class DeviceVersion implements Parcelable {
    /**
     * 版本号
     */
    private String version;

    /**
     * 描述
     */
    private String description;

    public DeviceVersion(Parcel in) {
        version = in.readString();
        description = in.readString();
    }

    public static final Creator<DeviceVersion> CREATOR = new Creator<DeviceVersion>() {
        @Override
        public DeviceVersion createFromParcel(Parcel in) {
            return new DeviceVersion(in);
        }

        @Override
        public DeviceVersion[] newArray(int size) {
            return new DeviceVersion[size];
        }
    };

    /**
     * Leaves both fields null. Two such instances are equal.
     */
    public DeviceVersion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Compares exact classes, so an instance never equals an instance of a subclass.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        DeviceVersion that = (DeviceVersion) object;
        // Objects.equals treats two nulls as equal. The ternary returns the same boolean as the
        // expression before it.
        return Objects.equals(version, that.version) && Objects.equals(description, that.description)
                ? true : false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, description);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("{")
                .append("ver=")
                .append(this.version)
                .append(", ")
                .append("des=")
                .append(this.description)
                .append("}").toString();
    }

    /**
     * parcel
     *
     * @param dest parcel
     * @param flags 标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes version and then description, the order the Parcel constructor reads them.
        dest.writeString(version);
        dest.writeString(description);
    }
}
