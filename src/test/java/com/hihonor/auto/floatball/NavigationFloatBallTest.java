/*
 * Builds a navigation hand-over float ball with type 1 texts and an 8 by 8 icon, then shows it
 * through FloatBallManager. The test idles the AppExecutors background looper, including 100 ms of
 * delayed work, then the main looper, so the ball's window is added. It collects every TextView
 * text from the windows Robolectric's window manager holds and expects the "on car" navigation
 * title among them.
 */
package com.hihonor.auto.floatball;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.floatball.FloatBallTexts;

import com.hihonor.auto.R;
import com.hihonor.auto.utils.AppExecutors;

import floatball.FloatBallManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The float ball the navigation hand-over asks for, shown through the float ball provider.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationFloatBallTest {
    @Test
    public void handOverBallShowsItsTitleInAWindow() {
        Context context = RuntimeEnvironment.getApplication();
        // Grants overlay drawing, which a floating window needs before it can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        FloatBallManager.FloatBallInfo info = new FloatBallManager.FloatBallInfo();
        info.setIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Titles and subtitles are both taken for type 1, matching the type set below.
        info.setTitleTexts(FloatBallTexts.getTitles(context, 1));
        info.setSubTexts(FloatBallTexts.getSubtitles(context, 1));
        info.setType(1);

        FloatBallManager.getInstance().showBall(FloatBallManager.getInstance().createBall(info));
        ShadowLooper background = Shadows.shadowOf(AppExecutors.getInstance().getBackgroundHandler().getLooper());
        // Runs work already queued on the background looper; the next call also covers work posted
        // up to 100 ms ahead.
        background.idle();
        background.idleFor(Duration.ofMillis(100));
        // Work passed back to the main thread, such as adding the window, runs here.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists every view added as a window, and each one is searched.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            collectTexts(window, shown);
        }
        // The collected texts are the failure message, so a miss shows what was shown instead.
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.navi_on_car)));
    }

    /**
     * Walks the view tree depth first, adding each TextView's text before visiting any children.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
