/*
 * Builds the About screen under Robolectric and checks that its version field shows the
 * version-format string filled with the build's APP_VERSION_CODE.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.hihonor.android.support.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The About screen shows the version the package is installed with.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {
    @Test
    public void aboutShowsInstalledVersion() {
        HonorAutoAboutActivity about = Robolectric.buildActivity(HonorAutoAboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.version_number);
        // The expected text is formatted from the same string resource, so only the inserted value
        // and the chosen view are tested, not the wording.
        assertEquals(about.getString(R.string.str_honorauto_version, BuildConfig.APP_VERSION_CODE),
                version.getText().toString());
    }
}
