/*
 * Builds two float balls through the FloatBallManager singleton. It reads, via Robolectric's
 * PendingIntent shadow, the intent each ball's click would send, checking that each keeps its own
 * packageName and type extras rather than the other's.
 */
package floatball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.floatball.FloatBallController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Float balls of two kinds, each built for its own app.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallManagerTest {
    @Test
    public void eachBallClickStartsTheServiceForItsOwnApp() {
        FloatBallController first = FloatBallManager.getInstance().buildFloatBall(info("com.example.first", 1));
        FloatBallController second = FloatBallManager.getInstance().buildFloatBall(info("com.example.second", 2));

        // getSavedIntent returns the Intent the PendingIntent was created with, so the extras are
        // read without firing the click.
        Intent firstClick = shadowOf(first.info.getClickPendingIntent()).getSavedIntent();
        Intent secondClick = shadowOf(second.info.getClickPendingIntent()).getSavedIntent();
        assertEquals("com.example.first", firstClick.getStringExtra("packageName"));
        // A missing extra reads as -1 and fails the check.
        assertEquals(1, firstClick.getIntExtra("type", -1));
        assertEquals("com.example.second", secondClick.getStringExtra("packageName"));
        assertEquals(2, secondClick.getIntExtra("type", -1));
    }

    /**
     * Only package name and type are set; the other FloatBallInfo fields keep their defaults.
     */
    private static FloatBallManager.FloatBallInfo info(String packageName, int type) {
        FloatBallManager.FloatBallInfo info = new FloatBallManager.FloatBallInfo();
        info.setPackageName(packageName);
        info.setType(type);
        return info;
    }
}
