/*
 * Exercises the HonorAutoDeviceManager singleton in three flows. The first is a MagicLink connect
 * that asks the user and then fails, the second covers the delivery rules for state listeners
 * registered per protocol, and the third covers the channel callbacks that a MagicLink connect and
 * disconnect raise. Devices are fed in directly through prepareConnect and notifyConnectState.
 * Results are watched through DeviceConnectStateListener, ConnectCallback and ChannelStateListener
 * instances. Because the manager is shared, each test removes its listeners in finally, and the
 * listener test ends by notifying state 0 for its ICCE device.
 */
package app.devicemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.ChannelStateListener;
import com.hihonor.autoservice.framework.device.ConnectCallback;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lanlalio.LanlaLioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device manager as the application's start sets it up: a car connected through it, and the
 * state listeners it keeps per protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorAutoDeviceManagerTest {
    private final HonorAutoDeviceManager manager = HonorAutoDeviceManager.getInstance();

    /** Records every state change a listener is told about. */
    private static final class Recorder implements DeviceConnectStateListener {
        /**
         * A thread-safe list, so calls made on another thread can be read safely from the test
         * thread.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onStateChange(String deviceId, int state, int stage, String message) {
            // Each entry reads deviceId:state->stage:message, where state is the manager's
            // previous state; for example, an ICCE device at 4 followed by a MagicLink notify at 2
            // records "ml-1:4->2:connectStateChange".
            calls.add(deviceId + ":" + state + "->" + stage + ":" + message);
        }
    }

    @Test
    public void magicLinkConnectAsksUserThenCarErrorEndsTheConnection() throws Exception {
        MagicLinkDevice car = new MagicLinkDevice();
        car.protocolType = ProtocolType.MAGIC_LINK;
        car.connectType = ConnectType.MAGICLINK;
        car.setDeviceId("car-1");
        // The latches let the test wait for callbacks that arrive off the test thread, while error
        // and states keep what those callbacks reported.
        CountDownLatch askUser = new CountDownLatch(1);
        CountDownLatch ended = new CountDownLatch(1);
        AtomicInteger error = new AtomicInteger();
        List<Integer> states = new CopyOnWriteArrayList<>();
        DeviceConnectStateListener watcher = new DeviceConnectStateListener() {
            @Override
            public void onStateChange(String deviceId, int state, int stage, String message) {
                // Only the new stage is kept, which gives the sequence checked after the connect
                // ends.
                states.add(stage);
            }
        };
        manager.registerStateListener(watcher, ProtocolType.ALL);
        ConnectCallback ui = new ConnectCallback() {
            @Override
            public void onConnStarted() {
            }

            @Override
            public void onConnInitialized(BaseDevice device) {
            }

            @Override
            public void onConnEstablished() {
            }

            @Override
            public void onUserResponseRequired(BaseDevice device) {
                askUser.countDown();
            }

            @Override
            public void onConnError(int errorCode, String errorMsg) {
                error.set(errorCode);
            }

            @Override
            public void onDisConnected() {
                ended.countDown();
            }
        };
        try {
            // prepareConnect returns 0 when it accepts the request; the rest of the connect then
            // proceeds until onUserResponseRequired fires, which the latch waits for.
            assertEquals(0, manager.prepareConnect(car, ui));
            assertTrue(askUser.await(10, TimeUnit.SECONDS));

            // The user agrees; the car has no alias to look up its pin mode, so it reports 1001.
            manager.sendUserResponseGlobal(true);
            assertTrue(ended.await(10, TimeUnit.SECONDS));
            assertEquals(1001, error.get());
            // The first 0 is the replay that registering the watcher delivers at once; the 1 and 2
            // come from the connect, and the final 0 comes from the error ending it.
            assertEquals(Arrays.asList(0, 1, 2, 0), states);
            // After the failure the manager is back at state 0 with no current device, and
            // LanlaLioManager holds no request under the MagicLink type's number.
            assertEquals(0, manager.getConnectState());
            assertNull(manager.getCurrentDevice());
            assertNull(LanlaLioManager.getInstance().getRequestByType(ConnectType.MAGICLINK.toNumber()));
        } finally {
            manager.unregisterStateListener(watcher, ProtocolType.ALL);
            // ui is never removed in any other way, so clearing mConnCallbacks keeps it out of the
            // shared manager for later tests.
            manager.mConnCallbacks.clear();
        }
    }

    @Test
    public void stateListenersFollowProtocolReplayAndRepeatRules() {
        AutoDevice icce = new AutoDevice(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, false);
        icce.setDeviceId("icce-1");
        MagicLinkDevice magic = new MagicLinkDevice();
        magic.protocolType = ProtocolType.MAGIC_LINK;
        magic.connectType = ConnectType.MAGICLINK;
        magic.setDeviceId("ml-1");
        Recorder all = new Recorder();
        Recorder icceOnly = new Recorder();
        Recorder magicOnly = new Recorder();
        try {
            // Registration replays the current state at once, keyed "" while no device is current.
            manager.registerStateListener(all, ProtocolType.ALL);
            // icceOnly is registered under both ICCE and ALL, which lets the next step check that
            // a listener kept in two lists hears a change only once.
            manager.registerStateListener(icceOnly, ProtocolType.ICCE);
            manager.registerStateListener(icceOnly, ProtocolType.ALL);
            manager.registerStateListener(magicOnly, ProtocolType.MAGIC_LINK);
            // Only the replay to all is checked; every list is then cleared, so each later check
            // sees only the notifications that follow.
            assertEquals(Arrays.asList(":0->0:registerListener"), all.calls);
            all.calls.clear();
            icceOnly.calls.clear();
            magicOnly.calls.clear();

            // An ICCE change reaches ALL and ICCE listeners, a listener under both only once.
            manager.notifyConnectState(icce, 4);
            assertEquals(Arrays.asList("icce-1:0->4:connectStateChange"), all.calls);
            assertEquals(Arrays.asList("icce-1:0->4:connectStateChange"), icceOnly.calls);
            assertTrue(magicOnly.calls.isEmpty());
            // notifyConnectState also makes icce's connect type the manager's current connect
            // type.
            assertEquals(ConnectType.ICCE_BLE_P2P, manager.getCurrentConnectType());

            // Non-MagicLink repeats are told again; a repeated MagicLink state is dropped.
            manager.notifyConnectState(icce, 4);
            // The repeated ICCE notify at 4 adds a second entry to all instead of being dropped.
            assertEquals(2, all.calls.size());
            manager.notifyConnectState(magic, 2);
            manager.notifyConnectState(magic, 2);
            // Two identical notifies give magicOnly a single entry, and its previous state is 4,
            // left over from the ICCE device.
            assertEquals(Arrays.asList("ml-1:4->2:connectStateChange"), magicOnly.calls);

            // After unregistering, a listener hears nothing more.
            manager.unregisterStateListener(magicOnly, ProtocolType.MAGIC_LINK);
            // State 0 sent after unregistering leaves magicOnly at one entry, and the manager then
            // reports no connecting device.
            manager.notifyConnectState(magic, 0);
            assertEquals(1, magicOnly.calls.size());
            assertNull(manager.getConnectingDevice());
        } finally {
            manager.unregisterStateListener(all, ProtocolType.ALL);
            manager.unregisterStateListener(icceOnly, ProtocolType.ALL);
            manager.unregisterStateListener(icceOnly, ProtocolType.ICCE);
            // Notifying state 0 for icce returns the shared connect state to 0 for later tests.
            manager.notifyConnectState(icce, 0);
        }
    }

    @Test
    public void magicLinkDisconnectTellsChannelListenersTheChannelIsGone() {
        MagicLinkDevice car = new MagicLinkDevice();
        car.protocolType = ProtocolType.MAGIC_LINK;
        car.connectType = ConnectType.MAGICLINK;
        car.setDeviceId("ml-2");
        List<String> heard = new CopyOnWriteArrayList<>();
        ChannelStateListener channels = new ChannelStateListener() {
            @Override
            public void onChannelCreated(int channelId) {
                heard.add("created " + channelId);
            }

            @Override
            public void onChannelRemoved(int channelId) {
                heard.add("removed " + channelId);
            }
        };
        manager.addChannelListener(channels);
        try {
            // A MagicLink connect opens the data channel; its disconnect must close it again.
            manager.notifyConnectState(car, 6);
            manager.notifyConnectState(car, 0);
            int id = ProtocolType.MAGIC_LINK.toNumber();
            // Both entries carry the MagicLink protocol number as the channel id, with created
            // first and removed second.
            assertEquals(Arrays.asList("created " + id, "removed " + id), heard);
            assertNull(manager.getCurrentDevice());
        } finally {
            manager.removeChannelListener(channels);
        }
    }
}
