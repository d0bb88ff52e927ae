/*
 * Carries one device-change event across processes as an Android Parcel. It holds the device
 * identifiers (node id, cloud id, product id and udid), the kind of event, an event-specific
 * Parcelable payload, and the int fields role and isActive. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR rebuilds an instance from an
 * incoming parcel. The nested enum goes through the parcel as its ordinal, so sender and receiver
 * must list its constants in the same order.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备变更通知
 */
public class DeviceChangeNotification<T extends Parcelable> implements Parcelable {
    /**
     * 设备nodeId
     */
    private String nodeId;

    /**
     * 云设备Id
     */
    private String cloudId;

    /**
     * 消息类型
     */
    private DeviceChangeType changeType;

    /**
     * 消息内容，具体类型参考 {@link #getChangeType()}
     */
    private T notificationInfo;

    /**
     * 设备角色
     */
    private int role;

    /**
     * 是否为激活状态
     */
    private int isActive;

    /**
     * 产品Id
     */
    private String productId;

    /**
     * 设备udid
     */
    private String udid;

    /**
     * Reads the eight fields in exactly the order writeToParcel writes them. Moving one read
     * shifts every later field onto the wrong bytes.
     */
    public DeviceChangeNotification(Parcel in) {
        nodeId = in.readString();
        cloudId = in.readString();
        // The enum's CREATOR returns null for an ordinal past its last constant, so changeType can
        // be null after reading.
        changeType = in.readParcelable(getClass().getClassLoader());
        // The payload's class is resolved from the parcel at runtime, not from T. A caller that
        // casts getNotificationInfo to the type implied by changeType gets a ClassCastException if
        // the two disagree.
        notificationInfo = in.readParcelable(getClass().getClassLoader());
        role = in.readInt();
        isActive = in.readInt();
        productId = in.readString();
        udid = in.readString();
    }

    /**
     * Leaves every String, changeType and notificationInfo null, and role and isActive zero.
     */
    public DeviceChangeNotification() {
    }

    /**
     * Declared with the raw type, so instances rebuilt here carry no checked payload type.
     */
    public static final Creator<DeviceChangeNotification> CREATOR = new Creator<DeviceChangeNotification>() {
        @Override
        public DeviceChangeNotification createFromParcel(Parcel in) {
            return new DeviceChangeNotification(in);
        }

        @Override
        public DeviceChangeNotification[] newArray(int size) {
            return new DeviceChangeNotification[size];
        }
    };

    /**
     * 获取changeType
     *
     * @return DeviceChangeType
     */
    public DeviceChangeType getChangeType() {
        return changeType;
    }

    /**
     * 获取CloudId
     *
     * @return String
     */
    public String getCloudId() {
        return cloudId;
    }

    /**
     * 获取IsActive
     *
     * @return int
     */
    public int getIsActive() {
        return isActive;
    }

    /**
     * 获取NodeId
     *
     * @return String
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     * 获取NotificationInfo
     *
     * @return T
     */
    public T getNotificationInfo() {
        return notificationInfo;
    }

    /**
     * 获取ProductId
     *
     * @return String
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 获取Role
     *
     * @return int
     */
    public int getRole() {
        return role;
    }

    /**
     * 获取udid
     *
     * @return String
     */
    public String getUdid() {
        return udid;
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
        dest.writeString(cloudId);
        // Both nested Parcelables are written with flags 0 rather than the caller's flags.
        dest.writeParcelable(changeType, 0);
        dest.writeParcelable(notificationInfo, 0);
        // role and isActive are plain ints written after the two Parcelables, matching the
        // constructor's read order.
        dest.writeInt(role);
        dest.writeInt(isActive);
        dest.writeString(productId);
        dest.writeString(udid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each constant is sent as its position: DeviceOnlineStatusChange is 0 and
     * DeviceAccountLoginChanged is 22, the last of 23. Inserting or reordering constants changes
     * what every later ordinal means on the receiving side.
     */
    public enum DeviceChangeType implements Parcelable {
        /**
         * 设备上下线状态的变更
         */
        DeviceOnlineStatusChange,
        /**
         * 注册设备成功
         */
        DeviceRegisterChange,

        /**
         * 解绑设备
         */
        DeviceUnregisterChange,

        /**
         * 设备能力相关信息的变更
         */
        DeviceProfileChange,

        /**
         * 设备管家服务就绪
         */
        ServiceReady,

        /**
         * 本机设备nodeId变更
         */
        LocalDeviceNodeIdChange,

        /**
         * 设备OTA状态变化
         */
        DeviceOtaStatusChanged,

        /**
         * 设备OTA下载超时变化
         */
        DeviceOtaDownloadTimeoutChanged,

        /**
         * 设备新版本信息变化
         */
        DeviceOtaNewVersionChanged,

        /**
         * 设备MCU新版本信息变化
         */
        DeviceOtaMCUNewVersionChanged,

        /**
         * 设备自动升级开关上报
         */
        DeviceOtaAutoSwitchChanged,

        /**
         * 升级进度上报
         */
        DeviceOtaProgressChanged,

        /**
         * 设备名称发生变更
         */
        DeviceNameChanged,

        /**
         * 设备状态发生变更
         */
        DeviceStatusChanged,

        /**
         * 设备特征信息发生变更
         */
        DeviceCharacteristicChange,

        /**
         * 设备连接状态变更
         */
        DeviceLinkStateChanged,

        /**
         * 设备耳机配置信息变更
         */
        DeviceEarphoneCfgChanged,

        /**
         * 设备列表更新
         */
        DeviceListChanged,

        /**
         * 激活态设备变更通知
         */
        DeviceActiveStateChanged,

        /**
         * 型号更新通知
         */
        ProductModelChanged,

        /**
         * 设备取消绑定通知
         */
        DeviceUnBind,

        /**
         * 设备绑定通知
         */
        DeviceBind,

        /**
         * 账号登录或登出通知
         */
        DeviceAccountLoginChanged;

        public static final Creator<DeviceChangeType> CREATOR = new Creator<DeviceChangeType>() {
            @Override
            public DeviceChangeType createFromParcel(Parcel in) {
                // Receives the int written by writeToParcel below.
                int index = in.readInt();
                // An index of 23 or more gives null instead of throwing, for example when the
                // sender knows a constant this list lacks.
                if (index >= DeviceChangeType.values().length) {
                    return null;
                }
                return DeviceChangeType.values()[index];
            }

            @Override
            public DeviceChangeType[] newArray(int size) {
                return new DeviceChangeType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, never the name, so the CREATOR above is the only
            // decoder.
            dest.writeInt(this.ordinal());
        }
    }
}
