/*
 * Holds the identity, transport and session state of one connected or discovered device and lets
 * it cross process boundaries as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * keep the same field order. Only the name, brand, key, token, category, encryption flag, protocol
 * and connect codes, auto-connect flag, alias and USB accessory are parceled. Everything else,
 * including deviceId and rawData, comes back at its default. The rest is plain accessors plus
 * helpers for display names and for growing the rawData buffer.
 */
package com.hihonor.autoservice.framework.device;

import android.hardware.usb.UsbAccessory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import org.jetbrains.annotations.NotNull;

import app.devicemgr.WifiConnectInfo;

/**
 * 设备基础类
 *
 */
public class BaseDevice implements Parcelable {
    /**
     * 基础TAG
     */
    private static final String TAG = "Device: ";
    /**
     * Always rebuilds a plain BaseDevice, so a parceled subclass such as AutoDevice is received
     * without its extra fields.
     */
    public static final Creator<BaseDevice> CREATOR = new Creator<BaseDevice>() {
        @Override
        public BaseDevice createFromParcel(Parcel source) {
            // Reads must follow the exact order written in writeToParcel; reordering either side
            // shifts every later value.
            String deviceName = source.readString();
            String deviceBrand = source.readString();
            String deviceKey = source.readString();
            String deviceToken = source.readString();
            int deviceCategory = source.readInt();
            // Booleans travel as ints: 1 reads as true and any other value as false.
            boolean encrypted = source.readInt() == 1;
            int protocolTypeNum = source.readInt();
            ProtocolType protocolType = ProtocolType.fromNumber(protocolTypeNum);
            int connectTypeNum = source.readInt();
            // A null connectType is written as -1, which reads back here as NONE, so a round trip
            // turns null into NONE.
            ConnectType connectType = ConnectType.fromNumber(connectTypeNum);
            boolean connectable = source.readInt() == 1;
            String deviceAlias = source.readString();
            // Protocol, connect type and encryption go through the constructor, and the remaining
            // values are applied with setters.
            BaseDevice bean = new BaseDevice(protocolType, connectType, encrypted);
            bean.setDeviceKey(deviceKey);
            bean.setDeviceName(deviceName);
            bean.setDeviceBrand(deviceBrand);
            bean.setDeviceCategory(deviceCategory);
            bean.setDeviceToken(deviceToken);
            bean.setAutoConnectable(connectable);
            bean.setDeviceAlias(deviceAlias);
            // Read last because it was written last. The accessory is set only when the parceled
            // value is a UsbAccessory, so a null write leaves usbAccessory null.
            Parcelable accessory = source.readParcelable(UsbAccessory.class.getClassLoader());
            if (accessory instanceof UsbAccessory) {
                bean.setUsbAccessory((UsbAccessory) accessory);
            }
            return bean;
        }

        @Override
        public BaseDevice[] newArray(int size) {
            return new BaseDevice[size];
        }
    };
    /**
     * Returned by describeContents and also reused as the 0 start offset in the array copies
     * below.
     */
    private static final int PARCEL_FLAG = 0;
    /**
     * Parcel code written for a null connectType.
     */
    private static final int INVALID_NUM = -1;
    /**
     * These public fields are also assigned directly by subclasses, as AutoDevice does when
     * filling from AutoInfo.
     */
    public ProtocolType protocolType;
    public ConnectType connectType;
    /**
     * Not parceled, so after a round trip through CREATOR it is null, as are deviceSerial,
     * deviceModel and the session fields.
     */
    public String deviceId;
    public String deviceName;
    public String deviceBrand;
    public String deviceModel;
    public String deviceSerial;
    public String deviceKey;
    public String deviceAlias;
    public String deviceToken;
    public int deviceCategory;
    public boolean encrypted;
    /**
     * Auto-connect and discovery default to enabled, and lock and anchor default to off; the
     * parcel restores autoConnectable but not the others.
     */
    public boolean autoConnectable = true;
    public boolean discoverable = true;
    public boolean lockedState = false;
    public boolean anchored = false;
    public UsbAccessory usbAccessory;
    /**
     * Byte buffer grown by appendRawData and handed out as a copy by getRawData.
     */
    public byte[] rawData;
    public int channelIndex;
    public String hotspotSsid;
    public int retryCount;
    public int sessionState;
    public String hardwareAddress;
    /**
     * Connection-origin flag, copied together with the user and guide flags by
     * copyConnectionFlags.
     */
    private boolean mIsConnectByNotification;
    private WifiConnectInfo mConnectionInfo;
    private boolean mIsConnectedByUser;
    private boolean mIsConnectedByGuide;
    private boolean mIsFirstConnect = false;
    private boolean mIsNeedReConnect = false;
    private int mDesktopMode = 0;
    private int mConnectState;
    private long mTimeStamp;
    private boolean mIsRetryConnect = false;
    private boolean mIsUserDisConnected;
    private int mUserPreferredDesktopMode = 0;
    private boolean mCheckConnector = false;
    private String mEncryptDeviceId;
    /**
     * Starts as "" rather than null, unlike the other string fields.
     */
    private String mHotspotParams = "";
    private String mMatchedPhoneUdid;

