/*
 * Extends the base device with state taken from the nearby SDK. It can be filled from an AutoInfo
 * parcel or by copying another BaseDevice. It carries an optional NearbySocket, a string map of
 * detail values, capability flags and QR pairing data. The socket is held here until
 * closeNearbySocket closes and drops it.
 */
package com.hihonor.autoservice.framework.device;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.nearbysdk.NearbySocket;
import com.hihonor.nearbysdk.auto.AutoInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 兼容NEARBYSDK的DEVICE对象
 *
 */
public class AutoDevice extends BaseDevice {
    private NearbySocket mNearbySocket;

    private String mFoundBoxSerialNo;

    /**
     * The detail map is shared across threads. Empty keys and values are never stored in it, so an
     * empty string from getDeviceDetail means the entry is absent.
     */
    private ConcurrentHashMap<String, String> mDeviceDetail = new ConcurrentHashMap<>(10);

    private boolean mIsSupportGaldeRa;

    private boolean mIsAuthByIcce;

    private boolean mIsSupportHiCar;

    private boolean mIsSupportIcce;

    private String mQrPinCode;
    private Bundle mBundle;
    private boolean mIsQrCodeDevice;

    public AutoDevice() {
    }

    public AutoDevice(ProtocolType protocolType, ConnectType connectType, boolean isEncrypted) {
        super(protocolType, connectType, isEncrypted);
    }

    /**
     * 更新内部信息
     *
     * @param info  传输的信息对象
     */
    public void updateFromAutoInfo(Parcelable info) {
        // A null info also fails instanceof and leaves every field unchanged.
        if (!(info instanceof AutoInfo)) {
            return;
        }
        AutoInfo autoInfo = (AutoInfo) info;
        deviceName = autoInfo.c();
        deviceBrand = autoInfo.d();
        // deviceSerial is a String, so this is the string concatenation of j() and k(), not a
        // numeric sum.
        deviceSerial = autoInfo.j() + autoInfo.k();
        deviceKey = autoInfo.e();
        deviceToken = autoInfo.m();
        deviceCategory = autoInfo.g();
        encrypted = autoInfo.h();
        // Both enums are converted through their numeric codes. A connect code that ConnectType
        // does not list gives a null connectType.
        protocolType = ProtocolType.fromNumber(autoInfo.b().toNumber());
        connectType = ConnectType.fromNumber(autoInfo.a().toNumber());
        usbAccessory = autoInfo.l();
        autoConnectable = autoInfo.i();
        mIsSupportGaldeRa = autoInfo.n();
        // This is assigned last because it depends on the protocolType set above. ICCE devices
        // take the id from f(), and all others reuse the c() value already assigned to deviceName.
        deviceId = protocolType == ProtocolType.ICCE
                ? autoInfo.f() : autoInfo.c();
    }

    /**
     * 拷贝bean
     *
     * @param bean 设备
     */
    public void copyFromDevice(BaseDevice bean) {
        if (bean == null) {
            return;
        }
        // Copies identity, transport and state flags only. deviceCategory, deviceModel, rawData,
        // the connection-origin flags and this subclass's own fields keep their current values.
        deviceId = bean.getDeviceId();
        deviceName = bean.getDeviceName();
        deviceBrand = bean.getDeviceBrand();
        deviceSerial = bean.getDeviceSerial();
        deviceKey = bean.getDeviceKey();
        deviceAlias = bean.getDeviceAlias();
        deviceToken = bean.getDeviceToken();

        encrypted = bean.isEncrypted();
        protocolType = bean.getProtocolType();
        connectType = bean.getConnectType();
        usbAccessory = bean.getUsbAccessory();

        autoConnectable = bean.isAutoConnectable();
        discoverable = bean.isDiscoverable();
        anchored = bean.isAnchored();
        lockedState = bean.isLockedState();
    }

    public String getDeviceDetail(String key) {
        // Returns "" for an empty key or a key never stored, for example getDeviceDetail("x")
        // before any putDeviceDetail("x", ...).
        if (mDeviceDetail != null && !TextUtils.isEmpty(key) && mDeviceDetail.containsKey(key)) {
            return mDeviceDetail.get(key);
        }
        return "";
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public String getFoundBoxSerialNo() {
        return mFoundBoxSerialNo;
    }

    public NearbySocket getNearbySocket() {
        return mNearbySocket;
    }

    public String getQrPinCode() {
        return mQrPinCode;
    }

    public boolean isAuthByIcce() {
        return mIsAuthByIcce;
    }

    public boolean isSupportGaldeRa() {
        return mIsSupportGaldeRa;
    }

    public boolean isSupportHiCar() {
        return mIsSupportHiCar;
    }

    public boolean isSupportIcce() {
        return mIsSupportIcce;
    }

    public void closeNearbySocket() {
        // Nulling the field after close makes a second call a no-op and lets getNearbySocket
        // report that no socket is held.
        if (mNearbySocket != null) {
            mNearbySocket.close();
            mNearbySocket = null;
        }
    }

    public void putDeviceDetail(String deviceDetailKey, String deviceDetailValue) {
        // Entries with an empty key or value are dropped silently; an existing value for the same
        // key is replaced.
        if (mDeviceDetail != null && !TextUtils.isEmpty(deviceDetailKey)
                && !TextUtils.isEmpty(deviceDetailValue)) {
            mDeviceDetail.put(deviceDetailKey, deviceDetailValue);
        }
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void setFoundBoxSerialNo(String foundBoxSerialNo) {
        mFoundBoxSerialNo = foundBoxSerialNo;
    }

    public void setAuthByIcce(boolean authByIcce) {
        mIsAuthByIcce = authByIcce;
    }

    public void setNearbySocket(NearbySocket nearbySocket) {
        mNearbySocket = nearbySocket;
    }

    public void setQrPinCode(String qrPinCode) {
        mQrPinCode = qrPinCode;
    }

    public void setQrCodeDevice(boolean qrCodeDevice) {
        mIsQrCodeDevice = qrCodeDevice;
    }

    public void setSupportHiCar(boolean supportHiCar) {
        mIsSupportHiCar = supportHiCar;
    }

    public void setSupportIcce(boolean supportIcce) {
        mIsSupportIcce = supportIcce;
    }
}
