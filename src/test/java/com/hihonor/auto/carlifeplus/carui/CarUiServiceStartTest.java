/*
 * Creates CarUiService instances directly and calls onBind with car display id 2 while the safety
 * preference is true, then inspects the application's recorded broadcasts and the shared main
 * handler. One case counts the user-gain broadcasts over two starts; the other ends a session at
 * once and checks that no delayed show is left.
 */
package com.hihonor.auto.carlifeplus.carui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.prefs.PrefManager;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * The car desktop's start, as the car link binds CarUiService for a car display.
 */
@RunWith(RobolectricTestRunner.class)
public class CarUiServiceStartTest {
    /**
     * Keeps, out of every broadcast the application recorded, only those with the
     * DISABLE_USER_GAIN action.
     */
    private static List<Intent> userGainBroadcasts(Application app) {
        return Shadows.shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.hihonor.auto.action.DISABLE_USER_GAIN".equals(intent.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void firstStartTellsTheCompanionAppTheUserGainStatusOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PrefManager.putBooleanPref(app, PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, true);
        Intent carDisplay = new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", 2);
        // Two services are bound one after the other with the same display intent; a single
        // broadcast means the second start does not repeat it.
        Robolectric.buildService(CarUiService.class).create().get().onBind(carDisplay);
        Robolectric.buildService(CarUiService.class).create().get().onBind(carDisplay);

        List<Intent> sent = userGainBroadcasts(app);
        assertEquals(1, sent.size());
        // The broadcast is addressed to that package and carries the status inside the cusBundle
        // bundle.
        assertEquals("com.hihonor.iconnect", sent.get(0).getPackage());
        Bundle bundle = sent.get(0).getBundleExtra("cusBundle");
        // The default of -1 tells a missing key apart from a stored status of 0.
        assertEquals(0, bundle.getInt("persist.sys.auto.usergain.status", -1));
    }

    @Test
    public void aSessionEndedRightAfterItsStartLeavesNoDesktopShowPending() {
        PrefManager.putBooleanPref(RuntimeEnvironment.getApplication(), PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, true);
        ServiceController<CarUiService> session = Robolectric.buildService(CarUiService.class).create();
        // onBind runs without idling, so the delayed show is still queued when destroy is called.
        session.get().onBind(new Intent().putExtra("KEY_GALDERA_DISPLAY_ID", 2));
        session.destroy();
        // The runnable field is read after destroy; no callback of it may remain on the shared
        // main handler.
        assertFalse(AppExecutors.getInstance().getMainHandler().hasCallbacks(session.get().showAfterDelayRunnable));
    }
}
