/*
 * Holds the Bluetooth details of a car device so they can be passed between components or
 * processes as a Parcelable. The constructors set the connection flag and optionally the name and
 * MAC address, and setters fill in the device type and the class values afterwards. writeToParcel
 * and the Parcel constructor must handle the six fields in the same order, with CREATOR rebuilding
 * instances through that constructor.
 */
package com.hihonor.auto.broadcast.localdevice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车机蓝牙设备信息
 *
 */
public class BtDeviceInfo implements Parcelable {
    /**
     * The constant BT_DEVICE_TYPE_CAR
     */
    public static final int BT_DEVICE_TYPE_CAR = 100;

    /**
     * The constant BT_DEVICE_TYPE_IO
     */
    public static final int BT_DEVICE_TYPE_IO = 99;

    /**
     * The constant BT_DEVICE_TYPE_OTHER
     */
    public static final int BT_DEVICE_TYPE_OTHER = 98;

    /**
     * The constant BT_DEVICE_TYPE_UNKNOWN
     */
    public static final int BT_DEVICE_TYPE_UNKNOWN = 0;

    /**
     * 车机蓝牙的MAC地址
     */
    private String mBtMac;

    /**
     * 车机蓝牙的名称
     */
    private String mBtName;

    /**
     * 是否自动连接
     */
    private boolean mIsAutomaticConn;

    /**
     * 车机类型（100:车机蓝牙设备，99:车机IO设备）
     */
    private int mDevType;

    /**
     * MajorDeviceClass
     */
    private int mMajorDeviceClass;

    /**
     * SubDeviceClass
     */
    private int mSubDeviceClass;

    /**
     * <p>
     * 构造器1
     * </p>
     */
    public BtDeviceInfo(boolean isAutomaticConn, String btName, String btMAC) {
        // The Bluetooth device name and MAC address are stored exactly as given, with no null or
        // format check.
        this.mIsAutomaticConn = isAutomaticConn;
        mBtName = btName;
        mBtMac = btMAC;
    }

    /**
     * <p>
     * 构造器2
     * </p>
     */
    public BtDeviceInfo(boolean isAutomaticConn) {
        // Name and MAC address stay null here, and the device type stays 0, which equals
        // BT_DEVICE_TYPE_UNKNOWN, until setDevType is called.
        this.mIsAutomaticConn = isAutomaticConn;
    }

    /**
     * 是否自动连接
     *
     * @return 是否自动连接 boolean
     */
    public boolean isAutomaticConn() {
        return this.mIsAutomaticConn;
    }

    /**
     * 获取车机蓝牙的mac地址
     *
     * @return 车机蓝牙的mac地址 bt mac
     */
    public String getBtMac() {
        return mBtMac;
    }

    /**
     * 获取车机蓝牙的名字
     *
     * @return 车机蓝牙的名字 bt name
     */
    public String getBtName() {
        return mBtName;
    }

    /**
     * 获取车机设备类型
     *
     * @return 车机设备类型 dev type
     */
    public int getDevType() {
        // The value is one of the BT_DEVICE_TYPE constants only if the caller passed one to
        // setDevType, because the setter takes any int.
        return mDevType;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * 获取主要的设备的分类
     *
     * @return The major device class.
     */
    public int getMajorDeviceClass() {
        return mMajorDeviceClass;
    }

    /**
     * 获取次要的设备分类
     *
     * @return The sub-device class.
     */
    public int getSubDeviceClass() {
        return mSubDeviceClass;
    }

    /**
     * 设置车机设备类型
     *
     * @param devType 车机设备类型 dev type
     */
    public void setDevType(int devType) {
        this.mDevType = devType;
    }

    /**
     * 设置主要的设备的分类
     *
     * @param majorDeviceClass The major device class.
     */
    public void setMajorDeviceClass(int majorDeviceClass) {
        this.mMajorDeviceClass = majorDeviceClass;
    }

    /**
     * 设置次要的设备分类
     *
     * @param subDeviceClass The sub-device class.
     */
    public void setSubDeviceClass(int subDeviceClass) {
        this.mSubDeviceClass = subDeviceClass;
    }

    @Override
    public String toString() {
        // The MAC address is left out of this text, so logging the object shows name, type and
        // classes but not the address.
        return "isAutomaticConnected: " +
                mIsAutomaticConn +
                ",btName: " +
                mBtName +
                ",deviceType: " +
                mDevType +
                ",magjorType: " +
                mMajorDeviceClass +
                ",subType: " +
                mSubDeviceClass;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null destination nothing is written, so no fields reach the parcel.
        if (dest == null) {
            return;
        }
        // Write order is boolean, name, MAC, type, major class, sub class; the Parcel constructor
        // reads in the same order, and changing one side without the other shifts every later
        // field.
        dest.writeBoolean(mIsAutomaticConn);
        dest.writeString(mBtName);
        dest.writeString(mBtMac);
        dest.writeInt(mDevType);
        dest.writeInt(mMajorDeviceClass);
        dest.writeInt(mSubDeviceClass);
    }

    public BtDeviceInfo(Parcel in) {
        // Each read must match the write in writeToParcel one for one, for example the second
        // string read is the MAC because the MAC was the second string written.
        mIsAutomaticConn = in.readBoolean();
        mBtName = in.readString();
        mBtMac = in.readString();
        mDevType = in.readInt();
        mMajorDeviceClass = in.readInt();
        mSubDeviceClass = in.readInt();
    }

    /**
     * Android uses this field to rebuild BtDeviceInfo objects and arrays from a parcel.
     */
    public static final Creator<BtDeviceInfo> CREATOR = new Creator<BtDeviceInfo>() {
        @Override
        public BtDeviceInfo createFromParcel(Parcel in) {
            return new BtDeviceInfo(in);
        }

        @Override
        public BtDeviceInfo[] newArray(int size) {
            return new BtDeviceInfo[size];
        }
    };
}
