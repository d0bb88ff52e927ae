/*
 * Checks that connecting a first-time device sets the reconnect flag stored for it in the device
 * preferences to false.
 */
package app.tellemex;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.prefs.PrefManager;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The connector of the car box, which keeps a reconnect flag per device.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxConnectorTest {
    @Test
    public void connectClearsTheReconnectFlagOfTheDeviceBeingConnected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BoxConnector connector = new BoxConnector(context);
        AutoDevice box = new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_BLE_P2P, false);
        box.setDeviceName("box");
        box.setFirstConnect(true);
        // The hashed device name is both the preference key and the JSON field inside the stored
        // value.
        String key = connector.hashDeviceKey("box");
        // Seeds the flag as true, so a false read afterwards can only come from connect.
        PrefManager.putDeviceString(context, key, new JSONObject().put(key, true).toString());

        connector.connect(box);

        // An empty default would make JSONObject throw, so the entry must still exist after
        // connect.
        assertFalse(new JSONObject(PrefManager.getDeviceString(context, key, "")).getBoolean(key));
    }
}
