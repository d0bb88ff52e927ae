/*
 * Represents a device reached over MagicLink, built from a device-manager Device parcelable or
 * updated from a ManuDeviceInfo parcelable. Both paths fill the shared BaseDevice fields and set
 * the protocol and connect type to MagicLink. Bound state, register state and the ManuDeviceInfo
 * reference are held here and change only through their setters. The access mode can also come
 * from the Device in the constructor.
 */
package com.hihonor.autoservice.framework.device;

import android.os.Parcelable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.OnlineStatus;
import com.hihonor.hwddmp.discover.device.ManuDeviceInfo;

/**
 * MagicLink Device
 */
public class MagicLinkDevice extends BaseDevice {

    private static final String TAG = "MagicLinkDevice:";

    /**
     * isBound
     */
    private boolean mIsBound;

    /**
     * device register state
     */
    private int mRegisterState = 0;

    /**
     * manudeviceinfo
     */
    private ManuDeviceInfo manuDeviceInfo;

    /**
     * AccessMode
     */
    private int mAccessMode = -1;

    /**
     * device type and vanishing (offline) state
     */
    private int mDeviceType;

    private boolean isVanishing;

    /**
     * Leaves access mode at -1, register state at 0 and bound at false.
     */
    public MagicLinkDevice() {
    }

    /**
     * When the parcelable is not a Device, only the BaseDevice constructor runs and the fields
     * here keep their defaults.
     */
    public MagicLinkDevice(Parcelable bluetoothDevice) {
        super(bluetoothDevice);
        if (!(bluetoothDevice instanceof Device)) {
            return;
        }
        Device device = ((Device) bluetoothDevice);
        deviceName = device.getDeviceName();
        // The device type is the ordinal of the product type enum, so its value follows that
        // enum's declaration order.
        mDeviceType = device.getProductType().ordinal();
        deviceId = device.getDeviceId();
        hardwareAddress = device.getMac();
        protocolType = ProtocolManager.ProtocolType.MAGIC_LINK;
        connectType = ConnectType.MAGICLINK;
        // isVanishing is true only when the device reports the Offline status.
        isVanishing = device.getOnlineStatus() == OnlineStatus.Offline;
        // A DeviceException here is only logged and deviceAlias is left as it was. The access mode
        // below is still read.
        try {
            deviceAlias = device.getAlias();
        } catch (DeviceException e) {
            LogUtil.logWarn(TAG, "get unique id has exception.");
        }
        mAccessMode = device.getDeviceState();
    }

    /**
     * update from manu info
     *
     * @param manuInfo ManuDeviceInfo parcelable
     */
    public void updateFromManuInfo(Parcelable manuInfo) {
        // Any parcelable other than a ManuDeviceInfo is ignored and nothing changes.
        if (!(manuInfo instanceof ManuDeviceInfo)) {
            return;
        }
        ManuDeviceInfo info = (ManuDeviceInfo) manuInfo;
        protocolType = ProtocolManager.ProtocolType.MAGIC_LINK;
        connectType = ConnectType.MAGICLINK;
        mDeviceType = info.getDeviceType();
        // Uses the first connect address, so the list must hold at least one entry. deviceName and
        // deviceAlias are not touched here, and the parcelable is not kept in manuDeviceInfo;
        // setManuDeviceInfo sets that field.
        hardwareAddress = info.getConnectAddrs().get(0).getAddress();
        deviceId = info.getUniqueId();
        deviceModel = info.getModel();
    }

    public int getAccessMode() {
        return mAccessMode;
    }

    public ManuDeviceInfo getManuDeviceInfo() {
        return manuDeviceInfo;
    }

    public int getRegisterState() {
        return mRegisterState;
    }

    public boolean isBound() {
        return mIsBound;
    }

    public void setAccessMode(int accessMode) {
        mAccessMode = accessMode;
    }

    public void setBound(boolean bound) {
        mIsBound = bound;
    }

    public void setManuDeviceInfo(ManuDeviceInfo manuDeviceInfo) {
        this.manuDeviceInfo = manuDeviceInfo;
    }

    public void setRegisterState(int registerState) {
        mRegisterState = registerState;
    }
}
