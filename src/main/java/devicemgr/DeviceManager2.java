package devicemgr;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.device.DisConnectCallback;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * The car connection as the notification and the agreement pages see it: the current device and
 * its connect type, connecting and disconnecting, and connect state listeners. The devices and
 * the connection are kept by HonorAutoDeviceManager.
 */
public class DeviceManager2 {
    private static final String TAG = "DeviceManager2";

    private static final DeviceManager2 INSTANCE = new DeviceManager2();

    private DeviceManager2() {
    }

    public static DeviceManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * The connected device, or null when none is connected.
     */
    public BaseDevice getCurrentDevice() {
        return HonorAutoDeviceManager.getInstance().getCurrentDevice();
    }

    /**
     * How the current (or connecting) device is connected; NONE without one.
     */
    public ConnectType getCurrentConnectType() {
        return HonorAutoDeviceManager.getInstance().getCurrentConnectType();
    }

    /**
     * Ends the current connection at the user's request.
     *
     * @param callback told about the result, or null
     */
    public void disconnectByUser(BaseDevice device, DisConnectCallback callback) {
        HonorAutoDeviceManager.getInstance().disconnectByUser(device, callback);
    }

    /**
     * Registers the listener for devices of the protocol; it hears the current state at once.
     */
    public void registerConnectStateListener(DeviceConnectStateListener listener,
            ProtocolManager.ProtocolType protocolType) {
        HonorAutoDeviceManager.getInstance().registerStateListener(listener, protocolType);
    }

    /**
     * Switches automatic connecting to known cars on or off; on, a known car in reach is
     * connected.
     */
    public void startConnect(boolean enable) {
        LogUtil.logInfo(TAG, "startConnect " + enable);
        HonorAutoDeviceManager.getInstance().setAutoConnect(enable);
    }

    /**
     * The user agreement was accepted or withdrawn. Withdrawn, the phone stops announcing itself
     * to cars; accepting starts that again through the agreement pages.
     */
    public void onAgreementStatusChanged(boolean agreed) {
        LogUtil.logInfo(TAG, "onAgreementStatusChanged " + agreed);
        if (!agreed) {
            HonorAutoDeviceManager.getInstance().setSignalEnabled(false);
        }
    }
}
