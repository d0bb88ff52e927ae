package app.devicemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.device.OnDevicesDataChangeCallBack;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cars the connect path stores are kept under their own ids (encoded with the host's key store), so
 * the next start reloads every one of them from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedCarsStoreTest {
    @Test
    public void twoConnectedCarsAreBothReloadedFromTheDatabase() throws Exception {
        HonorAutoDeviceManager manager = HonorAutoDeviceManager.getInstance();
        CountDownLatch stored = new CountDownLatch(2);
        OnDevicesDataChangeCallBack listener = stored::countDown;
        manager.addDataChangeListener(listener);
        try {
            for (String id : new String[] {"car-a", "car-b"}) {
                MagicLinkDevice car = new MagicLinkDevice();
                car.protocolType = ProtocolType.MAGIC_LINK;
                car.connectType = ConnectType.MAGICLINK;
                car.setDeviceId(id);
                car.setDeviceName(id + " name");
                manager.mConnStateListener.onConnStateChange(car, 6);
                manager.mConnStateListener.onConnStateChange(car, 0);
            }
            assertTrue(stored.await(10, TimeUnit.SECONDS));
        } finally {
            manager.removeDataChangeListener(listener);
        }
        // Room refuses the main thread, so the reload runs on a worker as at the start
        Map<String, BaseDevice> reloaded =
                Executors.newSingleThreadExecutor().submit(manager::loadDevicesFromDb).get(10, TimeUnit.SECONDS);
        assertEquals(Set.of("car-a", "car-b"), reloaded.keySet());
        assertEquals("car-b name", reloaded.get("car-b").getDeviceName());
    }
}
