/*
 * Adapts the framework's operation callback to generic success and failure methods;
 * DeviceManager.unbind hands it to the app's device manager, so unbind results arrive here.
 */
package lib.auto.service.framework.manager;

import com.hihonor.autoservice.framework.device.DeviceOperationCallback;

/**
 * Result of a device operation such as unbinding.
 */
public abstract class ProxyCallback implements DeviceOperationCallback {
    public abstract void onSuccess();

    public abstract void onFailure(int errorCode, String reason);

    @Override
    public void onOperationSuccess() {
        onSuccess();
    }

    @Override
    public void onOperationFailed(int errorCode, String reason) {
        onFailure(errorCode, reason);
    }
}
