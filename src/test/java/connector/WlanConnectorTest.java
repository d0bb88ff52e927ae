/*
 * Drives WlanConnector through prepare, user cancel and a late proxy state report. It records
 * every state the connector reports, to show that the report arriving after the cancel still
 * reaches the callback.
 */
package connector;

import static org.junit.Assert.assertEquals;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.framework.deviceaccess.connector.ConnectorCallback;

import device.binding.DeviceSlot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Wi-Fi P2P connector of the car link, fed the states the nearby proxy reports.
 */
@RunWith(RobolectricTestRunner.class)
public class WlanConnectorTest {
    @Test
    public void connectedStateAfterUserCancelIsStillReported() {
        WlanConnector connector = new WlanConnector(RuntimeEnvironment.getApplication());
        AutoDevice car = new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, false);
        // Collects every state the connector reports, in the order it reports them.
        List<Integer> states = new ArrayList<>();
        connector.prepareConnect(new DeviceSlot(car, 3), new ConnectorCallback() {
            @Override
            public void onStateChanged(BaseDevice device, int state) {
                states.add(state);
            }

            // Errors are not recorded; the test follows states only.
            @Override
            public void onConnError(BaseDevice device, int errCode, String data) {
            }
        });

        connector.cancelByUser(car, false);
        connector.onProxyConnectState(car, 6, "");

        // The 2 and 11 come from the calls before the proxy report, and the trailing 6 shows the
        // report after the cancel is not swallowed.
        assertEquals(Arrays.asList(2, 11, 6), states);
    }
}
