/*
 * Creates an HnStackViewCapsule with no content and sends it a configuration switched to night
 * mode. The test passes if onConfigurationChanged returns without throwing; there is no assertion.
 */
package com.hihonor.uikit.hnmultistackview.widget.capsule;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HnStackViewCapsuleTest {
    @Test
    public void nightModeChangeBeforeTheCapsuleIsFilledDoesNotCrash() {
        HnStackViewCapsule capsule = new HnStackViewCapsule(RuntimeEnvironment.getApplication());
        // The configuration is copied so the app's own configuration object is not changed.
        Configuration night = new Configuration(capsule.getResources().getConfiguration());
        // The night flag and the normal UI type are combined into uiMode, so only the night bit
        // differs from a daytime configuration.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        capsule.onConfigurationChanged(night);
    }
}
