/*
 * Car UI whose start sets up the managers for the car display and whose destroy tears them down
 * along with related state. createAndAddView stores the car display's window manager and
 * initializes the dialog window, view and float navigation managers; it adds no window itself.
 * removeWindowView later uses that stored window manager to remove the root view held by
 * GarveMexViewManager.
 */
package garvemex;

import android.content.Context;
import android.view.WindowManager;

import app.navi.AutoDisplayUtils;
import app.overlay.OverlayManager;
import app.toast.CarToast;
import car.floatnavigation.CarFloatNavigationViewManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.carui.CarUi;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.dialog.PhoneDialogManager;
import com.hihonor.auto.location.RecommendAddressManager;
import com.hihonor.auto.utils.BroadcastUtils;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.LogUtils;

import java.util.Optional;

public class GarveMexUi extends CarUi {
    public WindowManager windowManager;

    @Override
    public void start() {
        createAndAddView();
    }

    public final void createAndAddView() {
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        // Without a car display context nothing is initialized, and windowManager keeps its
        // previous value.
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn("GarveMex ", "createAndAddView, car context is null");
            return;
        }
        Context context = contextOptional.get();
        // This may be null; the init calls below still run, but removeWindowView will then remove
        // nothing.
        windowManager = AutoDisplayUtils.getWindowManager(context).orElse(null);
        DialogWindowManager.getInstance().init();
        GarveMexViewManager.getInstance().init();
        GaldeRaManager.getInstance().tryToShowHonorAuto(0);
        CarFloatNavigationViewManager.getInstance().init();
    }

    public final void releaseDialogs() {
        DialogWindowManager.getInstance().dismissDialog();
        DialogWindowManager.releaseInstance();
    }

    public final void removeWindowView() {
        if (windowManager != null) {
            ComponentUtils.removeViewSafely(windowManager,
                    GarveMexViewManager.getInstance().getRootView(), false);
            // Clearing the field makes a second call, such as a repeated destroy, skip the
            // removal.
            windowManager = null;
        }
    }

    @Override
    public void destroy() {
        LogUtils.logInfo("GarveMex ", "GarveMex destroy");
        // Dialogs and the root view are removed before GarveMexViewManager.releaseInstance,
        // because removeWindowView still reads the root view from that instance.
        releaseDialogs();
        removeWindowView();
        RecommendAddressManager.release();
        GarveMexViewManager.releaseInstance();
        PhoneDialogManager.release();
        OverlayManager.release();
        ConfigurationStatusManager.reset();
        CarToast.cancel();
        // The disconnect broadcast is sent only after the dialogs, views and managers above are
        // released.
        BroadcastUtils.sendCarDisconnect();
        CarFloatNavigationViewManager.getInstance().destroy();
    }
}
