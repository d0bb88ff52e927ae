/*
 * Checks that the SCO manager turns Bluetooth headset audio state broadcasts into listener calls:
 * true for connected and false for disconnected, in the order they were sent.
 */
package com.dorbebex.hiassistant.platform.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The Bluetooth headset's SCO audio channel, which the voice assistant speaks and listens through.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetScoManagerTest {
    @Test
    public void scoAudioConnectingAndDisconnectingIsToldToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAssistantConfig.getInstance().setAppContext(app);
        // A manager made in an earlier test listens on that test's application.
        Field field = HeadsetScoManager.class.getDeclaredField("sHeadsetScoManager");
        field.setAccessible(true);
        field.set(null, null);
        List<Boolean> heard = new ArrayList<>();
        // Each state the listener receives is appended to heard.
        HeadsetScoManager.getInstance().setHeadsetListener(heard::add);

        // Only the action and EXTRA_STATE are set, so these two fields alone must carry the
        // connected or disconnected state.
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED));
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED));
        // Broadcasts are delivered on the paused main looper, so it is idled before heard is
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), heard);
    }
}
