package lib.auto.core.device;

import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;

import app.devicemgr.HonorAutoDeviceManager;
import lib.auto.base.util.AppLogger;
import lib.auto.service.proxy.callback.ProxyCallback;

/**
 * Device operations of the smart-cabin device list, run by the app's device manager.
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
     * Unbinds the device. The callback hears the result; a request that cannot be started is
     * reported to it as a failure with the returned code.
     */
    public void unpair(BaseDevice device, ProxyCallback callback) {
        int result = HonorAutoDeviceManager.getInstance().unbindDevice(device, new DeviceOperationCallback() {
            @Override
            public void onOperationSuccess() {
                callback.onProxySuccess();
            }

            @Override
            public void onOperationFailed(int errorCode, String reason) {
                callback.onProxyFailed(errorCode, reason);
            }
        });
        if (result != 0) {
            AppLogger.warn(TAG, "unpair failed, errorCode: " + result);
            callback.onProxyFailed(result, "unbind not started");
        }
    }
}
