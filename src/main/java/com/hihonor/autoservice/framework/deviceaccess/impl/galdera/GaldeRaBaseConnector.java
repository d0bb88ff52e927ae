/*
 * GaldeRaBaseConnector is the shared base for the GaldeRa connectors that GaldeRaConnectorManager
 * picks per device. It holds connection state (mCurrentState, mOperation, mDevice) for subclasses.
 * mProxyCallback drops proxy events that have a null device or a connect type this connector does
 * not accept, then hands the rest to the onProxy* hooks. handleDisConnectEvent and
 * setNextConnState branch on mCurrentState to choose what to report. reportConnectStatus and
 * isBackConnect turn the device's connect type and flags into a connection-error report.
 */
package com.hihonor.autoservice.framework.deviceaccess.impl.galdera;

import android.content.Context;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.adapter.ProxyCallback;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;

import app.nearby.NearbyProxy;
import app.report2.ReportManager;
import app.retry.RetryGaldeRaManager;
import device.binding.DeviceSlot;

import java.util.List;

/**
 * GaldeRaBaseConnector
 */
public abstract class GaldeRaBaseConnector {
    /**
     * TAG
     */
    protected String TAG = "GaldeRaBaseConnector: ";
    /**
     * mContext
     */
    protected Context mContext;
    /**
     * device
     */
    protected AutoDevice mDevice;
    /**
     * mOperation
     */
    protected int mOperation = -1;
    /**
     * mCurrentState
     */
    protected int mCurrentState = 0;
    /**
     * mProxyCallback
     */
    protected final ProxyCallback mProxyCallback = new ProxyCallback() {
        @Override
        public void onConnException(BaseDevice dev, int errCode, String errMsg) {
            // Checked before getConnectType so a null device cannot throw inside the callback.
            if (dev == null) {
                LogUtil.logWarn(getTAG(), "onConnException device is null");
                return;
            }

            ConnectType connectType = dev.getConnectType();
            // Each connector only reacts to exceptions for the connect types it accepts, so
            // several connectors can share one proxy without handling each other's events.
            if (!checkConnectType(dev)) {
                LogUtil.logWarn(getTAG(), "onConnException skip type:" + connectType + " not match");
                return;
            }

            // The retry strategy runs before the subclass hook and sees mCurrentState as it was
            // when the exception arrived.
            RetryGaldeRaManager instance = RetryGaldeRaManager.getInstance();
            instance.tryRetryStrategy(mContext, dev, mCurrentState, errCode);

            // Logs mDevice, the connector's own device, which can differ from the dev that raised
            // the exception.
            if (mDevice != null) {
                LogUtil.logError(getTAG(), "onConnException ,connectType:" + mDevice.getConnectType() + ",params:"
                        + mDevice.getHotspotParams());
            }

            onProxyConnectException(errCode, errMsg);
        }

        @Override
        public void onConnectState(BaseDevice device, int state, String data) {
            if (device == null) {
                LogUtil.logWarn(getTAG(), "onConnectState device is null");
                return;
            }

            ConnectType connectType = device.getConnectType();
            if (!checkConnectType(device)) {
                LogUtil.logWarn(getTAG(), "onConnectState skip type:" + connectType + " not match");
                return;
            }

            // Only AutoDevice instances get through, because onProxyConnectState takes an
            // AutoDevice. Other BaseDevice types are logged and dropped after the type check.
            if (!(device instanceof AutoDevice)) {
                LogUtil.logWarn(getTAG(), "device is not autoDevice");
                return;
            }
            AutoDevice galdeRaDevice = (AutoDevice) device;
            onProxyConnectState(galdeRaDevice, state, data);
        }

        @Override
        public void onHotspotAccessInfoChange(int hotspotAccessStatus, List<String> accessInfo) {
            // Unlike the connect callbacks, hotspot-access changes and device loss are forwarded
            // with no null or connect-type filtering.
            onProxyHotspotAccessInfoChange(hotspotAccessStatus, accessInfo);
        }

        @Override
        public void onDeviceLost(BaseDevice dev) {
            onProxyDeviceLost(dev);
        }
    };

    /**
     * prepareConnect
     *
     * @param dev        dev
     * @param connCallback connCallback
     */
    public abstract void prepareConnect(DeviceSlot dev, ConnectorCallback connCallback);

