package lib.base.device.framework.connect;

import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * Steps of one device connection started through DeviceManager.connectDevice, in the order the
 * connection dialog goes through them.
 */
public abstract class DeviceConnectListener {
    /**
     * The device asks to connect; the connection dialog opens.
     */
    public abstract void onDeviceConnecting(BaseDevice device);

    /**
     * The device waits for the user to accept the connection.
     */
    public abstract void onDeviceDisconnected(BaseDevice device);

    /**
     * The user has to type the PIN code the car shows.
     */
    public abstract void onConnectCancelled();

    /**
     * The link is being set up; the dialog waits for it.
     */
    public abstract void onConnectFailed();

    /**
     * The link is set up; the connection dialog closes.
     */
    public abstract void onPairingRequired();

    /**
     * The connection is established and ready for use.
     */
    public abstract void onConnectSuccess();

    /**
     * The connection ended; the connection dialog closes.
     */
    public abstract void onIdle();

    /**
     * The connection failed with the error code.
     */
    public abstract void onError(int code, String errorInfo);
}
