/*
 * Opens the enhanced hotspot guide from the recommended-connection page for two kinds of car,
 * clicks through its steps and checks the visible step, the title and the connected device's type.
 * The connect step saved before the loop must be unchanged at the end. Two further cases cover a
 * guide reopened at its last step, which closes on its button, and a car with no connect types,
 * whose next button leaves the page open. openFromRecommendPage builds the car model from JSON,
 * clicks Next and starts the guide from the intent that click produced.
 */
package com.hihonor.auto.carlifeplus.connect.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.prefs.PrefManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.ConnectGuideStepTest;
import com.hihonor.auto.carlifeplus.settings.GalderaRecommendConnectActivity;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;

import galdera.connect.ConnectGuideManager;
import galdera.connect.GaldeRaConnectViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The enhanced hotspot guide as the recommended-connection page's next button opens it, for a
 * phone hotspot car and a car hotspot car: it opens on the Bluetooth step, Next walks the steps,
 * and the start button connects over the hotspot, leaving the connect mode of the GaldeRa guide.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhancedHotSpotGuideActivityTest {
    @Test
    public void recommendPageOpensGuideOnBluetoothStepAndItConnects() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo carApp = new PackageInfo();
        carApp.packageName = "com.baidu.galdera.honor";
        // The car app is registered as installed and the user agreement is marked accepted, so the
        // recommend page's next button goes on to the guide.
        Shadows.shadowOf(context.getPackageManager()).installPackage(carApp);
        PrefManager.putBooleanPref(context, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED, true);
        // The value is saved before the loop so the final assert can show that neither pass
        // changed it.
        int connectMode = ConnectGuideManager.getInstance().getConnectStep();
        // galdera ability 4 is the phone's hotspot, 8 the car's
        for (int hotspot : new int[] {4, 8}) {
            EnhancedHotSpotGuideActivity guide = openFromRecommendPage(hotspot);
            assertEquals(context.getString(R.string.bluetooth_type), shownTitle(guide));
            // At open, only the Bluetooth step is showing and steps 2 to 5 are hidden.
            for (int step : new int[] {R.id.step2, R.id.step3, R.id.step4, R.id.step5}) {
                assertEquals(View.GONE, guide.findViewById(step).getVisibility());
            }

            View stepButton = guide.findViewById(R.id.step_button);
            stepButton.performClick();
            // Idling runs whatever the click queued, so the next step's visibility and title are
            // updated before they are read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, guide.findViewById(R.id.step2).getVisibility());
            // The second step's title depends on the ability: 4 gives the hotspots title and 8
            // gives the WLAN services title.
            assertEquals(context.getString(hotspot == 4 ? R.string.hotspots_type : R.string.wlan_services),
                    shownTitle(guide));
            stepButton.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, guide.findViewById(R.id.step3).getVisibility());
            assertEquals(context.getString(R.string.button_start_connect_step),
                    ((TextView) stepButton).getText().toString());
            // The device is captured before the connect, so assertNotSame can prove the start
            // button set a new device.
            BaseDevice before = GaldeRaConnectViewManager.getInstance().getCurrentDevice();
            // The clock is kept moving during the click, because the connect otherwise waits on
            // Robolectric's frozen clock.
            ConnectGuideStepTest.clickWhileTheClockRuns(stepButton);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, guide.findViewById(R.id.step4).getVisibility());
            BaseDevice car = GaldeRaConnectViewManager.getInstance().getCurrentDevice();
            assertNotSame(before, car);
            assertEquals(ConnectType.GALDERA_WIFI_HOTSPOT, car.getConnectType());
        }
        // the USB enhance path of the GaldeRa guide reads its retry count from here
        assertEquals(connectMode, ConnectGuideManager.getInstance().getConnectStep());
    }

    @Test
    public void guideReopenedAtItsLastStepClosesOnItsButton() {
        // With the guide state set to 4 before it opens, the guide opens at its last step, and its
        // button finishes the page.
        ConnectGuideManager.getInstance().setCurrentState(4);
        EnhancedHotSpotGuideActivity guide = Robolectric.buildActivity(EnhancedHotSpotGuideActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.step_button).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void recommendPageOfCarWithoutConnectTypesStaysOnNext() {
        // A galdera value of 0 gives the car no connect types, so Next starts nothing and the page
        // stays open.
        SupportCarModel car = GsonUtil.fromJson("{carModel:'Alpha GT',supportServices:['galdera'],"
                + "supportConnectTypes:{galdera:0}}", SupportCarModel.class);
        Intent carIntent = new Intent(RuntimeEnvironment.getApplication(), GalderaRecommendConnectActivity.class)
                .putExtra("intent_key_auto_info", car);
        GalderaRecommendConnectActivity page =
                Robolectric.buildActivity(GalderaRecommendConnectActivity.class, carIntent).setup().get();
        page.findViewById(R.id.next_button).performClick();
        assertFalse(page.isFinishing());
    }

    /**
     * The ability value is put into the car model JSON, so 4 yields supportConnectTypes
     * {galdera:4}.
     */
    private static EnhancedHotSpotGuideActivity openFromRecommendPage(int galderaAbilities) {
        SupportCarModel car = GsonUtil.fromJson("{carModel:'Alpha GT',supportServices:['galdera'],"
                + "supportConnectTypes:{galdera:" + galderaAbilities + "}}", SupportCarModel.class);
        Intent carIntent = new Intent(RuntimeEnvironment.getApplication(), GalderaRecommendConnectActivity.class)
                .putExtra("intent_key_auto_info", car);
        GalderaRecommendConnectActivity page =
                Robolectric.buildActivity(GalderaRecommendConnectActivity.class, carIntent).setup().get();
        page.findViewById(R.id.next_button).performClick();
        // The guide is built from the intent the Next click started, so it gets the same extras
        // the real flow passes.
        Intent guideIntent = Shadows.shadowOf(page).getNextStartedActivity();
        EnhancedHotSpotGuideActivity guide =
                Robolectric.buildActivity(EnhancedHotSpotGuideActivity.class, guideIntent).setup().get();
        // Idling lets the guide finish its queued setup before the caller reads the title and step
        // visibility.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    private static String shownTitle(EnhancedHotSpotGuideActivity guide) {
        return ((TextView) guide.findViewById(R.id.blt_connect_title)).getText().toString();
    }
}
