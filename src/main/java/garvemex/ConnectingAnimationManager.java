/*
 * Shows a full-screen overlay window with a looping animation on the car display, and removes it
 * again. show finds the car display context and builds a configuration context with a fixed
 * uiMode. It then gets that context's window manager, inflates the layout, starts the animation
 * sized to the display and adds the window with createLayoutParams. The view and window manager
 * that show stores are what hide later removes; hide then clears both and always calls
 * updateDbDeviceInfo. getInstance creates one shared instance lazily under the class lock.
 */
package garvemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.navi.AutoDisplayUtils;
import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.widget.SettingsLottieView;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;

import java.util.Optional;

public class ConnectingAnimationManager {
    @SuppressLint("StaticFieldLeak")
    public static ConnectingAnimationManager instance;
    public View view;
    public WindowManager windowManager;
    public Context context;

    public static synchronized ConnectingAnimationManager getInstance() {
        if (instance == null) {
            instance = new ConnectingAnimationManager();
        }
        return instance;
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(HwPCUtilsEx.getTypeLightDraw());
        params.setTitle("connecting_animation");
        params.setFitInsetsIgnoringVisibility(true);
        // With the dock visible the window is anchored to the start edge, otherwise to the top; in
        // both cases it still fills the parent in width and height.
        if (AutoDisplayUtils.isDockVisible()) {
            params.gravity = Gravity.START;
        } else {
            params.gravity = Gravity.TOP;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    public void hide() {
        // Clearing both fields after removal makes a second hide remove nothing, though the device
        // info update below still runs every time.
        if (windowManager != null && view != null) {
            ComponentUtils.removeViewSafely(windowManager, view, false);
            windowManager = null;
            view = null;
        }
        DesktopConfigManager.getInstance().updateDbDeviceInfo();
    }

    public final Context createLightUiContext(Context autoDisplayContext) {
        // The display context's configuration is copied, so setting uiMode here leaves that
        // context unchanged; the old uiMode is logged before it is overwritten with a fixed value.
        Configuration configuration = new Configuration(autoDisplayContext.getResources()
            .getConfiguration());
        LogUtils.logWarn("ConnectingAnimationManager",
            "setLightUiMode, configuration: " + configuration.uiMode);
        configuration.uiMode = 31;
        return autoDisplayContext.createConfigurationContext(configuration);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn("ConnectingAnimationManager",
                    "addGarveMexView, car context is null");
            return;
        }
        Context autoDisplayContext = contextOptional.get();
        context = createLightUiContext(autoDisplayContext);
        windowManager = AutoDisplayUtils.getWindowManager(context).orElse(null);
        if (windowManager == null) {
            LogUtils.logWarn("ConnectingAnimationManager", "addSafeStatementView, windowManager is null");
            return;
        }
        // The view is inflated from the configuration context, so its resources follow the
        // replaced uiMode.
        view = View.inflate(context, R.layout.connecting_animation_view, null);
        SettingsLottieView ic = view.findViewById(R.id.connecting_animation);
        // If the layout has no animation view, show stops before adding any window, although view
        // and windowManager are already stored.
        if (ic == null) {
            return;
        }
        ic.setAnimation("connecting_animation.json");
        ic.setRepeatOnDuration(3 * 1000);
        ic.startRepeat();
        ViewGroup.LayoutParams layoutParams = ic.getLayoutParams();
        // The animation view is sized to the car display's reported width and height, overriding
        // the sizes from the layout.
        layoutParams.width = AutoDisplayUtils.getAutoDisplayWidth();
        layoutParams.height = AutoDisplayUtils.getAutoDisplayHeight();
        ic.setLayoutParams(layoutParams);
        int res = ComponentUtils.addViewSafely(windowManager, view, createLayoutParams());
        LogUtils.logWarn("ConnectingAnimationManager", "add window result : " + res);
    }
}
