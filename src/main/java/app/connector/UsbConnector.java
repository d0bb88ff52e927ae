/*
 * Connects USB devices of the AOA and ADB connect types. prepareConnect stores the callback,
 * records the device in devices and, from the request's slot value, either reports a state or
 * drops the device. connect then reports state 4 and hands the device to the NearbyProxy
 * singleton, whose results come back through onProxyConnectState and onProxyConnectException.
 * Every state report goes through handleConnEvent, which does nothing until prepareConnect has set
 * callback, so prepareConnect must run first for any state to reach the listener.
 */
package app.connector;

import android.content.Context;

import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaBaseConnector;

import app.nearby.NearbyProxy;
import app.devicedb.PropertyUtils;
import app.bluetooth.LocalDeviceManager;
import device.binding.DeviceSlot;

import java.util.ArrayList;

/**
 * 接入usb连接器
 */
public class UsbConnector extends GaldeRaBaseConnector {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile UsbConnector instance;

    /**
     * Devices seen by prepareConnect, each held at most once; cancelByUser removes one and a proxy
     * state of 0 clears them all.
     */
    public final ArrayList<AutoDevice> devices = new ArrayList<>();

    /**
     * Set by prepareConnect; while null, handleConnEvent and handleErrorEvent log a warning and
     * return without reporting anything.
     */
    public ConnectorCallback callback;

