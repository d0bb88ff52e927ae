package lib.auto.core.carlife.connect;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;

import galdera.connect.GaldeRaConnectViewManager;
import lib.auto.base.util.AppLogger;

/**
 * Connects the phone to car-life boxes and reports the boxes found, through the GaldeRa connect
 * view manager.
 */
public class CarLifeConnectManager {
    private static final String TAG = "CarLifeConnectManager";
    private static final CarLifeConnectManager INSTANCE = new CarLifeConnectManager();

    private CarLifeConnectManager() {
    }

    public static CarLifeConnectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a listener for found devices. It is told about the current device at once.
     */
    public void addBoxListener(BoxDeviceListener listener) {
        GaldeRaConnectViewManager.getInstance().addFindObserver(listener);
    }

    public void removeBoxListener(BoxDeviceListener listener) {
        GaldeRaConnectViewManager.getInstance().removeFindObserver(listener);
    }

    /**
     * Connects the box found last over BLE P2P without asking the user, as when the user has
     * chosen not to be asked again.
     */
    public void connectBoxDirectly() {
        BaseDevice device = GaldeRaConnectViewManager.getInstance().getCurrentDevice();
        if (device == null) {
            AppLogger.warn(TAG, "connectBoxDirectly, no box device found");
            return;
        }
        GaldeRaConnectViewManager.getInstance().connectByUser(device, ConnectType.GALDERA_BLE_P2P, false, true);
    }

    /**
     * Starts a user connection to the device.
     *
     * @param byNotification whether the user started it from the notification
     * @param byGuide whether the user started it from a connect guide
     */
    public void connectDevice(AutoDevice device, ConnectType connectType, boolean byNotification,
            boolean byGuide) {
        GaldeRaConnectViewManager.getInstance().connectByUser(device, connectType, byNotification, byGuide);
    }

    /**
     * Declines the pending connection of the device.
     */
    public void disconnectDevice(AutoDevice device, boolean needToHome) {
        GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(device, needToHome);
    }
}
