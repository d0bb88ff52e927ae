/*
 * Drives the IcceDataChannel singleton the way the service would, through its dmsdpListener and
 * its public entry points. One test checks that car data reaches the registered command listeners.
 * The other checks that an app message sent before the session addresses exist still leads to a
 * bound server. Both tests share the one channel instance, so each undoes in a finally block
 * whatever it registers or enables, and nothing is left on the singleton for later tests.
 */
package app.dalbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import app.capability2.NamePair;
import app.media3.ResultData;

import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ICCE data channel as the DMSDP service drives it: car data in, app data out over the socket
 * session.
 */
@RunWith(RobolectricTestRunner.class)
public class IcceDataChannelTest {
    /**
     * getInstance hands back the shared channel, which is why both tests remove their listener,
     * socket flag and session when they finish.
     */
    private final IcceDataChannel channel = IcceDataChannel.getInstance();

    @Test
    public void videoControlReachesCommandListenersWithoutAppListeners() {
        List<String> heard = new CopyOnWriteArrayList<>();
        // Records each command as its code followed by its name and returns an empty Bundle, so
        // the assertion checks only what the channel delivered.
        RemoteCmdListener commands = new RemoteCmdListener() {
            @Override
            public Bundle onCommand(ResultData data) {
                heard.add(data.getCode() + " " + data.getName());
                return new Bundle();
            }
        };
        channel.registerRemoteCmdListener(commands);
        try {
            // Car data type 543 is the video control message.
            channel.dmsdpListener.onDataReceive(543, "{\"action\":\"pause\"}".getBytes(StandardCharsets.UTF_8));
            // The list must hold exactly the single entry code 1031 with name pause, so a second
            // delivery of the same message would also fail the test.
            assertEquals(Arrays.asList("1031 pause"), heard);
        } finally {
            channel.unRegisterRemoteCmdListener(commands);
        }
    }

    @Test
    public void dataSentBeforeTheSessionStartsStillGetsAServer() {
        // Sets the device state and enables socket type "6" before icceSession is read, because
        // the session is taken from the field only after these two calls.
        channel.dmsdpListener.onDeviceStateChange(101, 1);
        channel.setNewSocketEnabled("6", true);
        // Kept in a local so the test can still idle its handler looper and destroy it after the
        // field is reset in finally.
        SocketDataChannel session = channel.icceSession;
        try {
            AppData data = new AppData();
            data.setMessageType(1005);
            data.setMessageData("{\"state\":1}");
            channel.routeAppData(2, data);
            // Runs the work that routeAppData posted on the session handler, so the data is
            // handled while no address is known yet.
            shadowOf(session.handler.getLooper()).idle();

            // The addresses arrive after the first data; the server must still bind then.
            NamePair addresses = new NamePair();
            String loopback = InetAddress.getLoopbackAddress().getHostAddress();
            addresses.setName(loopback);
            addresses.setValue(loopback);
            channel.startIcceSession(addresses);
            // Idling again runs what startIcceSession posted; isServerBound then reports whether
            // the server came up on the loopback address given as both name and value.
            shadowOf(session.handler.getLooper()).idle();
            assertTrue(session.isServerBound());
        } finally {
            channel.setNewSocketEnabled("6", false);
            session.destroy();
            // Clearing the field after destroy leaves the singleton with no session for the next
            // test.
            channel.icceSession = null;
        }
    }
}