    /**
     * connect
     *
     * @param device device
     */
    public abstract void connect(AutoDevice device);

    /**
     * disconnectByUser
     *
     * @param device device
     */
    public abstract void disconnectByUser(AutoDevice device);

    /**
     * cancelByUser
     *
     * @param boxDevice  boxDevice
     * @param isUserClet isUserClet
     */
    public abstract void cancelByUser(AutoDevice boxDevice, boolean isUserClet);

    /**
     * handleConnEvent
     *
     * @param dev   dev
     * @param state state
     */
    public void handleConnEvent(AutoDevice dev, int state) {
        // Default no-op. handleDisConnectEvent calls it when mCurrentState is 9, so subclasses
        // override it to react.
        LogUtil.logInfo(getTAG(), "do nothing in base class");
    }

    /**
     * handleErrorEvent
     *
     * @param dev     dev
     * @param errCode errCode
     * @param errDesc errDesc
     */
    public void handleErrorEvent(BaseDevice dev, int errCode, String errDesc) {
        // Default no-op. handleDisConnectEvent calls it for states 4 and 6.
        LogUtil.logInfo(getTAG(), "do nothing in base class");
    }

    /**
     * handleDisConnectEvent
     *
     * @param device           device
     * @param netDetailErrCode netDetailErrCode
     * @param errorCode        errorCode
     * @param usHotSpotName    usHotSpotName
     */
    public void handleDisConnectEvent(AutoDevice device, int netDetailErrCode, String errorCode, String usHotSpotName) {
        // Branches on the state held before the disconnect. In state 4, a non-positive detail code
        // becomes 401, or 114 when errorCode is "time_out". For example, (0, "time_out") reports
        // 114, (-1, "other") reports 401, and (205, "time_out") keeps 205.
        int errCode = netDetailErrCode;
        switch (mCurrentState) {
            case 9:
                handleConnEvent(device, 0);
                break;
            case 4:
                if (errCode <= 0) {
                    errCode = 401;
                    if ("time_out".equals(errorCode)) {
                        errCode = 114;
                    }
                }
                LogUtil.logInfo(getTAG(), "report connect error code: " + errCode);
                handleErrorEvent(device, errCode, usHotSpotName);
                reportConnectStatus(errCode);
                break;
            // The error event always uses 601, while the raw netDetailErrCode, even if zero or
            // negative, goes to ReportManager as the disconnect code.
            case 6:
                handleErrorEvent(device, 601, "");
                ReportManager.getInstance().setDisconnectCode(netDetailErrCode);
                break;
            default:
                break;
        }
        // The reset runs on every path, so a second disconnect event for the same connection falls
        // to default and reports nothing.
        mCurrentState = 0;
    }

    /**
     * connectByUser
     */
    public void connectByUser() {
    }

    /**
     * onProxyConnectException
     *
     * @param errCode errCode
     * @param errMsg  errMsg
     */
    public abstract void onProxyConnectException(int errCode, String errMsg);

    /**
     * onProxyHotspotAccessInfoChange
     *
     * @param hotspotAccessStatus hotspotAccessStatus
     * @param accessInfo          accessInfo
     */
    public void onProxyHotspotAccessInfoChange(int hotspotAccessStatus, List<String> accessInfo) {
    }

    /**
     * onProxyDeviceLost
     *
     * @param dev dev
     */
    public void onProxyDeviceLost(BaseDevice dev) {
    }

    /**
     * onProxyConnectState
     *
     * @param device device
     * @param state  state
     * @param data   data
     */
    public abstract void onProxyConnectState(AutoDevice device, int state, String data);

    /**
     * getTAG
     *
     * @return {@link String}
     */
    public abstract String getTAG();

    public int getConnectTimeout(BaseDevice device) {
        // Fixed 25000 unless a subclass overrides it. GaldeRaConnectorManager returns the same
        // value when no connector resolves.
        return 25000;
    }

    /**
     * check connectType is match
     *
     * @param dev dev
     * @return {@link boolean}
     */
    public abstract boolean checkConnectType(BaseDevice dev);

