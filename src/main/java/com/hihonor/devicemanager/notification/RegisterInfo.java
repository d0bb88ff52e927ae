/*
 * Wraps one registration id as a Parcelable of a single string.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册信息
 */
public class RegisterInfo implements Parcelable {
    /**
     * 注册ID
     */
    private final String registerId;

    public RegisterInfo(Parcel in) {
        // Mirrors writeToParcel's single writeString.
        registerId = in.readString();
    }

    /**
     * 获取registerId
     *
     * @return String
     */
    public String getRegisterId() {
        return registerId;
    }

    public static final Creator<RegisterInfo> CREATOR = new Creator<RegisterInfo>() {
        @Override
        public RegisterInfo createFromParcel(Parcel in) {
            return new RegisterInfo(in);
        }

        @Override
        public RegisterInfo[] newArray(int size) {
            return new RegisterInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * parcel
     *
     * @param dest parcel
     * @param flags 标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(registerId);
    }
}
