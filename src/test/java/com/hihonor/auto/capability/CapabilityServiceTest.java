package com.hihonor.auto.capability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The capability service's life: started, never bound by a caller, then stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class CapabilityServiceTest {
    @Test
    public void startedServiceNeverBoundStopsCleanly() {
        // As on a phone, unbinding a connection that was never bound throws.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);

        Robolectric.buildService(CapabilityService.class).create().startCommand(0, 1).destroy();
    }
}
