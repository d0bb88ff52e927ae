/*
 * Checks that the GaldeRa permission page ends up finishing when it is set up on a device where
 * starting an unregistered activity fails, once a second of main-looper time has passed.
 */
package com.hihonor.auto.carlifeplus.settings;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The car app's permission page, opened on a phone where the car app is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class GalderaPermissionRequestActivityTest {
    @Test
    public void pageClosesWhenTheCarAppIsMissing() {
        // With activity checking on, Robolectric throws when an intent matches no registered
        // activity, so any start the page tries fails as it would without the car app.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GalderaPermissionRequestActivity page =
                Robolectric.buildActivity(GalderaPermissionRequestActivity.class).setup().get();
        // Runs main-looper work posted up to one second ahead, so delayed steps on the page happen
        // before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
    }
}
