package projection;

import app.bluetooth.LocalDeviceManager;

/**
 * Projection details shown on the car display.
 */
public class CarProjectionManager {
    private static volatile CarProjectionManager instance;

    public static CarProjectionManager getInstance() {
        if (instance == null) {
            synchronized (CarProjectionManager.class) {
                if (instance == null) {
                    instance = new CarProjectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * The Bluetooth name of this phone, which the car shows as the sender of what it projects.
     */
    public String getBtDeviceName() {
        return LocalDeviceManager.getInstance().getBtDeviceName();
    }
}