    /**
     * setNextConnState
     *
     * @param state       state
     * @param netDescInfo netDescInfo
     */
    public void setNextConnState(int state, String netDescInfo) {
        // Only transitions out of state 4 are special: 4 to 6 is success, and 4 to 0 is a timeout
        // when netDescInfo is "time_out" and an interrupt otherwise. Every other pair, for example
        // 0 to 6, goes to setConnectOtherState, which does nothing here.
        LogUtil.logInfo(getTAG(), "setNext state = " + state + ", current state=" + mCurrentState);
        if (mCurrentState == 4 && state == 6) {
            setConnectSuccessState(state, netDescInfo);
        } else if (mCurrentState == 4 && state == 0) {
            if ("time_out".equals(netDescInfo)) {
                setConnectTimeoutState(state, netDescInfo);
            } else {
                setConnectInterruptState(state, netDescInfo);
            }
        } else {
            setConnectOtherState(state, netDescInfo);
        }
    }

    /**
     * setConnectSuccessState
     *
     * @param state state
     * @param data  data
     */
    public void setConnectSuccessState(int state, String data) {
        // Reports the new state with result code 0 first, then tells the retry manager the
        // connection succeeded.
        NearbyProxy.getInstance().changeState(state, 0, data);
        RetryGaldeRaManager instance = RetryGaldeRaManager.getInstance();
        instance.onConnectSuccess();
    }

    /**
     * setConnectTimeoutState
     *
     * @param state state
     * @param data  data
     */
    public void setConnectTimeoutState(int state, String data) {
        // Uses result code 114, the same code handleDisConnectEvent reports for a timeout while
        // connecting.
        NearbyProxy.getInstance().changeState(state, 114, data);
    }

    /**
     * setConnectInterruptState
     *
     * @param state state
     * @param data  data
     */
    public void setConnectInterruptState(int state, String data) {
    }

    /**
     * setConnectOtherState
     *
     * @param state state
     * @param data  data
     */
    public void setConnectOtherState(int state, String data) {
    }

    /**
     * getWirelessConnectTimeout
     *
     * @param device device
     * @return {@link int}
     */
    public int getWirelessConnectTimeout(BaseDevice device) {
        // A null device gets the longer 45000 timeout.
        if (device == null) {
            return 45000;
        }

        // Retry is checked before first-connect, so a device flagged as both gets 25000. Only a
        // first connect that is not a retry gets 45000.
        if (device.isRetryConnect()) {
            return 25000;
        } else if (device.isFirstConnect()) {
            return 45000;
        } else {
            return 25000;
        }
    }

    /**
     * reportConnectStatus
     *
     * @param errcode errcode
     */
    public void reportConnectStatus(int errcode) {
        // Nothing is reported without mDevice. The auto-connect flag is 0 for a background connect
        // and 1 otherwise, and -1 goes in the third report slot.
        if (mDevice == null) {
            LogUtil.logWarn(getTAG(), " reportConnectStatus device is null");
            return;
        }

        int autoConnectFlag = (isBackConnect() ? 0 : 1);
        ReportManager.getInstance().reportConnectError(mDevice.getConnectType().toNumber(), autoConnectFlag,
                -1, errcode);
    }

    /**
     * isBackConnect
     *
     * @return {@link boolean}
     */
    public boolean isBackConnect() {
        if (mDevice == null) {
            LogUtil.logWarn(getTAG(), " reportConnectStatus device is null");
            return false;
        }

        // Background-ness depends on type. Enhanced USB follows isEncrypted, Wi-Fi P2P and hotspot
        // count as background unless the user started them, and BLE P2P counts when mOperation is
        // 1 or 3. Any other type, such as plain USB ADB or AOA, returns false.
        switch (mDevice.getConnectType()) {
            case GALDERA_USB_AOA_ENHANCED:
            case GALDERA_USB_ADB_ENHANCED:
                return mDevice.isEncrypted();
            case GALDERA_WIFI_P2P:
            case GALDERA_WIFI_HOTSPOT:
                return !mDevice.isConnectedByUser();
            case GALDERA_BLE_P2P:
                if (mOperation == 3 || mOperation == 1) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * isNeedRefreshTimeout
     *
     * @return {@link boolean}
     */
    public boolean isNeedRefreshTimeout() {
        // Default false. GaldeRaConnectorManager.isNeedRefreshTimeout returns this value for the
        // resolved connector.
        return false;
    }

    /**
     * isStillWorking
     *
     * @return {@link boolean}
     */
    public boolean isStillWorking() {
        // Default false. GaldeRaConnectorManager.isStillWorking returns this value for the
        // resolved connector.
        return false;
    }
}
