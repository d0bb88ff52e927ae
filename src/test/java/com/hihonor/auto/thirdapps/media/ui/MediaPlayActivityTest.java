/*
 * Exercises the media play screen, the media list page and the lyrics adapter against a music
 * app's media session set up through shadows. A custom shadow of the transport controls records
 * each command it receives into a static list, which the button test compares in order. A helper
 * builds the app's session with its tab style and first track, and binds the app's car service to
 * a messenger that answers start requests. It then starts the car UI's media part; the play screen
 * is opened next and the background and main loopers are drained so replies and updates settle.
 * Tests then push new metadata through the controller's shadow and check the title and cover
 * shown; the lyrics test uses the adapter on its own.
 */
package com.hihonor.auto.thirdapps.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.navi.AutoDisplayUtils;

import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.MediaLyricsAdapter;
import com.hihonor.auto.thirdapps.media.ui.view.LyricsRecyclerView;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.MediaCommonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.MediaCarUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplayManager;

/**
 * The media play screen as the media home opens it for a music app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayActivityTest.SentCommands.class)
public class MediaPlayActivityTest {
    /**
     * Static and filled by the shadow below, so it gathers commands from any test that taps a
     * control; the button test expects exactly its own three.
     */
    private static final List<String> SENT = new ArrayList<>();

    /** The music app's end of its media session: it notes the commands the controller sends. */
    @Implements(MediaController.TransportControls.class)
    public static class SentCommands {
        /**
         * Each method adds one label to SENT in place of sending the command to a session, so the
         * order of taps can be checked.
         */
        @Implementation
        protected void play() {
            SENT.add("play");
        }

        @Implementation
        protected void skipToNext() {
            SENT.add("next");
        }

        @Implementation
        protected void skipToPrevious() {
            SENT.add("previous");
        }
    }

    @Test
    public void playScreenOpensWaitingForTheMediaApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class)
                .putExtra("packageName", "com.tencent.qqmusic")
                .putExtra("startFromWhere", "selneTixActivity");

        // No session is set up for this app, so the screen stays open with its loading layout
        // visible and its controls and seek bar invisible.
        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(player.isFinishing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_loading_layout).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.media_play_control_button_layout).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.media_play_seek_layout).getVisibility());
    }

    @Test
    public void thePlayListPageOpensAnAlbumThatANewIntentBrings() {
        Context context = RuntimeEnvironment.getApplication();
        // The list page opens with only a package and a list type; the album comes later, with the
        // new intent.
        ActivityController<MediaListActivity> page = Robolectric.buildActivity(MediaListActivity.class,
                new Intent(context, MediaListActivity.class).putExtra("packageName", "com.netease.cloudmusic")
                        .putExtra("mediaListActivityType", "mediaListPLayListActivity")).setup();
        MediaQueueItem album = new MediaQueueItem(new MediaSession.QueueItem(new MediaDescription.Builder()
                .setMediaId("album-1").setTitle("Album one").build(), 1), CommonMediaConstants.MediaProtocol.ICC);

        // The media id under test is taken from the "mediaQueueItem" extra of the new intent, not
        // from the first launch.
        page.newIntent(new Intent(context, MediaListActivity.class).putExtra("packageName", "com.netease.cloudmusic")
                .putExtra("mediaQueueItem", album));

        assertEquals("album-1", page.get().mediaId);
    }

    /** Starts the car session's media part on the music app and returns the app's controller. */
    private static MediaController startMusicAppOnTheCar(Context context, String app) {
        // A 1920 by 720 dp landscape display is added and shown as the car display before the
        // session and media part are set up.
        AutoDisplayUtils.showAutoDisplay(ShadowDisplayManager.addDisplay("w1920dp-h720dp-land-mdpi"));
        // The music app's session for the car, with its one tab, paused on its first track.
        Bundle style = new Bundle();
        // One tab, carried as a queue item list under the tab-style key and nested in the
        // controller's extras with the car flag.
        style.putParcelableArrayList("hicar.media.bundle.TABS_STYLE", new ArrayList<>(Arrays.asList(new MediaSession.QueueItem(
                new MediaDescription.Builder().setMediaId("songs").setTitle("Songs").build(), 1))));
        Bundle extras = new Bundle();
        extras.putBoolean("hicar.media.bundle.FOR_HICAR", true);
        extras.putBundle("hicar.media.bundle.UI_STYLE", style);
        // A controller built on a real session's token, so its shadow can be given package,
        // extras, metadata and playback state.
        MediaController controller = new MediaController(context, new MediaSession(context, app).getSessionToken());
        Shadows.shadowOf(controller).setPackageName(app);
        Shadows.shadowOf(controller).setExtras(extras);
        Shadows.shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, "track-1").putString(MediaMetadata.METADATA_KEY_TITLE, "Track one").build());
        Shadows.shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1f).build());
        // Registered with the session manager so code that lists active sessions finds this
        // controller.
        Shadows.shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);
        // Its car service answers the app's start request.
        Messenger carService = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message request) {
                // The reply echoes the request's id, reports result 0 and names the app; it is
                // sent to the messenger in the request's replyTo.
                Message reply = Message.obtain();
                reply.getData().putInt("result", 0);
                reply.getData().putString("requestId", request.getData().getString("requestId"));
                reply.getData().putString("packageName", app);
                try {
                    request.replyTo.send(reply);
                } catch (RemoteException e) {
                    // handleMessage cannot throw the checked RemoteException, so it is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
        // Binding to the app's car-service class, looked up by package in serviceClassNames,
        // returns this messenger's binder.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaServiceManager.serviceClassNames.get(app)), carService.getBinder());
        // The car session's media part, as the car UI starts it.
        MediaCarUi carMedia = new MediaCarUi();
        carMedia.setContext(context);
        // Started only after the display, session and service binding are all in place.
        carMedia.start();
        return controller;
    }

    private static MediaPlayActivity openPlayScreen(Context context, String app) {
        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, new Intent(context, MediaPlayActivity.class)
                .putExtra("packageName", app).putExtra("startFromWhere", "selneTixActivity")).setup().get();
        // Work on one looper can post more work to the other, so both are drained three times over
        // before the screen is used.
        for (int i = 0; i < 3; i++) {
            Shadows.shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return player;
    }

    @Test
    public void previousPlayAndNextShowAndReachTheMediaController() {
        Context context = RuntimeEnvironment.getApplication();
        String app = "com.netease.cloudmusic";
        MediaController controller = startMusicAppOnTheCar(context, app);
        MediaPlayActivity player = openPlayScreen(context, app);

        int[] taps = {R.id.media_play_control_pre_button_layout, R.id.media_play_control_play_button_layout,
            R.id.media_play_control_next_button_layout};
        int[] icons = {R.id.media_pre_button, R.id.play_and_pause_button, R.id.media_next_button};
        // Each control must be shown with a real height, a content description and an icon before
        // it is tapped.
        for (int i = 0; i < taps.length; i++) {
            View tap = player.findViewById(taps[i]);
            assertTrue(tap.isShown() && tap.getHeight() > 0);
            assertNotNull(tap.getContentDescription());
            assertNotNull(((ImageView) player.findViewById(icons[i])).getDrawable());
            tap.performClick();
        }
        // The commands arrive in tap order; with the playback state set to paused, the middle tap
        // is expected to send play.
        assertEquals(Arrays.asList("previous", "play", "next"), SENT);
        // The app moves on to its second track, and the screen follows.
        MediaMetadata second = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_MEDIA_ID, "track-2")
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Track two").build();
        Shadows.shadowOf(controller).setMetadata(second);
        // Setting metadata on the shadow only stores it; executeOnMetadataChanged calls the
        // registered callbacks, and both loopers are drained so the title view updates.
        Shadows.shadowOf(controller).executeOnMetadataChanged(second);
        Shadows.shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Track two", ((TextView) player.findViewById(R.id.media_play_info_text_title)).getText().toString());
    }

    @Test
    public void aCoverThatComesAfterItsTrackIsShown() {
        Context context = RuntimeEnvironment.getApplication();
        String app = "com.netease.cloudmusic";
        MediaController controller = startMusicAppOnTheCar(context, app);
        MediaPlayActivity player = openPlayScreen(context, app);
        // The app moves on to its second track, and sends that track's cover once it has it.
        Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        MediaMetadata.Builder second = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_MEDIA_ID, "track-2")
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Track two");
        // The builder is reused: the first build has no cover, and the second adds the bitmap to
        // the same id and title. Each is pushed in turn, and the main looper is advanced by a
        // second so delayed updates run.
        for (MediaMetadata metadata : Arrays.asList(second.build(),
                second.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover).build())) {
            Shadows.shadowOf(controller).setMetadata(metadata);
            Shadows.shadowOf(controller).executeOnMetadataChanged(metadata);
            Shadows.shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        Drawable picture = ((ImageView) player.findViewById(R.id.media_play_picture)).getDrawable();
        // assertSame requires the exact bitmap instance the app sent, not a copy.
        assertSame(cover, ((BitmapDrawable) picture).getBitmap());
    }

    @Test
    public void nextLyricLineWhileBrowsingTheLyricsDoesNotSeekThePlayer() {
        List<Long> seeks = new ArrayList<>();
        MediaLyricsAdapter lyrics = new MediaLyricsAdapter(new LyricsRecyclerView(RuntimeEnvironment.getApplication()));
        lyrics.setLyricsItemClickListener(seeks::add);
        // Two lyric lines, at 1 s and at 5 s.
        lyrics.updateLyrics(MediaCommonUtil.parseLrcLyrics("[00:01.00]One\n[00:05.00]Two\n"));
        // At 1500 ms the first line is the current one.
        lyrics.updateNowPlayingLyrics(1500);
        // The user lets go of the dragged lyrics list, then the song reaches the next line.
        lyrics.startRollback();
        // 5500 ms crosses into the second line after the rollback has started, and that must not
        // fire the click listener.
        lyrics.updateNowPlayingLyrics(5500);

        // An empty list means no seek position was handed on.
        assertTrue(seeks.isEmpty());
    }
}
