/*
 * Describes one changed object within a device change: a service id, an object id and the current
 * Parcelable value. The parcel form carries serviceId, objId and curObj, in that order. toString
 * prints all four fields under short labels.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录发生变更的具体内容
 */
public class DeviceChangedInfo<T extends Parcelable> implements Parcelable {
    /**
     * 服务id
     */
    private final String serviceId;

    /**
     * 对象id
     */
    private final String objId;

    /**
     * 当前对象内容
     */
    private final T curObj;

    /**
     * 变更之前的对象内容，如果没有则为null
     */
    private T oriObj;

    /**
     * Reads in writeToParcel's order. curObj's class is resolved with this class's loader.
     */
    public DeviceChangedInfo(Parcel in) {
        serviceId = in.readString();
        objId = in.readString();
        curObj = in.readParcelable(getClass().getClassLoader());
    }

    public static final Creator<DeviceChangedInfo> CREATOR = new Creator<DeviceChangedInfo>() {
        @Override
        public DeviceChangedInfo createFromParcel(Parcel in) {
            return new DeviceChangedInfo(in);
        }

        @Override
        public DeviceChangedInfo[] newArray(int size) {
            return new DeviceChangedInfo[size];
        }
    };

    /**
     * 获取curObj
     *
     * @return T
     */
    public T getCurObj() {
        return curObj;
    }

    /**
     * 获取serviceId
     *
     * @return String
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * parcel
     *
     * @param dest parcel
     * @param flags 标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(objId);
        // Forwards the caller's flags to curObj.
        dest.writeParcelable(curObj, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds text such as "{svcId=s1, objId=o1, cur=..., ori=null}". StringBuilder prints a
        // null field as "null".
        return new StringBuilder().append("{")
            .append("svcId=")
            .append(this.serviceId)
            .append(", ")
            .append("objId=")
            .append(this.objId)
            .append(", ")
            .append("cur=")
            .append(this.curObj)
            .append(", ")
            .append("ori=")
            .append(this.oriObj)
            .append("}").toString();
    }
}
