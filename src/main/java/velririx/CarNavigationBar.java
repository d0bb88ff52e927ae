/*
 * Car UI component for the navigation bar. On start it looks up the car display context and caches
 * that display's window manager. It then attaches the shared CarNavigationBarManager singleton to
 * the context and calls tryToShowHonorAuto(1). On destroy it removes the manager's root view from
 * the window and discards the singleton.
 */
package velririx;

import static com.hihonor.auto.utils.LogUtils.logInfo;
import static com.hihonor.auto.utils.LogUtils.logWarn;

import android.content.Context;
import android.view.WindowManager;

import com.hihonor.auto.carlifeplus.carui.CarUi;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.ComponentUtils;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/** 导航栏。 */
public class CarNavigationBar extends CarUi {

    private static final String TAG = "CarNavigationBar ";
    public WindowManager windowManager;

    @Override
    public void start() {
        createAndAddWindow();
    }

    public final void createAndAddWindow() {
        Optional<Context> autoDisplayContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContextOptional.isPresent()) {
            logWarn(TAG, "createAndAddWindow, car context is null");
            // Without a car display context nothing is attached and windowManager stays unset.
            return;
        }
        Context autoDisplayContext = autoDisplayContextOptional.get();
        // Null is stored when the context yields no window manager.
        windowManager = AutoDisplayUtils.getWindowManager(autoDisplayContext).orElse(null);
        CarNavigationBarManager.getInstance().attachToContext(autoDisplayContext);
        GaldeRaManager.getInstance().tryToShowHonorAuto(1);
    }

    @Override
    public void destroy() {
        logInfo(TAG, "CarNavigationBar destroy");
        // This runs before destroyInstance because getInstance after that would build a fresh
        // manager with no root view.
        ComponentUtils.removeViewSafely(windowManager,
                CarNavigationBarManager.getInstance().getRootView(), false);
        CarNavigationBarManager.destroyInstance();
    }
}
