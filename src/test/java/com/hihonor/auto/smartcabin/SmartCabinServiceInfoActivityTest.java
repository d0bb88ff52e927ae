/*
 * Opens the smart-cabin device page for cars put into the shared device manager. One test marks a
 * single map agreement as accepted, taps the car-state row's right icon and checks that the dialog
 * asks for the agreement still missing. The other test destroys the page and checks that later
 * connection states no longer reach it. It resets the car to state 0 in a finally block.
 */
package com.hihonor.auto.smartcabin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import lib.auto.base.privacy.agreement.AgreementManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The smart-cabin device page, opened with the device id of a known smart-cabin car.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartCabinServiceInfoActivityTest {
    @Test
    public void carStateAsksForTheMapAgreementStillMissing() {
        Context context = RuntimeEnvironment.getApplication();
        MagicLinkDevice car = new MagicLinkDevice();
        car.setDeviceId("cabin-car-1");
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("cabin-car-1", car);
        // Only the agreement set here counts as accepted, so the dialog must name the one behind
        // R.string.agree_bmap.
        AgreementManager.getInstance().setAmapAgreed(true);
        SmartCabinServiceInfoActivity page = Robolectric.buildActivity(SmartCabinServiceInfoActivity.class,
                new Intent(context, SmartCabinServiceInfoActivity.class).putExtra("deviceId", "cabin-car-1"))
                .setup().get();
        // The list adapter binds its rows here; findViewHolderForAdapterPosition returns null for
        // a row that is not bound.
        ShadowLooper.idleMainLooper();

        // the car-state row follows the top image
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.hwlistpattern_icon_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected message is the connect-dialog format string filled with the missing
        // agreement's name.
        assertEquals(context.getString(R.string.dialog_smart_cabin_connect, context.getString(R.string.agree_bmap)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void closedPageNoLongerFollowsItsCar() {
        MagicLinkDevice car = new MagicLinkDevice();
        car.protocolType = ProtocolManager.ProtocolType.MAGIC_LINK;
        car.connectType = ConnectType.MAGICLINK;
        car.setDeviceId("cabin-car-2");
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("cabin-car-2", car);
        ActivityController<SmartCabinServiceInfoActivity> controller = Robolectric.buildActivity(SmartCabinServiceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmartCabinServiceInfoActivity.class).putExtra("deviceId", "cabin-car-2"))
                .setup();
        SmartCabinServiceInfoActivity page = controller.get();
        try {
            shadowOf(page).clickMenuItem(android.R.id.home);
            controller.pause().stop().destroy();
            HonorAutoDeviceManager.getInstance().notifyConnectState(car, 6);
            // After destroy the page still reads 0, even though state 6 was pushed.
            assertEquals(0, page.connectState);
        } finally {
            // Resets the shared car so that tests running later do not find it in state 6.
            HonorAutoDeviceManager.getInstance().notifyConnectState(car, 0);
        }
    }
}
