package com.hihonor.auto.thirdapps.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hihonor.auto.carlifeplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The media play screen as the media home opens it for a music app.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {
    @Test
    public void playScreenOpensWaitingForTheMediaApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class)
                .putExtra("packageName", "com.tencent.qqmusic")
                .putExtra("startFromWhere", "selneTixActivity");

        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(player.isFinishing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_loading_layout).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.media_play_control_button_layout).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.media_play_seek_layout).getVisibility());
    }
}
