/*
 * Tests the singleton connect manager by setting its package-visible fields directly and calling
 * its focus, connect, disconnect and state methods. After each test, connState, currentDevice,
 * stateListener and pinAttempts go back to zero or null, so the tests do not see each other's
 * state. Focus is checked through LanlaLioManager, which returns the request stored for a connect
 * type together with its device.
 */
package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hihonor.autoservice.framework.connectmgmt.ConnStateListener;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanlalio.LanlaLioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connect manager's focus, refusal and failure rules, on the instance the application's start
 * initialises.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectManagerTest {
    private final DeviceConnectManager manager = DeviceConnectManager.getInstance();

    /**
     * Each call builds a new device, so two icce() calls in one test give different objects.
     */
    private static AutoDevice icce() {
        return new AutoDevice(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, false);
    }

    /**
     * A MagicLinkDevice is built empty, and its protocol and connect type are assigned as fields.
     */
    private static MagicLinkDevice magicLink() {
        MagicLinkDevice device = new MagicLinkDevice();
        device.protocolType = ProtocolType.MAGIC_LINK;
        device.connectType = ConnectType.MAGICLINK;
        return device;
    }

    @After
    public void resetManager() {
        manager.connState = 0;
        manager.currentDevice = null;
        manager.stateListener = null;
        manager.pinAttempts = 0;
    }

    @Test
    public void focusHolderDecidesPendingUpdatesAndLaterRequests() {
        AutoDevice holder = icce();
        MagicLinkDevice other = magicLink();
        try {
            // The first request is granted, so the ICCE device holds focus.
            assertTrue(manager.requestFocus(holder, 1));
            // An update for the holder's connect type gives 0; an update for another type, on the
            // next line, gives 2003.
            assertEquals(0, manager.updateFocus(true, ConnectType.ICCE_BLE_P2P.toNumber()));
            assertEquals(2003, manager.updateFocus(true, ConnectType.MAGICLINK.toNumber()));
            // A second device is only queued behind the holder.
            assertFalse(manager.requestFocus(other, 0));
            // The request stored under the ICCE type still carries the holder, not the queued
            // device.
            assertEquals(holder,
                    LanlaLioManager.getInstance().getRequestByType(ConnectType.ICCE_BLE_P2P.toNumber()).getDevice());
        } finally {
            // The queued request goes first, so releasing the holder promotes nothing.
            LanlaLioManager.getInstance().abandonFocus(other);
            LanlaLioManager.getInstance().abandonFocus(holder);
        }
        // With both devices released, no request remains for the ICCE type.
        assertNull(LanlaLioManager.getInstance().getRequestByType(ConnectType.ICCE_BLE_P2P.toNumber()));
    }

    @Test
    public void connectAndDisconnectRefuseBadRequestsAndBusyStates() {
        // A null device gives 2001, and a device without a protocol type gives 2002.
        assertEquals(2001, manager.connect(null, null));
        assertEquals(2002, manager.connect(new AutoDevice(null, ConnectType.ICCE_BLE_P2P, false), null));
        // With no current device after the reset, a disconnect gives 2003.
        assertEquals(2003, manager.disconnect(icce()));

        // From state 4 on a connect is under way, except a state 9 held for over a minute.
        manager.updateCurrentState(4);
        assertEquals(2003, manager.connect(icce(), null));
        manager.updateCurrentState(9);
        // Right after state 9 is entered this returns true.
        assertTrue(manager.isConnectTimedOut());
        // Moving stateTimestamp 61000 ms back, past the minute, makes the same call return false.
        manager.stateTimestamp = System.currentTimeMillis() - 61000;
        assertFalse(manager.isConnectTimedOut());
    }

    @Test
    public void stateUpdatesAndFailuresFollowTheirRules() {
        List<String> heard = new ArrayList<>();
        // Each callback is recorded as text, so the order of state and error calls can be compared
        // as one list.
        manager.stateListener = new ConnStateListener() {
            @Override
            public void onConnStateChange(BaseDevice device, int state) {
                heard.add("state " + state);
            }

            @Override
            public void onConnError(BaseDevice device, int state, String errorMsg) {
                heard.add("error " + state);
            }
        };
        AutoDevice current = icce();
        // Set directly, so updateConnState compares against this device without any connect.
        manager.currentDevice = current;

        // A repeated state, a null device and a device of another connect type are ignored.
        manager.updateConnState(current, 0);
        manager.updateConnState(null, 3);
        manager.updateConnState(magicLink(), 3);
        // Only this call changes the state, from 0 to 5, and it alone reaches onConnStateChange.
        manager.updateConnState(current, 5);
        assertEquals(Arrays.asList("state 5"), heard);

        // Error 115 asks for the PIN again until three PINs were sent, then ends the attempt.
        manager.handleConnFail(current, 115, "pin");
        // With pinAttempts at 0, error 115 moves the state to 3 for a new PIN.
        assertEquals(3, manager.connState);
        // Three PINs counted, so the next 115 ends the attempt and the state goes back to 0.
        manager.pinAttempts = 3;
        manager.handleConnFail(current, 115, "pin");
        assertEquals(0, manager.connState);
        // The state is set to 5 again, so that the 116 failure visibly brings it to 0.
        manager.updateCurrentState(5);
        manager.handleConnFail(current, 116, "qr");
        assertEquals(0, manager.connState);
        // All three failures reach onConnError, and the state changes they cause are not reported
        // through onConnStateChange.
        assertEquals(Arrays.asList("state 5", "error 115", "error 115", "error 116"), heard);

        // Without a listener a failure changes nothing.
        manager.stateListener = null;
        // State 5 is set first, so a 5 afterwards shows the failure changed nothing.
        manager.updateCurrentState(5);
        manager.handleConnFail(current, 116, "qr");
        assertEquals(5, manager.connState);
    }
}
