package lib.auto.common.module.connection;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;

import galdera.connect.GaldeRaConnectViewManager;

/**
 * Starts and ends the user's GaldeRa connection, through the GaldeRa connect view manager.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a user connection to the device over the connect type.
     *
     * @param byNotification whether the user started it from the notification
     * @param byGuide whether the user started it from a connect guide
     */
    public void connect(AutoDevice device, ConnectType connectType, boolean byNotification, boolean byGuide) {
        GaldeRaConnectViewManager.getInstance().connectByUser(device, connectType, byNotification, byGuide);
    }

    /**
     * Ends the current connection at the user's request.
     */
    public void disconnect() {
        GaldeRaConnectViewManager.getInstance().enableAutoConnect();
    }
}
