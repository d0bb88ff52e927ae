package app.media4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;

import com.hihonor.auto.utils.AppExecutors;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car controls the media apps of the shipped supported list, which the start loads: a playing
 * media app of that list gets a controller, any other app none.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportedMediaAppTest {
    @Test
    public void onlyAMediaAppOfTheShippedListGetsAController() {
        Context context = RuntimeEnvironment.getApplication();
        // the list the start loads on the background thread
        shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper()).idle();
        for (String packageName : new String[] {"com.netease.cloudmusic", "com.example.notes"}) {
            MediaController controller = new MediaController(context, new MediaSession(context, packageName).getSessionToken());
            shadowOf(controller).setPackageName(packageName);
            shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);
        }

        MediaControllerManager.getInstance().init(context, "galdeRa");

        assertEquals(Set.of("com.netease.cloudmusic"), MediaControllerManager.getInstance().getMediaClientControllers().keySet());
    }
}
