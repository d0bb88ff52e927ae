/*
 * Checks that the shared location manager singleton keeps navigation's request for updates
 * separate from cruise's. Ending cruise must leave navigation's updates running. The test grants
 * fine location, enables the GPS provider and subscribes a listener that collects fixes. It then
 * feeds one simulated fix through the main looper and counts what arrives.
 */
package com.hihonor.auto.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car's location updates, as navigation asks for them and cruise starts and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CarLocationManagerTest {
    @Test
    public void endingCruiseKeepsTheUpdatesNavigationAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = app.getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Location> fixes = new ArrayList<>();
        CarLocationManager locations = CarLocationManager.getInstance();
        locations.addLocationChangeListener(fixes::add);

        // Navigation asks first, then cruise starts and stops; exactly one fix must still arrive
        // after that.
        locations.requestLocation();
        locations.startLocation();
        locations.stopCruiseLocation();
        shadowOf(system).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        // Fixes reach the listener through the main looper, so it is drained before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }
}
