/*
 * Connects devices of the enhanced USB ADB type along the same path as UsbConnector, but keeps a
 * retry flag instead of a device list. disconnectByUser sets needRetry, while connect and error
 * code 10003 clear it. When prepareConnect runs, resolveOperation reads the flag: true reports
 * state 2, false reports state 14. connect always copies the current Bluetooth device's name and
 * MAC onto the device before handing it to the NearbyProxy singleton, and results return through
 * onProxyConnectState and onProxyConnectException.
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
import app.bluetooth.LocalDeviceManager;
import device.binding.DeviceSlot;

/**
 * usb增强连接器
 */
public class UsbEnhanceConnector extends GaldeRaBaseConnector {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile UsbEnhanceConnector instance;

    public ConnectorCallback callback;

    /**
     * Read by resolveOperation. It starts false, so the first prepareConnect reports state 14.
     */
    public boolean needRetry;

    public UsbEnhanceConnector(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取UsbEnhanceConnector实例对象
     * @param context 上下文
     * @return UsbEnhanceConnector实例对象
     */
    public static UsbEnhanceConnector getInstance(Context context) {
        // The context matters only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (UsbEnhanceConnector.class) {
                if (instance == null) {
                    instance = new UsbEnhanceConnector(context);
                }
            }
        }
        return instance;
    }

    /**
     * If callback is null the local state 13 report is skipped, but the proxy update still runs.
     */
    public final void dropDevice(AutoDevice device) {
        LogUtil.logDebug("UsbEnhanceConnector: ", "drop...");
        handleConnEvent(device, 13);
        NearbyProxy.getInstance().updateConnectState(device, 13);
    }

    public final void reportConnectError(final AutoDevice autoDevice, final int errCode, final String diagnosis) {
        // Error 10003 clears the retry flag so the next prepareConnect takes operation 1; other
        // codes leave it as it was. mDevice is not cleared here, and one event name covers every
        // failure.
        if (errCode == 10003) {
            needRetry = false;
        }
        LogUtil.logInfo("UsbEnhanceConnector: ", "received connect error msg: " + diagnosis + ", errCode: " + errCode);
        String eventName = "galdera_adb_enhanced_connect_fail";
        handleDisConnectEvent(autoDevice, errCode, diagnosis, eventName);
    }

    @Override
    public String getTAG() {
        return "UsbEnhanceConnector: ";
    }

    @Override
    public void cancelByUser(AutoDevice device, boolean isTimeOut) {
        // There is no device list to update here; state 11 is reported and the proxy disconnects.
        handleConnEvent(device, 11);
        NearbyProxy.getInstance().disConnect(device, 11);
    }

    @Override
    public boolean checkConnectType(BaseDevice baseDevice) {
        if (baseDevice == null) {
            return false;
        }
        // Only the enhanced type matches, so this connector and UsbConnector never claim the same
        // device.
        return baseDevice.getConnectType() == ConnectType.GALDERA_USB_ADB_ENHANCED;
    }

    @Override
    public void connect(AutoDevice info) {
        LogUtil.logDebug("UsbEnhanceConnector: ", "start connect");
        if (null == info) {
            LogUtil.logWarn("UsbEnhanceConnector: ", "connectDirectly info is null. ");
            return;
        }
        mDevice = info;
        // autoDevice, mDevice and info are the same object, so the alias and name set below are
        // what the proxy receives.
        final AutoDevice autoDevice = mDevice;
        // The Bluetooth details are applied with no property check, unlike UsbConnector.
        LocalDeviceManager instance = LocalDeviceManager.getInstance();
        BtDeviceInfo currentBtDeviceInfo = instance.getCurrentBtDeviceInfo();
        if (currentBtDeviceInfo != null) {
            autoDevice.setDeviceAlias(currentBtDeviceInfo.getBtName());
            autoDevice.setDeviceName(currentBtDeviceInfo.getBtMac());
        }
        // A new attempt resets the flag, so the next prepareConnect reports state 14 unless a user
        // disconnect sets it again.
        needRetry = false;
        handleConnEvent(info, 4);
        NearbyProxy.getInstance().connectDevice(mDevice, ProtocolManager.ProtocolType.GALDERA, mProxyCallback, "");
    }

    @Override
    public void disconnectByUser(AutoDevice device) {
        // 如果 不需要自动重连 则认为需要重连
        needRetry = !device.isNeedReConnect();
        handleConnEvent(device, 9);
        NearbyProxy.getInstance().disConnect(device,  9);
    }

    @Override
    public void handleConnEvent(AutoDevice info, int connState) {
        if (callback == null) {
            LogUtil.logWarn("UsbEnhanceConnector: ", "handleConnEvent mConnCallback is null.");
            return;
        }
        // When callback is null the state is not recorded either, so mCurrentState keeps its
        // earlier value.
        mCurrentState = connState;
        if (connState == 6) {
            reportConnectStatus(0);
        }
        callback.onStateChanged(info, connState);
    }

    @Override
    public void handleErrorEvent(BaseDevice info, int errCode, String errMsg) {
        if (callback == null) {
            LogUtil.logWarn("UsbEnhanceConnector: ", "handleErrorEvent mConnCallback is null.");
            return;
        }
        callback.onConnError(info, errCode, errMsg);
    }

    @Override
    public void onProxyConnectException(int code, String msg) {
        // Charged to mDevice, which still holds the last device passed to connect, because errors
        // here do not clear it.
        reportConnectError(mDevice, code, msg);
    }

    @Override
    public void onProxyConnectState(AutoDevice autoDevice, int state, String failMsg) {
        // State 0 becomes error code 0; unlike code 10003, it leaves needRetry unchanged.
        if (state == 0) {
            reportConnectError(autoDevice, 0, failMsg);
        } else {
            handleConnEvent(autoDevice, state);
        }
    }

    @Override
    public void connectByUser() {}

    @Override
    public void prepareConnect(DeviceSlot request, ConnectorCallback callback) {
        if (request == null) {
            LogUtil.logWarn("UsbEnhanceConnector: ", "foundCarDevice, request is null");
            return;
        }
        if (!(request.getDevice() instanceof AutoDevice)) {
            return;
        }
        final AutoDevice autoDevice = (AutoDevice) request.getDevice();
        this.callback = callback;
        // The request's slot is ignored; the operation comes only from needRetry.
        mOperation = resolveOperation();
        LogUtil.logInfo("UsbEnhanceConnector: ", "foundCarDevice operation= " + mOperation);
        // resolveOperation returns only 1 or 3, so the drop branch cannot be reached from this
        // call.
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

    /**
     * 获取需要连接的类型
     * @return 要连接的类型
     */
    public final int resolveOperation() {
        // needRetry true gives 3 and false gives 1.
        return needRetry ? 3 : 1;
    }
}
