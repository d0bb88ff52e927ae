/*
 * Keeps a start splash view showing the icon of the current map app. On attach it registers for
 * dock-change and package-status callbacks and runs updateSplashView. That method resolves
 * currentMapApp through refreshCurrentMap, then looks up startSplashIcon and sets its image and
 * blur. Top-activity changes, installs and uninstalls then update currentMapApp and, once the icon
 * view is known, its image, while detaching unregisters both listeners. None of its methods change
 * the view's visibility.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.common.DockChangeCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.List;
import java.util.Optional;

import app.theme.ThemeConfigManager;

import app.ui.common.CommonUtils;

public class MapStartSplashView extends FrameLayout implements DockChangeCallback, PackageStatusListener {

    /**
     * This class never assigns layoutParams, so getParams returns whatever outside code stored
     * here, or null.
     */
    public WindowManager.LayoutParams layoutParams;

    public HwImageView startSplashIcon;

    /**
     * Null until refreshCurrentMap or a package callback finds a map; cleared again when the
     * current package is removed and no other fixed package is found.
     */
    public AppItem currentMapApp;

    public MapStartSplashView(Context context) {
        this(context, null);
    }

    public MapStartSplashView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapStartSplashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setCurrentMapApp(AppItem app) {
        currentMapApp = app;
    }

    /**
     * Only reached through Optional.ifPresent, so app is non-null here. The icon changes only
     * after updateSplashView or onPackageAdded has looked up startSplashIcon.
     */
    private void updateCurrentMapApp(AppItem app) {
        currentMapApp = app;
        if (startSplashIcon != null) {
            startSplashIcon.setImageDrawable(currentMapApp.getIcon());
        }
    }

    /**
     * refreshCurrentMap 获取当前手机已安装的地图应用和历史需要文件，切换到历史选择的地图应用
     */
    public final void refreshCurrentMap() {
        // An empty map list returns early and leaves currentMapApp unchanged.
        List<AppItem> mapAppsList = GaldeRaSupportAppManager.getInstance().getMapAppList();
        if (mapAppsList.isEmpty()) {
            return;
        }
        // 获取当前选择的地图应用
        String packageName = MapAppManager.getInstance().getLastUsedMapApp();
        LogUtils.i("MapStartSplashView", "getCurrent Map: " + packageName);
        // With no recorded choice, the first fixed package is looked up in the fetched list and
        // the second through findMapAppByPackage as the fallback; both lookups run because orElse
        // takes an already computed value.
        if (TextUtils.isEmpty(packageName)) {
            currentMapApp = GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(
                    "com.baidu.BaiduMap", mapAppsList).orElse(
                    GaldeRaSupportAppManager.getInstance().findMapAppByPackage(
                            "com.autonavi.minimap").orElse(null));
            return;
        }
        // If the recorded package is not found, currentMapApp becomes null and the fallback below
        // runs.
        currentMapApp = GaldeRaSupportAppManager.getInstance().findMapAppByPackage(packageName).orElse(null);
        if (currentMapApp != null) {
            return;
        }
        // A recorded first package falls back to the second, and any other recorded name falls
        // back to the first; the result is null if neither is found.
        currentMapApp = TextUtils.equals(packageName, "com.baidu.BaiduMap") ?
                GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").orElse(null) :
                GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.baidu.BaiduMap").orElse(null);
    }

    public final void updateSplashView() {
        refreshCurrentMap();
        // With no map, the icon view is not looked up and no blur is applied, so startSplashIcon
        // stays null for the callbacks.
        if (currentMapApp == null) {
            return;
        }
        // startSplashIcon stays null until here or onPackageAdded, so the other callbacks below
        // skip icon updates before then.
        startSplashIcon = findViewById(R.id.start_splash_icon);
        startSplashIcon.setImageDrawable(currentMapApp.getIcon());
        // Blur radius is 106 in dark mode and 102 otherwise, matching setNightMode.
        int blurRadius = ThemeConfigManager.getInstance().isDarkMode()
                ? 106 : 102;
        CommonUtils.setViewBlur(this, blurRadius);
    }

    /**
     * Lets a theme change adjust the blur later without resolving the map again.
     */
    public void setNightMode(boolean isNightMode) {
        int blurRadius = isNightMode ? 106 : 102;
        CommonUtils.setViewBlur(this , blurRadius);
    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    @Override
    public void notifyBackToGarveMex(int mode, int mapState) {

    }

    @Override
    public void notifyTopActivityAppChange(String packageName, int mapState) {
        // Package names that are not known map apps are ignored, and the mapState argument is not
        // stored here.
        GaldeRaSupportAppManager.getInstance().findMapAppByPackage(packageName)
                .ifPresent(this::updateCurrentMapApp);
    }

    @Override
    public void onHomeTabStatusPossibleChange(boolean hasHomeTab) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on every attach and is undone in onDetachedFromWindow, so a
        // re-attached view registers again and refreshes its icon.
        AppTaskRemoteController.getInstance().addDockChangeCallback(this);
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        updateSplashView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppTaskRemoteController.getInstance().removeDockChangeCallback(this);
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);
    }

    @Override
    public void onPackageAdded(String packageName) {
        // Only the two fixed packages matter, and only when no map is current; this view stores
        // the app and updates the icon, but it applies no blur and does no car-version check.
        if (!TextUtils.equals(packageName, "com.baidu.BaiduMap")
                && !TextUtils.equals(packageName, "com.autonavi.minimap")) {
            return;
        }
        if (currentMapApp != null) {
            return;
        }
        Optional<AppItem> optionalAppItem = GaldeRaSupportAppManager.getInstance().findMapAppByPackage(packageName);
        if (optionalAppItem.isPresent()) {
            currentMapApp = optionalAppItem.get();
            // The icon view is looked up here so it can be drawn even if updateSplashView found no
            // map earlier.
            startSplashIcon = findViewById(R.id.start_splash_icon);
            if (startSplashIcon != null) {
                startSplashIcon.setImageDrawable(currentMapApp.getIcon());
            }
        }
    }

    @Override
    public void onPackageUpdated(String packageName) {

    }

    @Override
    public void onPackageDataCleared(String packageName) {

    }

    @Override
    public void onPackageRemoved(String packageName) {
        // Removals of packages other than the current map are ignored, including when no map is
        // current.
        if (currentMapApp == null || !TextUtils.equals(packageName, currentMapApp.getPackageName())) {
            LogUtils.i("MapStartSplashView", "handleMapPackageRemoved, no need handle, currentMap: " + currentMapApp);
            return;
        }
        // Switch to the other fixed package if it is still found. Otherwise currentMapApp is
        // cleared.
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")
                && GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").isPresent()) {
            // 百度地图被卸载后，自动切换至高德地图为当前地图
            currentMapApp = GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").get();
            if (startSplashIcon != null) {
                startSplashIcon.setImageDrawable(currentMapApp.getIcon());
            }
        } else if (TextUtils.equals(packageName, "com.autonavi.minimap")
                && GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.baidu.BaiduMap").isPresent()) {
            // 高德地图被卸载后，自动切换到百度地图为当前地图
            currentMapApp = GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.baidu.BaiduMap").get();
            if (startSplashIcon != null) {
                startSplashIcon.setImageDrawable(currentMapApp.getIcon());
            }
        } else {
            LogUtils.i("MapStartSplashView", "all map uninstall ");
            // With no replacement found, the icon keeps its last image and only currentMapApp is
            // cleared.
            currentMapApp = null;
        }
    }
}
