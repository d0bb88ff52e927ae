/*
 * Carries out app-level voice actions on the apps in the added list of the app data manager:
 * opening one on the main thread, killing one, and returning to home. openApp and closeApp both
 * match a package name against that list and do nothing when no item matches. The reset path and a
 * successful openApp both end by calling handleExtraWakeup on the voice manager.
 */
package app.common2;

import android.content.Context;
import android.text.TextUtils;

import app.navi.AutoDisplayUtils;
import app.ui.common.CommonUtils;
import app.voice2.HonorAutoVoiceManager;
import app.appmanager.data.AppDataManager;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;

import java.util.List;

public class CommonApplicationHelper {
    private static final String TAG = "CommonApplicationHelper: ";

    public static void scheduleReset() {
        // Posting defers the reset to the main thread, so the caller returns before the map
        // activity starts or home is toggled.
        AppExecutors.getInstance().getMainHandler().post(() -> resetAppState());
    }

    public static void closeApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logError(TAG, "closeApp: pkg name is " + packageName);
            return;
        }
        // Only packages present in the added list may be killed; an unknown name is logged and
        // ignored.
        if (!isAddedApp(packageName)) {
            LogUtils.logError(TAG, "closeApp: pkg not in added list " + packageName);
            return;
        }
        // The kill result is only logged; callers get no success or failure back.
        boolean killApp = CommonUtils.killApp(packageName);
        LogUtils.logDebug(TAG, " kill Process :" + packageName + " result :" + killApp);
    }

    private static boolean isAddedApp(String packageName) {
        List<AppItem> addedList = AppDataManager.getInstance().getAddedList();
        if (CommonUtils.isListEmpty(addedList)) {
            return false;
        }
        for (AppItem appItem : addedList) {
            if (appItem != null && packageName.equals(appItem.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void resetAppState() {
        // The mini map is started on the map display before home is toggled; with no current map
        // app only the home toggle and the wakeup run.
        AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        if (currentMapApp != null) {
            currentMapApp.startMiniMapActivity(AutoDisplayUtils.getAutoMapDisplayContext());
        }
        CommonUtils.toggleHome();
        HonorAutoVoiceManager.getInstance().handleExtraWakeup();
    }

    public static void startAppFromVoice(AppItem appItem, Context context) {
        appItem.clickAppItem(context, AppItem.AppStartType.START_FROM_VOICE_CONTROL, null);
    }

    public static void openApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<AppItem> addedList = AppDataManager.getInstance().getAddedList();
        if (CommonUtils.isListEmpty(addedList)) {
            return;
        }
        // An empty Optional becomes null, and that null is passed to clickAppItem as the launch
        // context.
        Context autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext().orElse(null);
        for (AppItem appItem : addedList) {
            if (appItem != null && packageName.equals(appItem.getPackageName())) {
                // The launch is posted to the main thread while handleExtraWakeup runs at once, so
                // the wakeup runs before the app starts; the return stops at the first matching
                // non-null item.
                AppExecutors.getInstance().getMainHandler().post(() -> startAppFromVoice(appItem, autoDisplayContext));
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
                return;
            }
        }
    }
}
