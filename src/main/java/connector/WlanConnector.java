/*
 * Drives the connection lifecycle for devices whose connect type is GALDERA_WIFI_P2P, on top of
 * GaldeRaBaseConnector. prepareConnect records the slot and callback, then either emits a state or
 * drops the link. connect hands the device to NearbyProxy with mProxyCallback, and proxy results
 * come back through onProxyConnectState, onProxyDeviceLost and onProxyConnectException. State
 * changes flow through handleConnEvent, which stores mCurrentState and forwards it to the saved
 * ConnectorCallback, so prepareConnect must run first or states are dropped with a warning. A
 * "wlan_device" preference set collects the names of devices the user disconnected without needing
 * a reconnect; state 6 removes the current device's name.
 */
package connector;

import android.content.Context;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaBaseConnector;

import app.nearby.NearbyProxy;
import app.prefs.PrefManager;
import device.binding.DeviceSlot;

import java.util.List;

/**
 * Handles GaldeRa over Wi-Fi P2P. Only devices of that connect type pass checkConnectType.
 */
public class WlanConnector extends GaldeRaBaseConnector {
    public static volatile WlanConnector instance;
    /**
     * Set in prepareConnect and null until then; while null, handleConnEvent and handleErrorEvent
     * log and discard events.
     */
    public ConnectorCallback connectorCallback;

    public WlanConnector(Context context) {
        this.mContext = context;
    }

    /**
     * The context is used only when the first instance is built; later calls return that instance
     * whatever context they pass.
     */
    public static WlanConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (WlanConnector.class) {
                if (instance == null) {
                    instance = new WlanConnector(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean checkConnectType(BaseDevice device) {
        if (device == null) {
            return false;
        }
        return device.getConnectType() == ConnectType.GALDERA_WIFI_P2P;
    }

    @Override
    public void prepareConnect(DeviceSlot request, ConnectorCallback callback) {
        if (request == null) {
            LogUtil.logWarn(getTAG(), "foundCarDevice, request is null");
            return;
        }

        // The slot chooses the path below: 3 emits state 2, 1 emits state 14, and any other value
        // drops the connection. For example, slot 3 leads to handleConnEvent(info, 2) and a
        // return.
        mOperation = request.getSlot();

        connectorCallback = callback;
        // The callback is already replaced at this point, so a request whose device is not an
        // AutoDevice still swaps the callback but emits no state.
        if (!(request.getDevice() instanceof AutoDevice)) {
            return;
        }
        AutoDevice info = (AutoDevice) request.getDevice();
        if (mOperation == 3) {
            handleConnEvent(info, 2);
            return;
        }

        if (mOperation == 1) {
            handleConnEvent(info, 14);
            // 非首次连接
            if (!info.isFirstConnect()) {
                BigDataReporter.reportResult(0);
                BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.AUTO.toNumber(),
                    info.getConnectType().toNumber());
            }
        } else {
            dropConnect(info);
        }
    }

    /**
     * State 13 goes both to the local callback and to NearbyProxy, so each side sees the drop.
     */
    public final void dropConnect(AutoDevice info) {
        LogUtil.logDebug(getTAG(), "drop...");
        handleConnEvent(info, 13);
        NearbyProxy.getInstance().updateConnectState(info, 13);
    }

    @Override
    public void connect(AutoDevice info) {

        LogUtil.logAutoConnect(getTAG(), "start connect");
        if (info == null) {
            LogUtil.logAutoConnect(getTAG(), "info is null.");
            return;
        }

        // On a first connect, the encryption flag is copied from the first record NearbyProxy
        // returns for this device name; a null or empty list leaves the flag as it was.
        if (info.isFirstConnect()) {
            List<BaseDevice> list = NearbyProxy.getInstance()
                .queryAutoInfo(info.getDeviceName());
            if (list != null && list.size() >= 1) {
                info.setEncrypted(list.get(0).isEncrypted());
            }
        }

        // Stored before connecting so that onProxyConnectException and the state 6 cleanup know
        // which device is in play.
        mDevice = info;

        handleConnEvent(info, 4);

        NearbyProxy.getInstance().connectDevice(info, ProtocolManager.ProtocolType.GALDERA, mProxyCallback, "");
    }

    @Override
    public void disconnectByUser(AutoDevice info) {
        // Only devices that do not need a reconnect have their name added to the "wlan_device"
        // set.
        if (!info.isNeedReConnect()) {
            PrefManager.addToStringSet(mContext, "wlan_device", info.getDeviceName());
        }
        handleConnEvent(info, 9);
        NearbyProxy.getInstance().disConnect(info, 9);
    }

    @Override
    public void cancelByUser(AutoDevice info, boolean force) {
        // Clearing mDevice means a later state 6 removes no name, and onProxyConnectException then
        // reports against null.
        mDevice = null;
        handleConnEvent(info, 11);
        NearbyProxy.getInstance().disConnect(info, 11);
    }

    @Override
    public int getConnectTimeout(BaseDevice device) {
        return getWirelessConnectTimeout(device);
    }

    @Override
    public void handleConnEvent(AutoDevice device, int state) {
        if (connectorCallback == null) {
            LogUtil.logWarn(getTAG(), "handleConnEvent mConnCallback is null.");
            return;
        }
        mCurrentState = state;
        connectorCallback.onStateChanged(device, mCurrentState);
        // On state 6, the name of the device set by connect() is removed, if one is set.
        if (mCurrentState == 6) {
            if (mDevice != null) {
                PrefManager.removeFromStringSet(mContext, "wlan_device", mDevice.getDeviceName());
            }

            // Connect status 0 is reported only on state 6, after the callback has been told.
            reportConnectStatus(0);
        }
    }

    @Override
    public String getTAG() {
        return "WlanConnector: ";
    }

    public final void handleConnectError(AutoDevice device, int result, String errMsg) {
        LogUtil.logInfo(getTAG(), "received connect error msg: " + errMsg + ", errCode: " + result);
        // Routed through the shared disconnect handling under the "galdera_wlan_connect_fail" key.
        handleDisConnectEvent(device, result, errMsg, "galdera_wlan_connect_fail");
    }

    @Override
    public void handleErrorEvent(BaseDevice deviceInfo, int errorCode, String message) {
        if (connectorCallback == null) {
            LogUtil.logWarn(getTAG(), "handleErrorEvent mConnCallback is null.");
            return;
        }
        connectorCallback.onConnError(deviceInfo, errorCode, message);
    }

    @Override
    public void onProxyDeviceLost(BaseDevice device) {
        // The cast requires an AutoDevice; any other BaseDevice throws ClassCastException.
        handleConnEvent((AutoDevice) device, 12);
    }

    @Override
    public void onProxyConnectState(AutoDevice deviceInfo, int state, String result) {
        // State 0 from the proxy counts as failure and goes to handleConnectError with error code
        // 0 and the result text; every other state is forwarded unchanged.
        if (state == 0) {
            handleConnectError(deviceInfo, 0, result);
        } else {
            handleConnEvent(deviceInfo, state);
        }
    }

    @Override
    public void onProxyConnectException(int state, String result) {
        handleConnectError(mDevice, state, result);
    }
}
