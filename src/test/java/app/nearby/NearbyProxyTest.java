/*
 * Starts a connect for an ICCE device on the NearbyProxy singleton and then hands it a socket
 * whose input stream throws a connection reset on every read. The test checks that the
 * ProxyCallback hears exactly one exception code. The socket comes in through the private
 * createSocketListener field, and the test waits for the private socketThread before checking.
 */
package app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.autoservice.framework.adapter.ProxyCallback;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.nearbysdk.CreateSocketListener;
import com.hihonor.nearbysdk.NearbySocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car link's nearby socket, as the nearby service hands it to the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyProxyTest {
    @Test
    public void aResetWhileReadingReportsTheDroppedLink() throws Exception {
        NearbyProxy proxy = NearbyProxy.getInstance();
        // The callback is installed after init and before the connect starts, so any error from
        // the link can reach it.
        proxy.init(RuntimeEnvironment.getApplication());
        List<Integer> errors = new ArrayList<>();
        proxy.initWithCallback(new ProxyCallback() {
            @Override
            public void onConnException(BaseDevice device, int exceptionCode, String msg) {
                errors.add(exceptionCode);
            }
        });
        AutoDevice car = new AutoDevice(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, false);
        car.setDeviceId("car-one");
        // startNearbyConnect returns true when it takes the device; only then is a socket hand-off
        // expected.
        assertTrue(proxy.startNearbyConnect(car));
        // the car resets the link while the proxy reads from it
        InputStream resetByCar = new InputStream() {
            @Override
            public int read() throws SocketException {
                // Every read throws, so the first read the proxy makes fails with the reset.
                throw new SocketException("Connection reset");
            }
        };
        Field field = NearbyProxy.class.getDeclaredField("createSocketListener");
        field.setAccessible(true);
        ((CreateSocketListener) field.get(proxy))
                .onCreateSuccess(new NearbySocket(resetByCar, new ByteArrayOutputStream()));
        // Runs the work that the success callback posted to the background handler, before the
        // reading thread is looked up.
        shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
        // The test joins socketThread for up to five seconds, so its error report has been made
        // before the assertion.
        Field thread = NearbyProxy.class.getDeclaredField("socketThread");
        thread.setAccessible(true);
        ((Thread) thread.get(proxy)).join(5000);

        // Exactly one report, with code 40000109, is expected for the dropped link.
        assertEquals(List.of(40000109), errors);
        // Releases the shared proxy's connection so later tests start without it.
        proxy.destroyConnect();
    }
}
