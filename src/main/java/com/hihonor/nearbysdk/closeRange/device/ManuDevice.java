/*
 * Wraps a PublishDeviceInfo together with a manufacturer module id so the pair can cross a Parcel.
 * The Parcel constructor and writeToParcel must stay in step: first a JSON string holding the
 * ManuModuleId key, then a one-element list carrying the wrapped PublishDeviceInfo. The product
 * id, address and type getters all delegate to the wrapped object. equals and hashCode combine
 * those three values with the module id.
 */
package com.hihonor.nearbysdk.closeRange.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.hihonor.nearbysdk.NearbyLog;
import com.hihonor.nearbysdk.closeRange.PublishDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据类，对外发布的OEM设备
 */
public class ManuDevice extends PublishDeviceInfo {
    private static final String TAG = "ManuDevice";

    /**
     * Read from the JSON key ManuModuleId. It stays null when that JSON cannot be parsed, because
     * the constructor only logs the error.
     */
    private String mManuModuleId;

    /**
     * Wrapped device whose values answer the overridden getters; it is taken from element 0 of the
     * parcelled list.
     */
    private PublishDeviceInfo mPublishDeviceInfo;

    public ManuDevice(Parcel in) {
        NearbyLog.logInfo(TAG, "create from Parcel");
        try {
            // After a JSON failure the writer stores an empty string. Parsing that throws and is
            // caught below, so the module id stays null while reading goes on with the list.
            JSONObject jsonObject = new JSONObject(in.readString());
            mManuModuleId = jsonObject.getString("ManuModuleId");
        } catch (JSONException e) {
            NearbyLog.logError(TAG, "ManuDevice: failed");
        }
        // The list is read even when the JSON step failed, which keeps the Parcel position aligned
        // with what writeToParcel produced.
        List<PublishDeviceInfo> publishDeviceInfoList = new ArrayList<>(1);
        in.readList(publishDeviceInfoList, PublishDeviceInfo.class.getClassLoader());
        mPublishDeviceInfo = publishDeviceInfoList.get(0);
    }

    public static final Parcelable.Creator<ManuDevice> CREATOR = new Parcelable.Creator<ManuDevice>() {
        /**
         * 初始化
         *
         * @param in 序列化输入类
         * @return ManuDevice
         */
        @Override
        public ManuDevice createFromParcel(Parcel in) {
            return new ManuDevice(in);
        }

        /**
         * 新实例数组
         *
         * @param size 大小
         * @return ManuDevice[]
         */
        @Override
        public ManuDevice[] newArray(int size) {
            return new ManuDevice[size];
        }
    };

    @Override
    public String getProductId() {
        return this.mPublishDeviceInfo.getProductId();
    }

    @Override
    public String getDeviceAddress() {
        return this.mPublishDeviceInfo.getDeviceAddress();
    }

    @Override
    public int getDeviceType() {
        return this.mPublishDeviceInfo.getDeviceType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getManuModuleId() {
        return mManuModuleId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManuDevice)) {
            return false;
        }
        ManuDevice manuDevice = (ManuDevice) obj;
        // Only this side's product id and address are checked for null. If either is missing, the
        // method returns false for any other object.
        if (mPublishDeviceInfo.getProductId() == null || mPublishDeviceInfo.getDeviceAddress() == null) {
            return false;
        }
        return (mPublishDeviceInfo.getDeviceType() == manuDevice.getDeviceType()
                && mPublishDeviceInfo.getProductId().equals(manuDevice.getProductId())
                && mPublishDeviceInfo.getDeviceAddress().equals(manuDevice.getDeviceAddress())
                && Objects.equals(mManuModuleId, manuDevice.getManuModuleId()));
    }

    @Override
    public int hashCode() {
        // Hashes the same four values that equals compares, so equal devices get equal hashes.
        return Objects.hash(mPublishDeviceInfo.getDeviceType(),
                mPublishDeviceInfo.getProductId(),
                mPublishDeviceInfo.getDeviceAddress(),
                mManuModuleId);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        NearbyLog.logInfo(TAG, "writeToParcel: productId: " + mPublishDeviceInfo.getProductId()
                + ", manuModuleId: " + mManuModuleId);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ManuModuleId", mManuModuleId);
            out.writeString(jsonObject.toString());
        } catch (JSONException e) {
            NearbyLog.logError(TAG, "writeToParcel: failed");
            // An empty string is written so that the reader still finds one string before the
            // list.
            out.writeString("");
        }

        // Wrapped in a one-element list to match the readList call in the Parcel constructor,
        // which takes element 0.
        List<PublishDeviceInfo> publishDeviceInfoList = new ArrayList<>(1);
        publishDeviceInfoList.add(mPublishDeviceInfo);
        out.writeList(publishDeviceInfoList);
    }
}
