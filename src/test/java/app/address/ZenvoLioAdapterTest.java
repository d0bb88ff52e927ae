/*
 * Drives the address path in two tests. The first hands an AppData message of type 2 straight to
 * the adapter's data listener while the current device is a GALDERA Wi-Fi P2P device, then checks
 * the result code and that no activity was started. The second fills the address store from a
 * worker thread, opens the delete page, and checks that cancelling select-all leaves only the
 * tapped row to delete.
 */
package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.devicemgr.HonorAutoDeviceManager;
import app.zenvolio.ZenvoLioManager;

import com.hihonor.auto.carservice.service.addrtransfer.DeleteAddressActivity;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // The singleton field is set directly, with no connect, and is set back to null at the end
        // so that other tests do not see this device.
        HonorAutoDeviceManager.getInstance().mCurrentDevice =
                new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, false);
        AppData data = new AppData();
        data.setMessageType(2);
        // The data is a JSON array holding one addrData object with a single address.
        data.setMessageData("[{\"addrData\":{\"address\":\"Main Street 1\"}}]");
        // Calling onData directly bypasses the car link, and its Bundle is the reply that is
        // checked below.
        Bundle result = ZenvoLioAdapter.getInstance().dataListener.onData(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result.getInt("address_transfer_result"));
        // No started activity means the address was handled without opening any page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HonorAutoDeviceManager.getInstance().mCurrentDevice = null;
    }

    @Test
    public void afterCancellingSelectAllOnlyThePickedAddressIsDeleted() throws Exception {
        ZenvoLioManager addresses = ZenvoLioManager.getInstance();
        // The inserts run on a separate thread, and get blocks the test for at most ten seconds
        // until all ten are stored.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int i = 0; i < 10; i++) {
                addresses.insertAddressToDb(addresses.createAddressInfo("Street " + i));
            }
        }).get(10, TimeUnit.SECONDS);
        DeleteAddressActivity page = Robolectric.buildActivity(DeleteAddressActivity.class).setup().get();
        // Ten addresses plus the footer item make 11.
        waitFor(() -> page.adapter.getItemCount() == 11);

        page.selectAllButton.performClick();
        page.cancelButton.performClick();
        // Tapping the first row after the cancel picks that one address only.
        page.recyclerView.getChildAt(0).performClick();
        page.deleteButton.performClick();
        // The delete finishes on worker threads that post back to the main looper, so the test
        // polls until the count drops.
        waitFor(() -> page.adapter.getItemCount() < 11);
        // nine addresses and the footer
        assertEquals(10, page.adapter.getItemCount());
    }

    /** Runs the main looper while the app's worker threads post to it, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; when it passes, the loop ends without failing, and the assertion after
        // the call reports the failure.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives worker threads time to post their results before the next idle.
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
