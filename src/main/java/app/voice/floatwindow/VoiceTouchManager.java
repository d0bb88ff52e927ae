/*
 * Manages a full-screen, non-focusable overlay view on the car display whose click triggers the
 * voice manager's extra wake-up. init finds the display context and window manager, then builds
 * the view and its layout parameters. handleTouchView adds or removes the view on the main thread,
 * and mIsAddedView keeps adds and removes paired. release posts a final removal and drops the
 * manager and context, so handleTouchView does nothing until init runs again.
 */
package app.voice.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.hihonor.android.view.LayoutParamsEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.voice2.HonorAutoVoiceManager;

public class VoiceTouchManager {
    public WindowManager mWindowManager;

    public View mTouchView;

    public WindowManager.LayoutParams mLayoutParams;

    public Context mCarContext;

    /**
     * Read and written on the main thread in the posted runnables. It stops a second add, and it
     * stops a remove of a view that was never added.
     */
    public boolean mIsAddedView = false;

    /**
     * The JVM initialises the holder class once, on first access, so INSTANCE is built lazily
     * without explicit locking.
     */
    public static final class SingletonHolder {
        public static final VoiceTouchManager INSTANCE = new VoiceTouchManager();

        public static VoiceTouchManager getInstance() {
            return INSTANCE;
        }
    }

    public VoiceTouchManager() {}

    public static final VoiceTouchManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init() {
        LogUtil.i("VoiceTouchManager:", " init VoiceBallFloatManager.");
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.w("VoiceTouchManager:", "init, car context is null");
            return;
        }
        mCarContext = context.get();
        Optional<WindowManager> wm = AutoDisplayUtils.getWindowManager(mCarContext);
        // If no window manager is found, the touch view is not built and handleTouchView returns
        // early.
        mWindowManager = wm.orElse(null);
        if (mWindowManager != null) {
            createTouchView();
        }
    }

    public final void createTouchView() {
        mTouchView = LayoutInflater.from(mCarContext).inflate(R.layout.voice_touch_view, null, false);
        mTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("VoiceTouchManager:", "onClick handleStopWakeUpEvent");
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
            }
        });

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.setTitle("VoiceTouchView");
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics are the full display size with no system decorations taken off, so the view
        // covers the whole display, e.g. 1920 x 720 pixels on such a screen.
        mWindowManager.getDefaultDisplay().getRealMetrics(metrics);
        mLayoutParams.width = metrics.widthPixels;
        mLayoutParams.height = metrics.heightPixels;
        LayoutParamsEx layoutParaEx = new LayoutParamsEx(mLayoutParams);
        layoutParaEx.addHwFlags(128);
    }

    public void handleTouchView(boolean isAdd) {
        if (mWindowManager == null || mTouchView == null) {
            LogUtil.w("VoiceTouchManager:", " window manager or view is null, return.");
            return;
        }
        LogUtil.i("VoiceTouchManager:", "handle VoiceTouchView, AddView:" + isAdd + ", mIsAddedView:" + mIsAddedView);
        // The add or remove is posted, so mIsAddedView is checked when the runnable runs, not
        // here.
        AppExecutors.getInstance().getMainHandler().post(() -> updateWindowView(isAdd));

    }

    private void updateWindowView(boolean isAdd) {
        if (isAdd) {
            if (!mIsAddedView) {
                try {
                    mWindowManager.addView(mTouchView, mLayoutParams);
                    // The flag is set only after addView returns. On either caught exception it
                    // stays false, so a later call can try again.
                    mIsAddedView = true;
                } catch (WindowManager.InvalidDisplayException e) {
                    LogUtil.e("VoiceTouchManager:", "addWindowView, InvalidDisplayException" + e);
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.e("VoiceTouchManager:", "addWindowView, BadTokenException" + e);
                }
            }
        } else {
            if (mIsAddedView) {
                ComponentUtils.removeViewSafely(mWindowManager, mTouchView, true);
               mIsAddedView = false;
            }
        }
    }


    public void release() {
        if (mWindowManager != null && mTouchView != null) {
            // Copies are captured because the fields are nulled just below, before the posted
            // removal runs.
            WindowManager windowManager = mWindowManager;
            View touchView = mTouchView;
            AppExecutors.getInstance().getMainHandler().post(() -> {
                if (mIsAddedView) {
                    ComponentUtils.removeViewSafely(windowManager, touchView, true);
                    mIsAddedView = false;
                }
            });
        }
        // mTouchView and mLayoutParams are kept, but while mWindowManager is null handleTouchView
        // does nothing until init.
        mWindowManager = null;
        mCarContext = null;
    }

}
