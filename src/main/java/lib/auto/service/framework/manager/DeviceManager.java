package lib.auto.service.framework.manager;

import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DisConnectCallback;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.Map;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * Devices of the smart-cabin screens, kept and connected by the app's device manager.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Known devices by device id.
     */
    public Map<String, BaseDevice> getDevices() {
        return HonorAutoDeviceManager.getInstance().getDeviceMap();
    }

    /**
     * Registers the listener for devices of the protocol type; it hears the current state at once.
     */
    public void registerListener(DeviceStateListener listener, ProtocolManager.ProtocolType protocolType) {
        HonorAutoDeviceManager.getInstance().registerStateListener(listener, protocolType);
    }

    public void unregisterListener(DeviceStateListener listener, ProtocolManager.ProtocolType protocolType) {
        HonorAutoDeviceManager.getInstance().unregisterStateListener(listener, protocolType);
    }

    /**
     * Ends the current connection at the user's request.
     *
     * @param callback told about the result, or null
     */
    public void disconnect(MagicLinkDevice device, DisConnectCallback callback) {
        HonorAutoDeviceManager.getInstance().disconnectByUser(device, callback);
    }

    /**
     * Unbinds the device.
     *
     * @return 0 when the request was started, 1 for a device without an id
     */
    public int unbind(MagicLinkDevice device, ProxyCallback callback) {
        return HonorAutoDeviceManager.getInstance().unbindDevice(device, callback);
    }
}
