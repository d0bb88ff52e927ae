/*
 * Holds one Wi-Fi close range scheduling result and moves it across a Parcel. The fields are a
 * timestamp, business type, callback type, error code, device, scan result, device id, model and
 * capability lists, and an extra Bundle. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so any field change must be made in both places.
 */
package com.hihonor.nearbysdk.wificloserange;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.nearbysdk.closeRange.CloseRangeBusinessType;
import com.hihonor.nearbysdk.closeRange.CloseRangeDevice;

import java.util.List;

/**
 * 数据类，Wi-Fi近距离调度结果
 */
public final class WifiCloseRangeResult implements Parcelable {

    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * 业务类型
     */
    private CloseRangeBusinessType businessType;

    /**
     * 回调类型
     */
    private int callbackType;

    /**
     * 错误代码
     */
    private int errorCode;

    /**
     * 设备对象
     */
    private CloseRangeDevice device;


    private ScanResult result;

    private String deviceId;

    /**
     * 模型ID列表
     */
    private List<String> modelIdList;

    /**
     * 子模型ID
     */
    private String subModelId;

    /**
     * 能力列表
     */
    private List<String> capabilityList;

    /**
     * 额外参数
     */
    private Bundle extraParas;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out the device, the scan result, the device id and the extras.
        return "WifiCloseRangeResult{"
                + "timeStamp=" + timeStamp
                + ", businessType=" + businessType
                + ", callbackType=" + callbackType
                + ", errorCode=" + errorCode
                + ", modelIdList='" + modelIdList + '\''
                + ", subModelId='" + subModelId + '\''
                + ", capabilityList=" + capabilityList + '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is timestamp, business type, device, callback type, error code, scan result,
        // device id, model ids, sub model id, capabilities, extras. Unlike the field declarations,
        // the device comes before the two ints.
        out.writeLong(this.timeStamp);
        // writeParcelable stores the object's class name with its data so the reader can rebuild
        // it, and a null is written as a null marker.
        out.writeParcelable(this.businessType, flags);
        out.writeParcelable(this.device, flags);
        out.writeInt(this.callbackType);
        out.writeInt(this.errorCode);
        out.writeParcelable(this.result, flags);
        out.writeString(this.deviceId);
        out.writeStringList(this.modelIdList);
        out.writeString(this.subModelId);
        out.writeStringList(this.capabilityList);
        out.writeBundle(this.extraParas);
    }

    public static final Creator<WifiCloseRangeResult> CREATOR = new Creator<WifiCloseRangeResult>() {
        @Override
        public WifiCloseRangeResult createFromParcel(Parcel in) {
            return new WifiCloseRangeResult(in);
        }

        @Override
        public WifiCloseRangeResult[] newArray(int size) {
            return new WifiCloseRangeResult[size];
        }
    };


    /**
     * Leaves every field at its default: 0 for the numbers and null for the references.
     */
    public WifiCloseRangeResult() {
    }

    public WifiCloseRangeResult(Parcel in) {
        this.timeStamp = in.readLong();
        // Each readParcelable is given the class loader of the expected type, so the class name
        // written with the object can be resolved.
        this.businessType = in.readParcelable(CloseRangeBusinessType.class.getClassLoader());
        this.device = in.readParcelable(CloseRangeDevice.class.getClassLoader());
        this.callbackType = in.readInt();
        this.errorCode = in.readInt();
        this.result = in.readParcelable(ScanResult.class.getClassLoader());
        this.deviceId = in.readString();
        this.modelIdList = in.createStringArrayList();
        this.subModelId = in.readString();
        this.capabilityList = in.createStringArrayList();
        this.extraParas = in.readBundle(WifiCloseRangeResult.class.getClassLoader());
    }
}
