/*
 * Ties the service lifecycle of the car connection to device connection-state events, through one
 * shared instance. init stores the context and registers a listener for MAGIC_LINK state changes.
 * It then starts the adapter and manager and, if the config flag allows, the protocol. The
 * listener starts services when the state becomes connected and stops them when it becomes
 * disconnected. setupServices records the device's protocol type, and teardownServices later
 * branches on that value. release undoes init, but it does not stop running services itself.
 */
package app.cabin;

import android.content.Context;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.audio.CarAudioManager;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;
import com.hihonor.autoservice.service.media.MediaDataTransferManager;

import app.zenvolio.ZenvoLioManager;
import app.address.ZenvoLioAdapter;
import app.bluetooth.BtManagerProxy;
import app.bluetooth.LocalDeviceManager;
import app.callservice.CallServiceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.pelnetro.transfer.ThirdAppSdkManager;
import app.renvetro.ReminderManager;
import veltelio.VelteLioManager;

public class SmartCabinManager {

    private static final String TAG = "SmartCabinMgr:";

    /**
     * Used only to guard creation of the singleton in getInstance.
     */
    public static final Object lock = new Object();

    /**
     * Marked volatile so that the unlocked read in getInstance sees a fully built object.
     */
    public static volatile SmartCabinManager instance;

    /**
     * Makes repeated init calls no-ops; release clears it so init can run again.
     */
    public boolean initialized = false;

    public Context context = null;

    /**
     * Uses double-checked creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static SmartCabinManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SmartCabinManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        initialized = false;
        context = null;
        HonorAutoDeviceManager.getInstance().unregisterStateListener(connectStateListener,
                ProtocolManager.ProtocolType.MAGIC_LINK);
        ZenvoLioAdapter.getInstance().release();
        ZenvoLioManager.getInstance().deInit();
    }

    /**
     * Starts as MAGIC_LINK and is overwritten on each setupServices. If the last connected device
     * reported another type, teardownServices does nothing.
     */
    public ProtocolManager.ProtocolType protocolType = ProtocolManager.ProtocolType.MAGIC_LINK;

    public DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceKey, int previousState, int state, String errMsg) {
            LogUtils.logInfo(TAG, "DeviceState connect state: " + state + ", previousState:" + previousState);
            // Repeated reports of the same state are dropped, so one transition never starts or
            // stops services twice.
            if (previousState == state) {
                LogUtils.logWarn(TAG, "onStateChange state not change.");
                return;
            }

            // 10: connected, 0: disconnected
            if (state == 10) {
                setupServices();
            } else if (state == 0) {
                teardownServices();
            } else {
                LogUtils.logInfo(TAG, "other connect state: " + state);
            }
        }
    };

    /**
     * Returns early when no connected device is found, which leaves protocolType unchanged.
     */
    public final void setupServices() {
        BaseDevice device = HonorAutoDeviceManager.getInstance().getConnectedMagicLinkDevice();
        if (device == null) {
            LogUtils.logWarn(TAG, "device is null return.");
            return;
        }
        LogUtils.logInfo(TAG, "device ability:" + device.getDeviceCategory());

        // Recorded before the switch so that teardownServices later matches the protocol that was
        // actually set up.
        protocolType = device.getProtocolType();
        switch (protocolType) {
            case MAGIC_LINK:
                CallServiceManager.getInstance().init(context, device.getDeviceName());
                MediaDataTransferManager.getInstance().init(context);
                // Each optional service starts only when the device manager reports the given
                // feature code as supported on the current connection.
                if (isFeatureSupported(901)) {
                    ThirdAppSdkManager.getInstance().init(context);
                }
                if (isFeatureSupported(910)) {
                    ReminderManager.getInstance().init(context);
                }
                if (isFeatureSupported(902)) {
                    DesktopFusionManager.getInstance().init(context);
                }

                LogUtils.logWarn(TAG, "phone and car already success");
                // The Bluetooth proxy may be absent, and then the bonded-device scan for this
                // device name is skipped.
                BtManagerProxy btProxy = LocalDeviceManager.getInstance().getBtProxy();
                if (btProxy != null) {
                    LogUtils.logInfo(TAG, "delete remote bt pair info");
                    btProxy.scanBondedDevice(device.getDeviceName());
                }
                break;
            default:
                break;
        }
    }

    public final boolean isFeatureSupported(int featureType) {
        // Delegates the whole decision to the device manager, passing the feature code unchanged.
        return HonorAutoDeviceManager.getInstance().isMagicLinkConnected(featureType);
    }

    public final void teardownServices() {
        switch (protocolType) {
            case MAGIC_LINK:
                CallServiceManager.getInstance().reset();
                MediaDataTransferManager.getInstance().deInit();
                ThirdAppSdkManager.getInstance().release();
                DesktopFusionManager.getInstance().deInit();
                CarAudioManager.getInstance().release();
                break;
            default:
                break;
        }
    }

    public void init(Context context) {
        if (initialized) {
            LogUtils.logInfo(TAG, "already inited");
            return;
        }
        LogUtils.logInfo(TAG, "init smart cabin manager");
        initialized = true;
        // The context is stored before the listener is registered, so a connect event that arrives
        // right away still passes a non-null context to the services.
        this.context = context;

        HonorAutoDeviceManager.getInstance().registerStateListener(
                connectStateListener, ProtocolManager.ProtocolType.MAGIC_LINK);

        ZenvoLioAdapter.getInstance().init(this.context);
        ZenvoLioManager.getInstance().init(this.context);

        // The protocol is started only when the static config flag is set. The rest of init runs
        // either way.
        if (VelteLioConfig.MAGIC_WINDOW_ENABLED) {
            VelteLioManager.getInstance().initProtocol(ProtocolManager.ProtocolType.MAGIC_LINK);
        }
    }
}
