package com.hihonor.auto.voicesearch.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;

import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Voice searches for a music app, across the change from drive mode to a car connection.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMediaSearchTest {
    @Test
    public void aSearchFromBeforeTheCarConnectedHearsNoLaterSessionEvent() {
        Context context = RuntimeEnvironment.getApplication();
        // the media app list the start loads, and a music app playing on the phone
        shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
        MediaController controller = new MediaController(context, new MediaSession(context, "com.netease.cloudmusic").getSessionToken());
        shadowOf(controller).setPackageName("com.netease.cloudmusic");
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);
        MediaSearchData search = new MediaSearchData();
        search.setKeyWord("jazz");
        List<String> heardBefore = new ArrayList<>();
        List<String> heardAfter = new ArrayList<>();

        MediaServiceManager.getInstance().init(context, "drive_mode");
        MediaServiceManager.getInstance().searchMediaByData("com.tencent.qqmusic", search, (app, result) -> heardBefore.add(app));
        int listeners = MediaServiceManager.getInstance().getMediaDataListeners().size();
        // the car connects, and the user searches again
        MediaServiceManager.getInstance().init(context, "galdeRa");
        MediaServiceManager.getInstance().searchMediaByData("com.tencent.qqmusic", search, (app, result) -> heardAfter.add(app));
        // the new search's listeners took the old one's place
        assertEquals(listeners, MediaServiceManager.getInstance().getMediaDataListeners().size());
        // the music app's session sends an event
        Bundle event = new Bundle();
        event.putInt("code", 0);
        for (MediaController.Callback callback : shadowOf(controller).getCallbacks()) {
            callback.onSessionEvent("result", event);
        }

        assertTrue(heardBefore.isEmpty());
        assertFalse(heardAfter.isEmpty());
    }
}
