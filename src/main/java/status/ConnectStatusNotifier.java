package status;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * Tells the system about the car connection of the desktop: connected when the car services
 * start, disconnected when they are cleaned up. The connect way is that of the current device,
 * 0 when there is none.
 */
public class ConnectStatusNotifier {
    private static final String TAG = "ConnectStatusNotifier";

    private static volatile ConnectStatusNotifier instance;

    public static ConnectStatusNotifier getInstance() {
        if (instance == null) {
            synchronized (ConnectStatusNotifier.class) {
                if (instance == null) {
                    instance = new ConnectStatusNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * isAbnormal marks a change caused by a failure rather than by the normal start or stop.
     */
    public void notifyConnectStatus(boolean isAbnormal, boolean isConnected, ProtocolManager.ProtocolType protocolType) {
        if (protocolType == null) {
            LogUtil.logWarn(TAG, "notifyConnectStatus: no protocol");
            return;
        }
        BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        int connectWay = device != null && device.getConnectType() != null ? device.getConnectType().toNumber() : 0;
        LogUtil.logInfo(TAG, "notifyConnectStatus connected " + isConnected + ", protocol " + protocolType);
        BigDataReporter.reportConnectStatusToMagic(protocolType.toNumber(), isConnected, connectWay, !isAbnormal);
    }
}
