/*
 * Checks that the car media UI gives focus to a media app that starts playing while the car screen
 * shows no card. This is tested both for an app found through a platform MediaController and for
 * the player reached through a listener field of MediaCarUi. A third test checks that destroying
 * the UI stops the progress executor of that player's card client. Focus is read back from the
 * MediaControllerManager singleton after the main looper has run the updates that were posted.
 */
package app.media.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;

import app.media4.MediaControllerManager;

import com.hihonor.auto.utils.AppExecutors;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.concurrent.TimeUnit;

import media.MediaCarUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car's media card follows the focused media app. While the car screen holds no card, a
 * playing app still takes focus and its updates pass without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class CarMediaCardTest {
    /**
     * A single playing state at position 0 and speed 1, shared by all three tests.
     */
    private final PlaybackState playing = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build();

    @Test
    public void aSessionAppThatStartsPlayingWithNoCardOnTheCarTakesFocus() {
        Context context = RuntimeEnvironment.getApplication();
        // the supported list the start loads on the background thread
        shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
        String app = "com.netease.cloudmusic";
        // The controller gets the app's package and is added to the session manager shadow, so it
        // is among the controllers the system reports when start runs.
        MediaController controller = new MediaController(context, new MediaSession(context, app).getSessionToken());
        shadowOf(controller).setPackageName(app);
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);
        MediaCarUi carMedia = new MediaCarUi();
        carMedia.setContext(context);
        carMedia.start();

        // setPlaybackState makes the controller report playing, executeOnPlaybackStateChanged
        // fires its callback, and idling the main looper runs whatever the callback posted before
        // focus is checked.
        shadowOf(controller).setPlaybackState(playing);
        shadowOf(controller).executeOnPlaybackStateChanged(playing);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MediaControllerManager.getInstance().isFocus(app));
    }

    @Test
    public void qqMusicPlayingItsNextSongWithNoCardOnTheCarKeepsFocus() {
        // No context is set and start is never called here, so the listener calls alone drive the
        // focus change.
        MediaCarUi carMedia = new MediaCarUi();

        carMedia.qqMusicListener.onPlayStateChanged(playing);
        carMedia.qqMusicListener.onPlaySongChanged(new Data.Song());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MediaControllerManager.getInstance().isFocus("com.tencent.qqmusic"));
    }

    @Test
    public void destroyingTheCarMediaUiWhileQqMusicPlaysEndsItsProgressTicks() throws InterruptedException {
        MediaCarUi carMedia = new MediaCarUi();
        carMedia.qqMusicListener.onPlaySongChanged(new Data.Song());
        carMedia.qqMusicListener.onPlayStateChanged(playing);
        // The card client is read after the play-state change, so the test holds the executor that
        // destroy is expected to end.
        QqMusicCardControlClient card = carMedia.qqMusicListener.dataClient;

        carMedia.destroy();

        // awaitTermination returns true only if the executor finished within one second, so
        // destroy must already have shut it down.
        assertTrue(card.executor.awaitTermination(1, TimeUnit.SECONDS));
    }
}
