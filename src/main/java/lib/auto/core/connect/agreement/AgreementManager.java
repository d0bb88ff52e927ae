package lib.auto.core.connect.agreement;

import app.bluetooth.LocalDeviceManager;

/**
 * Search step of the smart-cabin connect guide. The search for the car runs over Bluetooth, so it
 * is in progress while Bluetooth is on, and starting it switches Bluetooth on.
 */
public class AgreementManager {
    private static final AgreementManager INSTANCE = new AgreementManager();

    private AgreementManager() {
    }

    public static AgreementManager getInstance() {
        return INSTANCE;
    }

    public boolean isInProgress() {
        return LocalDeviceManager.getInstance().isBtEnabled();
    }

    public void start() {
        LocalDeviceManager.getInstance().startBtDiscovery();
    }
}