    /**
     * Leaves protocolType and connectType null until set; writeToParcel and the display-name
     * helpers both handle that case.
     */
    public BaseDevice() {
    }

    /**
     * 构造
     *
     * @param protocolType 协议类型
     * @param connectType  连接协议
     * @param isEncrypted  是否加密
     */
    public BaseDevice(ProtocolType protocolType, ConnectType connectType, boolean isEncrypted) {
        this.protocolType = protocolType;
        this.connectType = connectType;
        this.encrypted = isEncrypted;
    }

    public BaseDevice(Parcelable info) {

    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public UsbAccessory getUsbAccessory() {
        return usbAccessory;
    }

    /**
     * 复制用户连接标记
     *
     * @param src 旧设备
     */
    public void copyConnectionFlags(@NotNull BaseDevice src) {
        // Copies only the three flags that record how the connection was started: by user, by
        // guide or by notification. A null src throws NullPointerException on the first getter
        // call.
        setConnectedByUser(src.isConnectedByUser());
        setConnectedByGuide(src.isConnectedByGuide());
        setConnectByNotification(src.isConnectByNotification());
    }

    public int getUserPreferredDesktopMode() {
        return mUserPreferredDesktopMode;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public boolean isConnectByNotification() {
        return mIsConnectByNotification;
    }

    /**
     * 是否是用户直接选择的连接
     */
    public boolean isConnectedByUser() {
        return mIsConnectedByUser;
    }

    /**
     * 是否是被拉起扫描设备引导扫描连接
     */
    public boolean isConnectedByGuide() {
        return mIsConnectedByGuide;
    }

    /**
     * 是否需要校验连接器信息
     *
     * @return 是否需要
     */
    public boolean isCheckConnector() {
        return mCheckConnector;
    }

    public boolean isDiscoverable() {
        return discoverable;
    }

    /**
     * 是否是第一次连接
     *
     * @return 是否是第一次连接
     */
    public boolean isFirstConnect() {
        return mIsFirstConnect;
    }

    public boolean isNeedReConnect() {
        return mIsNeedReConnect;
    }

    /**
     * 是否重试连接
     *
     * @return 是否是重试连接
     */
    public boolean isRetryConnect() {
        return mIsRetryConnect;
    }

    public boolean isAnchored() {
        return anchored;
    }

    public boolean isUserDisConnected() {
        return mIsUserDisConnected;
    }

    public boolean isLockedState() {
        return lockedState;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Stores any int as given; no range check is done here.
     */
    public void setConnectState(int connStatus) {
        this.mConnectState = connStatus;
    }

    public void setHotspotSsid(String ssid) {
        this.hotspotSsid = ssid;
    }

    public void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    public void setConnectionInfo(WifiConnectInfo connectionInfo) {
        mConnectionInfo = connectionInfo;
    }

    public void setCheckConnector(boolean checkConnector) {
        mCheckConnector = checkConnector;
    }

    public void setDesktopMode(int desktopMode) {
        mDesktopMode = desktopMode;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setEncryptDeviceId(String encryptDeviceId) {
        this.mEncryptDeviceId = encryptDeviceId;
    }

    @Override
    public int describeContents() {
        return PARCEL_FLAG;
    }

    public int getConnectState() {
        return mConnectState;
    }

    public void setHotspotParams(String hotspotParams) {
        this.mHotspotParams = hotspotParams;
    }

    public String getHotspotSsid() {
        return hotspotSsid;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public ConnectType getConnectType() {
        return connectType;
    }

    public void setConnectByNotification(boolean connectByNotification) {
        mIsConnectByNotification = connectByNotification;
    }

    public WifiConnectInfo getConnectionInfo() {
        return mConnectionInfo;
    }

    public void setConnectedByUser(boolean connectedByUser) {
        mIsConnectedByUser = connectedByUser;
    }

    public int getDesktopMode() {
        return mDesktopMode;
    }

    public void setConnectedByGuide(boolean connectByGuide) {
        mIsConnectedByGuide = connectByGuide;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDiscoverable(boolean discoverable) {
        this.discoverable = discoverable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setFirstConnect(boolean firstConnect) {
        mIsFirstConnect = firstConnect;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setNeedReConnect(boolean needReConnect) {
        mIsNeedReConnect = needReConnect;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryConnect(boolean retryConnect) {
        mIsRetryConnect = retryConnect;
    }

    public String getEncryptDeviceId() {
        return mEncryptDeviceId;
    }

    public void setAutoConnectable(boolean autoConnectable) {
        this.autoConnectable = autoConnectable;
    }

    public String getHotspotParams() {
        return mHotspotParams;
    }

    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setUserDisConnected(boolean userDisConnected) {
        mIsUserDisConnected = userDisConnected;
    }

    public boolean isAutoConnectable() {
        return autoConnectable;
    }

    public void setLockedState(boolean lockedState) {
        this.lockedState = lockedState;
    }

    /**
     * Declared final so subclasses cannot change how MagicLink names are built;
     * getProtocolDisplayName delegates here.
     */
    public final String getMagicLinkDisplayName() {
        // Only MAGIC_LINK devices get a name here; every other protocol, including a null one,
        // returns "".
        if (protocolType != ProtocolType.MAGIC_LINK) {
            return "";
        }
        String displayName = !TextUtils.isEmpty(deviceAlias) ? deviceAlias : "";
        // The serial is appended only when an alias exists. Alias "Car" with serial "01" gives
        // "Car-01", while an empty alias gives "" whatever the serial.
        if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(deviceSerial)) {
            displayName += "-" + deviceSerial;
        }
        return displayName;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setMatchedPhoneUdid(String deviceAddress) {
        mMatchedPhoneUdid = deviceAddress;
    }

    public String getMatchedPhoneUdid() {
        return mMatchedPhoneUdid;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getHardwareAddress() {
        return hardwareAddress;
    }

    public void setHardwareAddress(String hardwareAddress) {
        this.hardwareAddress = hardwareAddress;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * 增加原始数据
     *
     * @param byteArray 原始字节数组
     */
    public void appendRawData(byte[] byteArray) {
        // A null argument leaves rawData unchanged.
        if (byteArray != null) {
            // A null buffer is treated as empty and stored back in rawData before copying, so
            // rawData.length below is the old length.
            byte[] byteArray2 = rawData != null ? rawData : new byte[0];
            rawData = byteArray2;
            // Allocates old plus new length. For 3 stored bytes plus 2 appended this gives 5, with
            // the old bytes at 0..2 and the new ones at 3..4.
            byte[] descBytes = new byte[byteArray2.length + byteArray.length];
            // Copies the old bytes to the front of the new array.
            System.arraycopy(byteArray2, PARCEL_FLAG, descBytes, PARCEL_FLAG, byteArray2.length);
            // Writes the new bytes right after them, at offset rawData.length, which still holds
            // the old length here.
            System.arraycopy(byteArray, PARCEL_FLAG, descBytes, rawData.length, byteArray.length);
            // Only now is the field replaced, so rawData grows by exactly byteArray.length per
            // call.
            rawData = descBytes;
        }
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setSessionState(int sessionState) {
        this.sessionState = sessionState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceBrand);
        dest.writeString(deviceKey);
        dest.writeString(deviceToken);
        dest.writeInt(deviceCategory);
        // Encoded as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(encrypted ? 1 : 0);
        // A null protocolType is written as NONE so the reader always gets a numeric code.
        ProtocolType protocolType = this.protocolType != null
                ? this.protocolType : ProtocolType.NONE;
        dest.writeInt(protocolType.toNumber());
        // A null connectType is written as INVALID_NUM, which fromNumber maps to NONE on the
        // reading side.
        dest.writeInt(connectType != null ? connectType.toNumber() : INVALID_NUM);
        dest.writeInt(autoConnectable ? 1 : 0);
        dest.writeString(deviceAlias);
        // Written last with no flags; createFromParcel reads it after the alias.
        dest.writeParcelable(usbAccessory, 0);
    }

    /**
     * Chooses the name source by protocol: the alias for GALDERA, alias-serial for MAGIC_LINK and
     * the serial for ICCE.
     */
    public String getProtocolDisplayName() {
        // A null protocol returns "" before the switch, which would otherwise throw
        // NullPointerException on a null enum.
        if (protocolType == null) {
            return "";
        }
        // GALDERA and ICCE return the raw alias or serial, which may be null, unlike the ""
        // returned for a null or other protocol.
        switch (protocolType) {
            case GALDERA:
                return getDeviceAlias();
            case MAGIC_LINK:
                return getMagicLinkDisplayName();
            case ICCE:
                return getDeviceSerial();
            default:
                return "";
        }
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public byte[] getRawData() {
        // With no buffer an empty array is returned, never null.
        if (rawData == null) {
            return new byte[0];
        }
        byte[] descBytes = new byte[0];
        // The empty prefix adds no bytes, so this yields a fresh array equal to rawData; callers
        // can change it without touching the stored buffer.
        byte[] realDescBytes = new byte[descBytes.length + rawData.length];
        System.arraycopy(descBytes, PARCEL_FLAG, realDescBytes, PARCEL_FLAG, descBytes.length);
        System.arraycopy(rawData, PARCEL_FLAG, realDescBytes, PARCEL_FLAG, rawData.length);
        return realDescBytes;
    }

    public void setUsbAccessory(UsbAccessory usbAccessory) {
        this.usbAccessory = usbAccessory;
    }

    public int getSessionState() {
        return sessionState;
    }

    public void setUserPreferredDesktopMode(int userPreferredDesktopMode) {
        mUserPreferredDesktopMode = userPreferredDesktopMode;
    }

}
