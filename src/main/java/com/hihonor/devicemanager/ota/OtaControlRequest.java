/*
 * Carries one OTA control call: the target node, the calling package, a method name, an ErrorCode
 * and a language. The four constants are the method names defined here, but nothing checks that
 * method holds one of them. An instance can be filled either by the Parcel constructor through
 * CREATOR or by readFromParcel on an existing object. Both read in writeToParcel's order, so
 * changing the field layout means editing all three places.
 */
package com.hihonor.devicemanager.ota;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.ErrorCode;

/**
 * 控制相关
 */
public class OtaControlRequest implements Parcelable {
    /**
     * 升级操作
     */
    public static final String START_UPGRADE_VERSION_METHOD = "startUpgradeVersion";

    /**
     * 检查升级
     */
    public static final String START_CHECK_VERSION_METHOD = "startCheckVersion";

    /**
     * 终止当前升级
     */
    public static final String STOP_UPGRADE_METHOD = "stopUpgradeMethod";

    /**
     * 终止当前检查升级
     */
    public static final String STOP_CHECK_VERSION_METHOD = "stopCheckVersionMethod";

    /**
     * nodeId
     */
    private String nodeId;

    /**
     * 调用的App
     */
    private String callingPkgName;

    /**
     * 接口名
     */
    private String method;

    /**
     * 错误信息
     */
    private ErrorCode errorCode;

    /**
     * 语言
     */
    private String language;

    public OtaControlRequest() {
    }

    /*
     * 读取parcel中的值
     *
     * @param in parcel
     */
    public void readFromParcel(Parcel in) {
        // Overwrites all five fields of an existing instance in place, reading them in
        // writeToParcel's order.
        nodeId = in.readString();
        callingPkgName = in.readString();
        method =  in.readString();
        // Resolves ErrorCode with its own class's loader, not with this class's.
        errorCode = in.readParcelable(ErrorCode.class.getClassLoader());
        language = in.readString();
    }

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
        dest.writeString(nodeId);
        dest.writeString(callingPkgName);
        dest.writeString(method);
        // Writes errorCode with flags 0 rather than the caller's flags.
        dest.writeParcelable(errorCode, 0);
        dest.writeString(language);
    }

    /**
     * Repeats readFromParcel's reads for a new instance and is what CREATOR calls.
     */
    public OtaControlRequest(Parcel in) {
        nodeId = in.readString();
        callingPkgName = in.readString();
        method = in.readString();
        errorCode =  in.readParcelable(ErrorCode.class.getClassLoader());
        language = in.readString();
    }

    public static final Creator<OtaControlRequest> CREATOR = new Creator<OtaControlRequest>() {
        @Override
        public OtaControlRequest createFromParcel(Parcel in) {
            return new OtaControlRequest(in);
        }

        @Override
        public OtaControlRequest[] newArray(int size) {
            return new OtaControlRequest[size];
        }
    };
}
