package lib.base.device.framework.connect;

import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.ConnectCallback;

import app.devicemgr.HonorAutoDeviceManager;
import app.logging.HnLogger;

/**
 * Starts device connections through the app's device manager and reports their steps to a
 * DeviceConnectListener.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    private static final DeviceManager INSTANCE = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts connecting the device. A null device is not connected and the listener hears that
     * the connection failed.
     *
     * @return the session id of the connection, -1 when none was started
     */
    public int connectDevice(BaseDevice device, DeviceConnectListener listener) {
        if (device == null) {
            HnLogger.warn(TAG, "connectDevice, device is null");
            listener.onError(-1, "device is null");
            return -1;
        }
        return HonorAutoDeviceManager.getInstance().prepareConnect(device, new ConnectCallback() {
            @Override
            public void onConnStarted() {
                listener.onConnectFailed();
            }

            @Override
            public void onConnInitialized(BaseDevice baseDevice) {
                HnLogger.info(TAG, "connection initialized");
            }

            @Override
            public void onUserResponseRequired(BaseDevice baseDevice) {
                listener.onDeviceConnecting(baseDevice);
                listener.onDeviceDisconnected(baseDevice);
            }

            @Override
            public void onPinCodeRequired() {
                listener.onConnectCancelled();
            }

            @Override
            public void onConnEstablished() {
                listener.onPairingRequired();
                listener.onConnectSuccess();
            }

            @Override
            public void onDisConnected() {
                listener.onIdle();
            }

            @Override
            public void onConnError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }
}
