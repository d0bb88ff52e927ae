package com.hihonor.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of a peer device. Equality and hashing use deviceId alone, so name, type and
 * IP play no part in them.
 */
public class DeviceInfoExternal implements Parcelable {

    /**
     * Wireless network ( wifi / softAP )
     */
    public static final int NETWORK_TYPE_WIFI = 0x1;

    /**
     * Bluetooth Low Energy
     */
    public static final int NETWORK_TYPE_BLE = 0x2;

    /**
     * Bluetooth Base-Rate / Enhanced Data Rate
     */
    public static final int NETWORK_TYPE_BR = 0x3;

    /**
     * Network establishment via mqtt protocol
     */
    public static final int NETWORK_TYPE_MQTT = 0x8;

    /**
     * Network establishment via Mopria
     */
    public static final int NETWORK_TYPE_MOPRIA = 0xc;

    /**
     * Mobile broadband network
     */
    public static final int NETWORK_TYPE_MBB = 0xe;

    /**
     * printer
     */
    public static final int NETWORK_TYPE_PRINTER = 0xd;

    /**
     * Network establishment via proxy app
     */
    public static final int NETWORK_TYPE_PROXY_APP = 0x18;

    /**
     * Network establishment via slightTWS direct connection
     */
    public static final int NETWORK_TYPE_ST_TWS_DIRECT = 0x19;

    /**
     * Network establishment via slightTWS broadcast connection
     */
    public static final int NETWORK_TYPE_ST_TWS_BROADCAST = 0x1a;

    /**
     * Network establishment via slightTWS proxy connection
     */
    public static final int NETWORK_TYPE_ST_TWS_PROXY = 0x1b;

    /**
     * Network establishment via mesh proxy connection
     */
    public static final int NETWORK_TYPE_MESH_PROXY = 0x1c;

    /**
     * TYPE of device info is basic
     */
    public static final int DEVICE_INFO_TYPE_BASIC = 0x1;

    /**
     * TYPE of device info is network
     */
    public static final int DEVICE_INFO_TYPE_NETWORK = 0x2;

    /**
     * TYPE of device info is trust
     */
    public static final int DEVICE_INFO_TYPE_TRUST = 0x3;

    /**
     * Key of device info:peer IP address
     */
    public static final String KEY_PEER_IP = "PEER_IP";

    /**
     * Key of device info:device name
     */
    public static final String KEY_DEVICE_NAME = "DEVICE_NAME";

    /**
     * Key of device info:device type
     */
    public static final String KEY_DEVICE_TYPE = "DEVICE_TYPE";

    /**
     * Key of device info:BLE MAC address
     */
    public static final String KEY_DEVICE_BLEMAC = "BLE_MAC";

    /**
     * Key of device info:BR MAC address
     */
    public static final String KEY_DEVICE_BRMAC = "BR_MAC";

    /**
     * Key of device info:device capability
     */
    public static final String KEY_DEVICE_CAPIBILITY = "CONN_CAP";

    /**
     * Key of device info:if p2p is enabled
     */
    public static final String KEY_IS_P2P_ENABLED = "IS_P2P_ENABLED";

    /**
     * Key of device info:if ble is enabled
     */
    public static final String KEY_IS_BLE_ENABLED = "IS_BLE_ENABLED";

    /**
     * Key of device info:if support p2p
     */
    public static final String KEY_IS_SUPPORT_P2P = "IS_SUPPORT_P2P";

    /**
     * Key of device info:if support ble
     */
    public static final String KEY_IS_SUPPORT_BLE = "IS_SUPPORT_BLE";

    /**
     * Key of device info:CLOUD DEVID
     */
    public static final String KEY_CLOUD_DEVID = "CLOUD_DEVID";

    /**
     * Key of device info:VERSION TYPE
     */
    public static final String KEY_VERSION_TYPE = "VERSION_TYPE";

    /**
     * Key of device info:IF ACCOUNT TRUST
     */
    public static final String KEY_IS_ACCOUNT_TRUST = "IS_ACCOUNT_TRUST";

    /**
     * Key of device info:BUSINESS ABILITY
     */
    public static final String KEY_ABILITY = "ABILITY";

