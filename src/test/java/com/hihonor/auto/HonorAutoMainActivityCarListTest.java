/*
 * Marks the agreement as accepted, writes two cars of different protocols into the device history
 * through the device manager singleton, opens the main screen and reads the rows its list has laid
 * out. Rows without a device_name view are skipped; each car row must be shown and carry a
 * non-empty status, and the names must equal the two aliases in any order.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen with a GaldeRa and an ICCE car stored in the device history: both show as rows
 * with their names and connection status.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorAutoMainActivityCarListTest {
    @Test
    public void storedGaldeRaAndIcceCarsShowOnMainScreen() throws InterruptedException {
        AgreementVersionHelper.getInstance().setAgreementAccepted(RuntimeEnvironment.getApplication(), true);
        store(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, "galdera-car", "Family car");
        store(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, "icce-car", "Work car");

        HonorAutoMainActivity main = Robolectric.buildActivity(HonorAutoMainActivity.class).setup().get();
        // Idling lets posted work finish before the rows are read, since only children the
        // RecyclerView has already laid out can be inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.device_name);
            // Rows of other kinds have no device_name view and are left out of the name list.
            if (name != null) {
                // a car not connected hides only its action control, not its card
                assertTrue(name.isShown());
                names.add(name.getText().toString());
                assertTrue(((TextView) row.findViewById(R.id.status_text)).getText().length() > 0);
            }
        }
        // Sorting makes the comparison independent of the order in which the list places the two
        // cars.
        names.sort(null);
        assertEquals(List.of("Family car", "Work car"), names);
    }

    private static void store(ProtocolType protocol, ConnectType connectType, String id, String alias)
            throws InterruptedException {
        AutoDevice car = new AutoDevice(protocol, connectType, false);
        car.setDeviceId(id);
        // Id and name share one value while the alias differs, so matching the alias shows which
        // of the three the row displays.
        car.setDeviceName(id);
        car.setDeviceAlias(alias);
        // The device history lives in Room, which refuses the main thread.
        Thread writer = new Thread(() -> HonorAutoDeviceManager.getInstance().insertDbDevice(car));
        writer.start();
        // join blocks until the insert has returned, so the row is written before the activity
        // reads the history.
        writer.join();
    }
}
