/*
 * Checks that the volume percentage is the music stream volume divided by its maximum, times 100.
 */
package com.dorbebex.hiassistant.platform.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The system settings the voice assistant reads back to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsUtilsTest {
    @Test
    public void volumePercentIsTheMusicVolumeShareOfItsMaximum() {
        Application app = RuntimeEnvironment.getApplication();
        IAssistantConfig.getInstance().setAppContext(app);
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // Asserted first because the expected 40 depends on this maximum.
        assertEquals(15, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // With a maximum of 15, volume 6 gives 6 / 15 = 0.4, which is 40 percent.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        assertEquals(40, SettingsUtils.getCurrentVolumePercentNum());
    }
}