    public UsbConnector(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取UsbConnector实例对象
     * @param context 上下文
     * @return UsbConnector实例对象
     */
    public static UsbConnector getInstance(Context context) {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances. The context is used
        // only on the first call, and later calls get the existing instance whatever context they
        // pass.
        if (instance == null) {
            synchronized (UsbConnector.class) {
                if (instance == null) {
                    instance = new UsbConnector(context);
                }
            }
        }
        return instance;
    }

    /**
     * The local report is skipped when callback is null, but the proxy is still told about state
     * 13.
     */
    public final void dropDevice(AutoDevice device) {
        LogUtil.logDebug("UsbConnector: ", "drop...");
        handleConnEvent(device, 13);
        NearbyProxy.getInstance().updateConnectState(device, 13);
    }

    public final void reportConnectError(final AutoDevice autoDevice, final int errCode, final String diagnosis) {
        LogUtil.logInfo("UsbConnector: ", "received connect error msg: " + diagnosis + ", errCode: " + errCode);
        String eventName;
        // The failure event name depends on the connect type: AOA gets the AOA name, and any other
        // type, including a null device, gets the ADB name.
        if (autoDevice != null && autoDevice.getConnectType() == ConnectType.GALDERA_USB_AOA) {
            eventName = "galdera_aoa_connect_fail";
        } else {
            eventName = "galdera_adb_connect_fail";
        }
        handleDisConnectEvent(autoDevice, errCode, diagnosis, eventName);
        // After the failure is reported the current device is cleared, so an
        // onProxyConnectException before the next connect passes null as the device.
        mDevice = null;
    }

    @Override
    public String getTAG() {
        return "UsbConnector: ";
    }

    @Override
    public void cancelByUser(AutoDevice device, boolean isTimeOut) {
        // The device leaves the tracked list before state 11 is reported locally and the proxy
        // disconnects it.
        if (devices.size() > 0) {
            devices.remove(device);
        }
        handleConnEvent(device, 11);
        NearbyProxy.getInstance().disConnect(device, 11);
    }

    @Override
    public boolean checkConnectType(BaseDevice baseDevice) {
        if (baseDevice == null) {
            return false;
        }
        ConnectType connectType = baseDevice.getConnectType();
        // Matches only these two types; the enhanced ADB type is claimed by UsbEnhanceConnector
        // instead.
        return connectType == ConnectType.GALDERA_USB_AOA || connectType == ConnectType.GALDERA_USB_ADB;
    }

    @Override
    public void connect(AutoDevice info) {
        LogUtil.logDebug("UsbConnector: ", "start connect");
        if (null == info) {
            LogUtil.logWarn("UsbConnector: ", "connectDirectly info is null. ");
            return;
        }
        // Stored before any other step so that later proxy callbacks and reportConnectError refer
        // to this device.
        mDevice = info;
        // Only when this system property reads 1 are the device's alias and name replaced by the
        // current Bluetooth device's name and MAC address; with no current Bluetooth device they
        // stay unchanged.
        if (PropertyUtils.getProperty("mscw.sys.auto.galdera.aoa.enhanced") == 1) {
            LocalDeviceManager instance = LocalDeviceManager.getInstance();
            BtDeviceInfo currentBtDeviceInfo = instance.getCurrentBtDeviceInfo();
            if (currentBtDeviceInfo != null) {
                mDevice.setDeviceAlias(currentBtDeviceInfo.getBtName());
                mDevice.setDeviceName(currentBtDeviceInfo.getBtMac());
            }
        }
        // State 4 is reported before the proxy call, so the listener sees it ahead of any state
        // the proxy reports through mProxyCallback.
        handleConnEvent(info, 4);
        NearbyProxy.getInstance().connectDevice(mDevice, ProtocolManager.ProtocolType.GALDERA, mProxyCallback, "");
    }

    @Override
    public void disconnectByUser(AutoDevice device) {
        // Reports state 9 locally, then disconnects through the proxy with the same state; unlike
        // cancelByUser, the device stays in devices.
        handleConnEvent(device, 9);
        NearbyProxy.getInstance().disConnect(device, 9);
    }

    @Override
    public void handleConnEvent(AutoDevice info, int connState) {
        if (callback == null) {
            LogUtil.logWarn("UsbConnector: ", "handleConnEvent mConnCallback is null.");
            return;
        }
        // The state is recorded only when a callback exists, so states sent before prepareConnect
        // are lost, not just unreported.
        mCurrentState = connState;
        // State 6 also triggers reportConnectStatus(0) in the base class before the listener is
        // told.
        if (connState == 6) {
            reportConnectStatus(0);
        }
        callback.onStateChanged(info, connState);
    }

    @Override
    public void handleErrorEvent(BaseDevice info, int errCode, String errMsg) {
        if (callback == null) {
            LogUtil.logWarn("UsbConnector: ", "handleErrorEvent mConnCallback is null.");
            return;
        }
        callback.onConnError(info, errCode, errMsg);
    }

    @Override
    public void onProxyConnectException(int code, String msg) {
        // Exceptions carry no device, so the error is charged to mDevice, which may be null after
        // an earlier error.
        reportConnectError(mDevice, code, msg);
    }

    @Override
    public void onProxyConnectState(AutoDevice autoDevice, int state, String failMsg) {
        // State 0 counts as a failure: it goes through reportConnectError with code 0, which
        // clears mDevice, and then the tracked list is emptied. Any other state is forwarded
        // unchanged.
        if (state == 0) {
            reportConnectError(autoDevice, 0, failMsg);
            devices.clear();
        } else {
            handleConnEvent(autoDevice, state);
        }
    }

    @Override
    public void prepareConnect(DeviceSlot request, ConnectorCallback callback) {
        // A null request or a device that is not an AutoDevice leaves callback and devices
        // untouched.
        if (request == null) {
            LogUtil.logWarn("UsbConnector: ", "foundCarDevice request is null");
            return;
        }
        if (!(request.getDevice() instanceof AutoDevice)) {
            return;
        }
        // Replaced on every valid request, so the most recent caller receives all later events.
        this.callback = callback;
        final AutoDevice autoDevice = (AutoDevice) request.getDevice();
        if (!devices.contains(autoDevice)) {
            devices.add(autoDevice);
        }
        // The slot value picks the action: 1 reports state 14, 3 reports state 2, and any other
        // value, for example 0, goes to dropDevice, which reports state 13 and tells the proxy.
        mOperation = request.getSlot();
        switch (mOperation) {
            case 1:
                handleConnEvent(autoDevice, 14);
                break;
            case 3:
                handleConnEvent(autoDevice, 2);
                break;
            default:
                dropDevice(autoDevice);
        }
    }
}
