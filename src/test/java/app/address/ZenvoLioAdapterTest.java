package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An address the car sends to the phone, as the car link hands it to the listener the app
 * registers at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenvoLioAdapterTest {
    @Test
    public void addressWithoutACarDisplayIsAcceptedAndStartsNothing() {
        HonorAutoDeviceManager.getInstance().mCurrentDevice =
                new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, false);
        AppData data = new AppData();
        data.setMessageType(2);
        data.setMessageData("[{\"addrData\":{\"address\":\"Main Street 1\"}}]");
        Bundle result = ZenvoLioAdapter.getInstance().dataListener.onData(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result.getInt("address_transfer_result"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HonorAutoDeviceManager.getInstance().mCurrentDevice = null;
    }
}
