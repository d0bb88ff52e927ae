/*
 * Manages a full-screen overlay view on the car display that is added and then removed again, with
 * up to four attempts per series. The constructor runs init once, which inflates the view and
 * builds its layout parameters from the car display's window manager; a failed init leaves both
 * null. scheduleShow posts retryShow to the main handler after delayMillis. On a zero result
 * retryShow removes the view again through showView; on a nonzero result it shortens the delay and
 * schedules the next attempt. getInstance creates one instance lazily with double-checked locking.
 */
package garvemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.navi.AutoDisplayUtils;
import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.view.LayoutParamsEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;

import java.util.Optional;

public class TransitionWindowManager {
    private static final String TAG = "TransitionWindowManager: ";
    private static final int MAX_SHOW_COUNT = 4;
    private static final int MAX_DELAY_MILLIS = 250;
    private static final int DEFAULT_DELAY_MILLIS = 100;
    /**
     * volatile makes the unlocked read in getInstance see a fully constructed instance.
     */
    public static volatile TransitionWindowManager instance = null;

    public WindowManager.LayoutParams layoutParams;
    public View transitionView;
    public Context context;
    /**
     * This value is shared across schedules: it starts at 250 ms, drops to 100 after a failed add
     * and returns to 250 after a success. A series that gives up at the maximum count therefore
     * leaves the next scheduleShow waiting 100 ms.
     */
    public int delayMillis = MAX_DELAY_MILLIS;

    public TransitionWindowManager() {
        init();
    }

    public static TransitionWindowManager getInstance() {
        if (instance == null) {
            synchronized (TransitionWindowManager.class) {
                if (instance == null) {
                    instance = new TransitionWindowManager();
                }
            }
        }
        return instance;
    }

    public final WindowManager.LayoutParams createLayoutParams(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.setTitle("Car_Transition_Window");
        layoutParams.type = HwPCUtilsEx.getTypeLightDraw();
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window takes no focus and no touches, so input passes through to what lies beneath;
        // the flags are ORed into the default flags.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        LayoutParamsEx layoutParamsEx = new LayoutParamsEx(layoutParams);
        layoutParamsEx.addHwFlags(128);
        // Returns layoutParams itself, not the LayoutParamsEx wrapper.
        return layoutParams;
    }

    public final void init() {
        LogUtils.logInfo(TAG, "init...");
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn(TAG, "init, car context is null");
            return;
        }
        context = contextOptional.get();
        WindowManager windowManager =
            AutoDisplayUtils.getWindowManager(context).orElse(null);
        if (windowManager == null) {
            LogUtils.logWarn(TAG, "init, window manager is null");
            return;
        }
        inflateView(windowManager);
    }

    @SuppressLint("InflateParams")
    public final void inflateView(WindowManager windowManager) {
        transitionView = LayoutInflater.from(context)
            .inflate(R.layout.transparent_transition_layout, null, false);
        layoutParams = createLayoutParams(windowManager);
    }

    private void retryShow(WindowManager windowManager, int showCount) {
        int res = ComponentUtils.addViewSafely(windowManager, transitionView, layoutParams);
        LogUtils.logInfo(TAG, "show transition window, res: " + res + " count: " + showCount);
        // A failed add is retried with the shorter delay
        if (res != 0) {
            delayMillis = DEFAULT_DELAY_MILLIS;
            scheduleShow(showCount + 1);
        } else {
            delayMillis = MAX_DELAY_MILLIS;
            showView(windowManager);
        }
    }

    public final void showView(WindowManager windowManager) {
        // Removes the transition view that retryShow has just added, in the same main-thread
        // callback.
        ComponentUtils.removeViewSafely(windowManager, transitionView, true);
    }

    public void scheduleShow(int showCount) {
        // The window manager is looked up on every call, falling back to the application context
        // when no car display context exists.
        WindowManager windowManager =
            AutoDisplayUtils.getWindowManager(AutoDisplayUtils.getAutoDisplayContext().orElse(
                GaldeRaManager.getAppContext())).orElse(null);
        if (windowManager == null) {
            LogUtils.logWarn(TAG, "showTransitionWindow, window manager is null");
            return;
        }

        // Only counts 0 to 3 post an attempt: from scheduleShow(0) with every add failing, the
        // waits are 250, 100, 100 and 100 ms, and scheduleShow(4) then stops.
        if (showCount >= MAX_SHOW_COUNT) {
            LogUtils.logWarn(TAG, "showTransitionWindow fail, max count");
            return;
        }

        AppExecutors.getInstance()
            .getMainHandler()
            .postDelayed(() -> retryShow(windowManager, showCount), delayMillis);
    }
}