    /**
     * Key of device info:IF SELF FINDING
     */
    public static final String KEY_IS_SELFFINDING = "IS_SELFFINDING";

    /**
     * Key of device info:GROUP INFO
     */
    public static final String KEY_GROUP_INFO = "GROUP_INFO";

    /**
     * Key of device info:NETWORK TYPE
     */
    public static final String KEY_NETWORK_TYPE = "NETWORK_TYPE";

    /**
     * Key of device info:PRODUCT ID
     */
    public static final String KEY_PRODUCT_ID = "PRODUCT_ID";

    /**
     * Key of device info:IS_FOLD_SCREEN
     */
    public static final String KEY_IS_FOLD_SCREEN = "IS_FOLD_SCREEN";

    /**
     * Key of device info:FOLD_SCREEN_TYPE
     */
    public static final String KEY_FOLD_SCREEN_TYPE = "FOLD_SCREEN_TYPE";

    /**
     * Key of device info:ONLINE TYPE
     */
    public static final String KEY_ONLINE_TYPE = "ONLINE_TYPE";

    /**
     * Key of device info:ALL ONLINE TYPE
     */
    public static final String KEY_ALL_ONLINE_TYPE = "ALL_ONLINE_TYPE";

    /**
     * Key of device info:ACCOUNT HASH
     */
    public static final String KEY_ACCOUNT_HASH = "ACCOUNT_HASH";

    /**
     * Key of device info:OS VERSION
     */
    public static final String KEY_OS_VERSION = "OS_VERSION";

    /**
     * Key of device info:ST VERSION
     */
    public static final String KEY_ST_VERSION = "STVersion";

    /**
     * Key of device info:PRODUCT NAME
     */
    public static final String KEY_PRODUCT_NAME = "PRODUCT_NAME";

    /**
     * Key of device info:PRODUCT VERSION
     */
    public static final String KEY_PRODUCT_VERSION = "PRODUCT_VERSION";

    /**
     * Rebuilds an instance by reading fields in the order writeToParcel wrote them: id, name,
     * type, IP.
     */
    public static final Creator<DeviceInfoExternal> CREATOR = new Creator<DeviceInfoExternal>() {
        @Override
        public DeviceInfoExternal createFromParcel(Parcel source) {
            return new DeviceInfoExternal(source);
        }

        @Override
        public DeviceInfoExternal[] newArray(int size) {
            return new DeviceInfoExternal[size];
        }
    };

    private String deviceId; // this field is used as a UNIQUE FLAG, so DO NOT set it to NULL
    private String deviceName;
    private String deviceType;
    private String deviceIp;

    public DeviceInfoExternal() {
        // Starts deviceId non-null, as the field note above requires for equals and hashCode.
        setDeviceInfo("", "", "", "");
    }

    /**
     * Fields come straight from the parcel, so any of them can be null here, deviceId included, if
     * the writer had null.
     */
    public DeviceInfoExternal(Parcel source) {
        readFromParcel(source);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Final because both constructors call it; an override would otherwise run before a subclass
     * had finished initializing.
     */
    public final void setDeviceInfo(String id, String name, String type, String ip) {
        this.deviceId = id;
        this.deviceName = name;
        this.deviceType = type;
        this.deviceIp = ip;
    }

    public final void readFromParcel(Parcel source) {
        // Java evaluates arguments left to right, so the four reads land in id, name, type and IP,
        // matching the write order.
        setDeviceInfo(source.readString(), source.readString(), source.readString(), source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof DeviceInfoExternal) {
            DeviceInfoExternal info = (DeviceInfoExternal) obj;
            // A null deviceId matches nothing but the same reference, not even another instance
            // whose deviceId is also null.
            if (deviceId != null && deviceId.equals(info.getDeviceId())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Null deviceId hashes to 0, which stays consistent with equals.
        return (deviceId == null) ? 0 : deviceId.hashCode();
    }

    @Override
    public String toString() {
        // deviceId is left out of the text form; only name, type and IP appear.
        return "DeviceInfoExternal{"
                + "deviceName='" + deviceName + '\''
                + ", deviceType='" + deviceType + '\''
                + ", deviceIp ='" + deviceIp + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format, so any change here needs the same change in
        // readFromParcel.
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceIp);
    }
}
