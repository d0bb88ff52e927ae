/*
 * Shows a placeholder screen while an app is restarted on the car display. The intent names a
 * package and an optional task id. The screen shows that app's icon over a blurred thumbnail of
 * the task, kills the app's process and, 1000 ms later on the background handler, launches the app
 * again as if from the car launcher. Dock callbacks close the screen and its task once the
 * restarted package is on top. finish cancels a relaunch that is still pending and reverses the
 * setPelneTroVisible(true) call made in onCreate.
 */
package com.hihonor.auto.carlifeplus.appmanager.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.android.view.HnStaticBlurParamsEx;
import com.hihonor.android.widget.effect.engine.HwBlurEngine;
import com.hihonor.auto.activity.SafeFragmentActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.common.DockChangeCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

public class RestartAppActivity extends SafeFragmentActivity implements DockChangeCallback {

    /**
     * Used by restartRunnable. Returns null until handleIntent has resolved an installed app.
     */
    public static AppItem getAppItem(RestartAppActivity activity) {
        return activity.appItem;
    }

    public String pkgName;

    /**
     * Stays -1 when the intent carries no "taskId" extra. That value is still passed to the
     * thumbnail lookup.
     */
    public int taskId = -1;

    public AppItem appItem;

    public HwImageView iconImage;

    public HwImageView backgroundImage;

    public final AtomicBoolean inBackground = new AtomicBoolean(false);

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        LogUtils.logInfo("Restart_App: ", "onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_restart);
        AppTaskRemoteController.getInstance().addDockChangeCallback(this);
        iconImage = findViewById(R.id.icon_image);
        backgroundImage = findViewById(R.id.background_image);
        Intent intent = getIntent();
        // Without an intent there is no package to restart. The screen closes, and
        // setPelneTroVisible(true) below is skipped.
        if (intent == null) {
            LogUtils.logWarn("Restart_App: ", "intent is null");
            finish();
            return;
        }
        handleIntent(intent);
        GaldeRaManager.getInstance().setPelneTroVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppTaskRemoteController.getInstance().removeDockChangeCallback(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The screen never stays behind another activity. Because finish is overridden, stopping
        // before the 1000 ms delay also cancels the relaunch.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls return this one rather than the
        // launching intent.
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void setBackgroundBitmap(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
    }

    public final Runnable restartRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // appItem is null if handleIntent stopped before resolving the package.
                    if (getAppItem(RestartAppActivity.this) == null) {
                        return;
                    }
                    LogUtils.logInfo("Restart_App: ", "restart");
                    // The launch needs the car display's context. Without it the app is not
                    // started again.
                    if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
                        LogUtils.logWarn("Restart_App: ", "restart fail, car context is null");
                        return;
                    }
                    getAppItem(RestartAppActivity.this).clickAppItem(
                            AutoDisplayUtils.getAutoDisplayContext().orElse(null),
                            AppItem.AppStartType.START_FROM_CAR_LAUNCHER,
                            null);
                }
            };

    public final void handleIntent(Intent intent) {
        // Each intent overwrites pkgName, appItem and taskId. An empty package or one missing from
        // the installed list finishes the screen before any process is killed.
        pkgName = IntentUtil.getStringExtra(intent, "APP_PACKAGENAME");
        if (TextUtils.isEmpty(pkgName)) {
            LogUtils.logInfo("Restart_App: ", "package is null");
            finish();
            return;
        }
        Optional<AppItem> optionalAppItem =
                GaldeRaSupportAppManager.getInstance()
                        .findAppItemByPackageName(
                                pkgName,
                                GaldeRaSupportAppManager.getInstance().getInstalledAppList()
                        );
        if (!optionalAppItem.isPresent()) {
            LogUtils.logInfo("Restart_App: ", "appItem is null");
            finish();
            return;
        }
        appItem = optionalAppItem.get();
        taskId = IntentUtil.getIntExtra(intent, "taskId", -1);
        iconImage.setImageDrawable(optionalAppItem.get().getIcon());
        LogUtils.logInfo(
                "Restart_App: ",
                String.format(
                        "onNewIntent, pkg:%s, taskId:%s, mAppItem:%s",
                        pkgName,
                        taskId,
                        appItem
                )
        );
        try {
            // The thumbnail is optional. A null bitmap or a RemoteException leaves the background
            // unset, and the restart still goes ahead.
            Bitmap bitmap = HwPCManagerEx.getTaskThumbnailEx(taskId);
            if (bitmap != null) {
                Bitmap blurBitmap = blurBitmap(bitmap);
                runOnUiThread(() -> setBackgroundBitmap(blurBitmap));
            }
        } catch (RemoteException e) {
            LogUtils.logError("Restart_App: ", "background warning");
        }
        // The process is killed first, and the relaunch is posted 1000 ms later. The same runnable
        // object is posted each time, so finish can remove it by reference.
        PackageManagerUtil.killProcess(pkgName, this);
        AppExecutors.getInstance()
                .getBackgroundHandler()
                .postDelayed(restartRunnable, 1000);
    }

    @NonNull
    public final Bitmap blurBitmap(Bitmap bitmap) {
        final HnStaticBlurParamsEx params;
        // The blur parameters depend only on the theme: 207 in dark mode, 206 otherwise. The
        // blurred result keeps the thumbnail's width and height.
        if (ThemeConfigManager.getInstance().isDarkMode()) { // 夜间模式
            params = new HnStaticBlurParamsEx(207);
        } else {
            params = new HnStaticBlurParamsEx(206);
        }
        return HwBlurEngine.blur(bitmap, bitmap.getWidth(), bitmap.getHeight(), params);
    }

    @Override
    public void notifyBackToGarveMex(int curGarveMexTabType, int lastTabType) {
        LogUtils.logInfo("Restart_App: ", "notifyBackToGarveMex pkgName= ");
        inBackground.set(true);
    }

    @Override
    public void notifyTopActivityAppChange(String pkgName, int displayType) {
        LogUtils.logInfo("Restart_App: ", "notifyTopActivityAppChange pkgName= " + pkgName);
        // Events for this activity's own package are ignored. If the restarted package is on top,
        // the screen and its task are removed and inBackground becomes false. Any other package
        // sets inBackground to true.
        if (!TextUtils.equals(getPackageName(), pkgName)) {
            if (TextUtils.equals(this.pkgName, pkgName)) {
                finishAndRemoveTask();
            }
            inBackground.set(!TextUtils.equals(this.pkgName, pkgName));
        }
    }

    @Override
    public void onHomeTabStatusPossibleChange(boolean isHomeTabVisible) {
        // ignore
    }

    @Override
    public void finish() {
        super.finish();
        // finish runs both for the early exits in onCreate and handleIntent and from onStop. Each
        // of these paths therefore drops a relaunch that has not run yet.
        if (AppExecutors.getInstance().getBackgroundHandler().hasCallbacks(restartRunnable)) {
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(restartRunnable);
        }
        GaldeRaManager.getInstance().setPelneTroVisible(false);
    }
}
