/*
 * Carries a device's identity and state and forwards some lookups to the attached DeviceManager.
 * The name and alias getters ask the manager first, by deviceId and then by MAC, and fall back to
 * the stored fields. The manager, encodeType and protocolVersion are not parcelled, so a Device
 * rebuilt from a Parcel has a null manager until one is set. getDeviceState and getNickName call
 * the manager without a null check.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import util2.DMLog;

/**
 * 设备信息类
 */
public class Device implements android.os.Parcelable {
    private static final String TAG = "Device";

    /**
     * Not parcelled, so it stays null on a Device built from a Parcel.
     */
    public DeviceManager manager;

    /**
     * 设备类指令帧编解码类型
     *
     */
    public enum CmdEncodeType {
        /**
         * 基于 Profile 云端协议的 JSON 指令帧格式
         */
        PROFILE_JSON,
        /**
         * 基于 Profile 云端协议的 TLV 指令帧格式
         */
        PROFILE_TLV,
        /**
         * 外设自定义的无固定格式指令帧格式
         */
        BLE_RAW,
        /**
         * 未知类型
         */
        UNKNOWN
    }

    /**
     * Not written to the Parcel, so an unparcelled device keeps UNKNOWN.
     */
    public CmdEncodeType encodeType = CmdEncodeType.UNKNOWN;

    public String deviceId = "";

    public String mac = "";

    public String sn = "";
    public String productModel = "";

    public String deviceName = "";

    public int flags = 0;

    public List<OnlineType> onlineTypes = new ArrayList<>();
    public OnlineStatus onlineStatus = OnlineStatus.Offline;
    public String alias = "";
    public SecurityLevel securityLevel = SecurityLevel.SL3;
    public DeviceProductType productType;
    public int protocolVersion = 0;

    public int getDeviceState() {
        return manager.getDeviceState(deviceId);
    }

    public String getMac() {
        return mac;
    }

    /**
     * 获取设备名称.
     *
     * @return 设备名称
     */
    public String getDeviceName() {
        // Order of preference: ask the manager by deviceId, then, for watches only, ask by MAC,
        // and otherwise return the stored deviceName. Example: with deviceId "", mac "AA" and type
        // Watch, getDeviceNameByMac is called, and an empty answer falls through to the stored
        // name.
        if (manager == null) {
            DMLog.info(TAG, "manager is null,return deviceName directly");
            return deviceName;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            String deviceName = manager.getDeviceName(deviceId);
            // Only a Car falls back to the stored name when the manager answers empty; every other
            // type returns the manager's answer as it is, even when it is empty.
            if (TextUtils.isEmpty(deviceName) && productType == DeviceProductType.Car) {
                return this.deviceName;
            }
            return deviceName;
        } else if (!TextUtils.isEmpty(mac) && productType == DeviceProductType.Watch) {
            String deviceName = manager.getDeviceNameByMac(mac);
            if (!TextUtils.isEmpty(deviceName)) {
                return deviceName;
            }
        }
        DMLog.info(TAG, "return deviceName directly");
        return deviceName;
    }

    public DeviceProductType getProductType() {
        return productType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取设备昵称.
     *
     * @return 设备昵称
     */
    public String getNickName() {
        return manager.getNickName(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }

    public List<OnlineType> getOnlineTypes() {
        return onlineTypes;
    }

    public String getSn() {
        return sn;
    }

    /**
     * 获取别名.
     *
     * @return 别名
     */
    public String getAlias() throws DeviceException {
        // Asks the manager by deviceId, then by MAC if that result is empty. When both ids are
        // empty it returns "" without calling the manager.
        String deviceName = "";
        if (!TextUtils.isEmpty(deviceId)) {
            deviceName = manager.getAlias(deviceId);
        }
        if (TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(mac)) {
            deviceName = manager.getAliasByMac(mac);
        }
        return deviceName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        parcel.writeString(deviceId);
        parcel.writeString(mac);
        parcel.writeInt(flags);
        parcel.writeString(sn);
        parcel.writeString(deviceName);
        // writeParcelable writes the class name ahead of the object, so the reader needs a loader
        // that can find DeviceProductType, OnlineStatus and SecurityLevel; this is why the
        // constructor passes getClass().getClassLoader().
        parcel.writeParcelable(productType, 0);
        // writeList tags each OnlineType with its type; the constructor reads the list back with
        // readArrayList.
        parcel.writeList(onlineTypes);
        parcel.writeParcelable(onlineStatus, 0);
        parcel.writeString(alias);
        parcel.writeParcelable(securityLevel, 0);
        parcel.writeString(productModel);
    }

    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public Device() {
    }

    /**
     * Mirrors writeToParcel field by field; productModel is read last because it was written last.
     */
    public Device(Parcel in) {
        this();
        deviceId = in.readString();
        mac = in.readString();
        flags = in.readInt();
        sn = in.readString();
        deviceName = in.readString();
        productType = in.readParcelable(getClass().getClassLoader());
        onlineTypes = in.readArrayList(getClass().getClassLoader());
        onlineStatus = in.readParcelable(getClass().getClassLoader());
        alias = in.readString();
        securityLevel = in.readParcelable(getClass().getClassLoader());
        productModel = in.readString();
    }
}
