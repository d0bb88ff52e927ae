/*
 * Adapts the device framework's operation callback for unbinding: each framework result is
 * forwarded, with its error code and reason, to the matching abstract unbind method that
 * subclasses implement.
 */
package lib.auto.service.device.manager;

import com.hihonor.autoservice.framework.device.DeviceOperationCallback;

/**
 * Result of unbinding a device.
 */
public abstract class ProxyCallback implements DeviceOperationCallback {
    public abstract void onUnbindSuccess();

    public abstract void onUnbindFailed(int errorCode, String reason);

    @Override
    public void onOperationSuccess() {
        onUnbindSuccess();
    }

    @Override
    public void onOperationFailed(int errorCode, String reason) {
        onUnbindFailed(errorCode, reason);
    }
}
