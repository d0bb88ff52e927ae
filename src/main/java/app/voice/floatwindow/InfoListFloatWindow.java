/*
 * Manages one full-height overlay window on the auto display that hosts the voice information
 * list. init() resolves the display context and its window manager, then initViews() inflates the
 * mask, wires the cancel button and background taps to hideMaskView(), and precomputes the window
 * params and the list height. showMaskView() adds the window once and records that in isShowing.
 * hideMaskView() posts removal to the main handler, where the navigation and dial lists also
 * recycle their data, and release() hides the window and drops the shared instance.
 */
package app.voice.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.media3.EncoderConfig;

/**
 * Voice information list controller
 *
 */
public class InfoListFloatWindow {

    private static final String TAG = "VoiceInformationListFloatWindow";

    public static volatile InfoListFloatWindow instance;

    public boolean isShowing = false;

    public WindowManager windowManager;

    public WindowManager.LayoutParams maskLayoutParams;

    public View maskView;

    public Context context;

    public Resources resources;

    public int recycleHeight;

    public static InfoListFloatWindow getInstance() {
        if (instance == null) {
            synchronized (InfoListFloatWindow.class) {
                if (instance == null) {
                    instance = new InfoListFloatWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the main thread via hideMaskView. Both lists recycle their data even when no window
     * can be removed, while isShowing is cleared only when a window manager and view exist.
     */
    private void removeMaskView() {
        NavInformationList.getInstance().recycleData();
        DialInformationList.getInstance().recycleData();
        if (windowManager != null && maskView != null) {
            ComponentUtils.removeViewSafely(windowManager, maskView, true);
            isShowing = false;
        }
    }

    private void onCancelClicked(View view) {
        hideMaskView();
    }

    private void onBackgroundClicked(View view) {
        hideMaskView();
    }

    public final void calculateRecycleHeight() {
        LogUtil.logInfo(TAG, " calculate recycle height ");
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include system bars, so this is the whole physical screen height; for
        // example a 1080 pixel display with a 200 pixel top offset gives 880.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        recycleHeight = metrics.heightPixels - resources.getDimensionPixelSize(R.dimen.recycle_view_default_top);
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.setTitle("voice_background");
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = PixelFormat.RGBA_8888;

        // The overlay never takes key focus, and touches outside its bounds go to the windows
        // behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        EncoderConfig castManager = AutoDisplayUtils.getCastManager();
        // Without a cast manager the width keeps the LayoutParams default, MATCH_PARENT.
        if (castManager != null) {
            layoutParams.width = castManager.getDisplayId() - AutoDisplayUtils.getAutoDockWidth(false);
        }
        layoutParams.height = metrics.heightPixels;
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // The extension wrapper is built around the params object that is returned, and its flag
        // is added before the params are handed back.
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        layoutParamsEx.addHwFlags(128);
        return layoutParams;
    }

    public int getRecycleHeight() {
        return recycleHeight;
    }

    public View getMaskView() {
        return maskView;
    }

    /**
     * Show window view
     */
    public void showMaskView() {
        LogUtil.logInfo(TAG, " showVoiceMask isShow = " + isShowing);
        // A TYPE_APPLICATION_OVERLAY window needs the draw-over-other-apps permission, so without
        // it the call returns before touching the window manager.
        if (!Settings.canDrawOverlays(GaldeRaManager.getAppContext())) {
            LogUtil.logInfo(TAG, " navi showVoiceMask fail, no drawOverlays permission, return");
            return;
        }
        // windowManager stays null when init found no display context or window manager, so
        // showing does nothing until init succeeds.
        if (windowManager == null) {
            LogUtil.logInfo(TAG, " window manager is null, return");
            return;
        }
        if (!isShowing) {
            LogUtil.logInfo(TAG, " begin add view ");
            // A failed add leaves isShowing false, so a later call tries again.
            try {
                windowManager.addView(maskView, maskLayoutParams);
                isShowing = true;
            } catch (WindowManager.InvalidDisplayException e) {
                LogUtil.logError(TAG, "addWindowView, InvalidDisplayException" + e);
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logError(TAG, "addWindowView, BadTokenException" + e);
            }
        }
    }

    public void hideMaskView() {
        if (!isShowing) {
            LogUtil.logInfo(TAG, " recycleVoiceMask but is not show");
            return;
        }
        LogUtil.logInfo(TAG, " removeRecycleView");
        // Removal is posted so it runs on the main thread whichever thread calls hide. The bound
        // method reference keeps targeting this object even after release clears instance.
        AppExecutors.getInstance().getMainHandler().post(this::removeMaskView);
    }

    /**
     * Init auto context, create view of window.
     */
    public void init() {
        LogUtil.logInfo(TAG, " init VoiceInformationListFloatWindow");
        Optional<Context> displayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!displayContext.isPresent()) {
            LogUtil.logWarn(TAG, "init, car context is null");
            return;
        }
        context = displayContext.get();

        Optional<WindowManager> windowManagerOptional = AutoDisplayUtils.getWindowManager(context);
        // initViews runs only with a window manager, so a missing one leaves maskView and the
        // params null.
        windowManager = windowManagerOptional.orElse(null);
        if (windowManager != null) {
            initViews();
        }
    }

    /**
     * A null root is passed because the view becomes a window's top-level view, and the
     * suppression silences the lint warning for that.
     */
    @SuppressLint(value = "InflateParams")
    public final void initViews() {
        resources = context.getResources();
        LogUtil.logInfo(TAG, " context: " + context + " resources: " + resources);
        maskView = LayoutInflater.from(context).inflate(R.layout.voice_infor_list_window_mask, null, false);

        HwImageView cancelButton = maskView.findViewById(R.id.infoList_cancel);
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        maskView.setOnClickListener(view -> onBackgroundClicked(view));
        LinearLayout parentNavLayout = maskView.findViewById(R.id.infoListNav_parent);
        // The navigation section starts INVISIBLE, keeping its layout space, while the dial
        // section starts GONE and takes none.
        parentNavLayout.setVisibility(View.INVISIBLE);
        LinearLayout parentDialLayout = maskView.findViewById(R.id.infoListDial_parent);
        parentDialLayout.setVisibility(View.GONE);

        maskLayoutParams = createLayoutParams();
        calculateRecycleHeight();
    }

    /**
     * Hide the mask view and drop the singleton instance.
     */
    public void release() {
        LogUtil.logInfo(TAG, " release.");
        // Locks on the class like getInstance, so creating and clearing the instance do not
        // interleave. The hide only posts removal, which completes later on the main thread.
        synchronized (InfoListFloatWindow.class) {
            if (instance != null) {
                instance.hideMaskView();
                instance = null;
            }
        }
    }

}
