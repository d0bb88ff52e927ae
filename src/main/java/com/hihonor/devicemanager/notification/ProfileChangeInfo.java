/*
 * Groups every DeviceChangedInfo produced by one device change into a single list that travels as
 * one Parcelable. The list is written with writeList and read back with readList into the
 * ArrayList created when the field is initialized.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备变更汇总，同一次变更可能涉及多个变更内容
 */
public class ProfileChangeInfo<T extends Parcelable> implements Parcelable {
    /**
     * 所有变更内容集合
     */
    private List<DeviceChangedInfo<T>> allChangedInfo = new ArrayList<>();

    public ProfileChangeInfo(Parcel in) {
        // The field initializer has already run, so readList appends into an empty non-null list.
        // Parcelable elements are rebuilt from their recorded class names using this class's
        // loader.
        in.readList(allChangedInfo, getClass().getClassLoader());
    }

    /**
     * 获取allChangedInfo
     *
     * @return List<DeviceChangedInfo<T>>
     */
    public List<DeviceChangedInfo<T>> getAllChangedInfo() {
        // Returns the live list rather than a copy.
        return allChangedInfo;
    }

    public static final Creator<ProfileChangeInfo> CREATOR = new Creator<ProfileChangeInfo>() {
        @Override
        public ProfileChangeInfo createFromParcel(Parcel in) {
            return new ProfileChangeInfo(in);
        }

        @Override
        public ProfileChangeInfo[] newArray(int size) {
            return new ProfileChangeInfo[size];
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
        dest.writeList(allChangedInfo);
    }
}
