/*
 * Lists device product types and lets each one act as a filter over a list of devices. The ordinal
 * is the wire form both for the byte serialization and for the Parcel. get maps an int back to a
 * constant and returns Unknown when the int is out of range. Because the ordinal is what travels,
 * reordering or inserting constants changes the meaning of values already stored or sent.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.device.filter.Selectable;

import java.util.List;
import java.util.stream.Collectors;

import util2.ByteConverter;

/**
 * @class DeviceProductType
 * @description 设备类型<p/>
 *              该枚举定义了设备类型信息，使用 <code>select(List<Device> devices)
 *               </code> 方法，可实现对设备集合基于设备类型进行筛选
 */
public enum DeviceProductType implements Selectable<DeviceProductType>, Parcelable {
    /**
     * 电视
     */
    TV,
    /**
     * 手机
     */
    Phone,
    /**
     * 手表
     */
    Watch,
    /**
     * 电脑
     */
    PC,
    /**
     * 平板
     */
    Pad,
    /**
     * 未知类型
     */
    Unknown,
    /**
     * 三方蓝牙综合体
     */
    TripartiteBleDevice,
    /**
     * 自产蓝牙综合体
     */
    SelfProducedBleDevice,
    /**
     * 折叠屏（已废弃）
     */
    @Deprecated
    FoldPhone,
    /**
     * 车机
     */
    Car,
    /**
     * 打印机
     */
    Printer,
    /**
     * 耳机
     */
    EarPhone,
    /**
     * 三方电视
     */
    Third_TV;

    /**
     * 根据位置获取设备类型
     */
    public static DeviceProductType get(int index) {
        // There are 13 constants, at indices 0 to 12. Example: get(-1) and get(13) both give
        // Unknown, and get(9) gives Car.
        return index < 0 || index >= values().length ? DeviceProductType.Unknown : values()[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Selectable<DeviceProductType> deserialize(byte[] bytes) {
        return get(ByteConverter.readInt(bytes));
    }

    @Override
    public List<Device> select(List<Device> list) {
        // Compares by identity and collects into a new list; a device whose product type is null
        // never matches.
        return list.stream().filter(t -> t.getProductType() == this).collect(Collectors.toList());
    }

    @Override
    public byte[] serialize() {
        return ByteConverter.toBytes(this.ordinal());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads this int back through get, so an ordinal outside 0 to 12 becomes
        // Unknown.
        parcel.writeInt(ordinal());
    }

    public static final Creator<DeviceProductType> CREATOR = new Creator<DeviceProductType>() {
        @Override
        public DeviceProductType createFromParcel(Parcel in) {
            return get(in.readInt());
        }

        @Override
        public DeviceProductType[] newArray(int size) {
            return new DeviceProductType[size];
        }
    };
}
