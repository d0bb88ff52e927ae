/*
 * Keeps a card view showing the icon of the current map app, and hides the card when no map is
 * found or the map lacks car support. After inflation it registers for map-display and
 * package-status callbacks and runs updateSplashView. That method resolves currentMapApp through
 * refreshCurrentMap and then looks up splashIcon. Later top-app changes, installs and uninstalls
 * update currentMapApp and, once splashIcon has been looked up, its image. Detaching unregisters
 * both listeners and resets mapState.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.common.MapDisplayAppChangeCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.List;
import java.util.Optional;

import app.theme.ThemeConfigManager;

import app.ui.common.CommonUtils;

public class MapSplashCardView extends FrameLayout implements MapDisplayAppChangeCallback, PackageStatusListener {
    /**
     * Null until refreshCurrentMap or a callback resolves a map; every icon update and every
     * visibility check reads it.
     */
    public AppItem currentMapApp;

    public HwImageView splashIcon;

    /**
     * Last state passed to notifyTopMapAppChanged; -1 means none has been received yet or the view
     * has been detached.
     */
    public int mapState = -1;

    public MapSplashCardView(Context context) {
        this(context, null);
    }

    public MapSplashCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSplashCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Method reference target for Optional.ifPresent in refreshCurrentMap, so it only runs with a
     * found app.
     */
    private void setCurrentMapApp(AppItem app) {
        currentMapApp = app;
    }

    /**
     * Only reached through Optional.ifPresent, so app is non-null here. The icon changes only
     * after updateSplashView or onPackageAdded has looked up splashIcon.
     */
    private void updateCurrentMapApp(AppItem app) {
        currentMapApp = app;
        if (splashIcon != null) {
            splashIcon.setImageDrawable(currentMapApp.getIcon());
        }
    }

    /**
     * refreshCurrentMap 获取当前手机已安装的地图应用和历史需要文件，切换到历史选择的地图应用
     */
    public final void refreshCurrentMap() {
        // With no map apps listed the method returns early, and currentMapApp keeps its earlier
        // value, which may still be null.
        List<AppItem> mapAppsList = GaldeRaSupportAppManager.getInstance().getMapAppList();
        if (mapAppsList.isEmpty()) {
            return;
        }
        // 获取当前选择的地图应用
        String packageName = MapAppManager.getInstance().getLastUsedMapApp();
        LogUtils.i("MapCruiseNodeView", "getCurrent Map: " + packageName);
        // With no recorded choice, the first fixed package is searched in the list just fetched
        // and the second through findMapAppByPackage; orElse takes an already computed value, so
        // the second lookup runs even when the first succeeds.
        if (TextUtils.isEmpty(packageName)) {
            currentMapApp = GaldeRaSupportAppManager.getInstance().findAppItemByPackageName(
                    "com.baidu.BaiduMap", mapAppsList).orElse(
                    GaldeRaSupportAppManager.getInstance().findMapAppByPackage(
                            "com.autonavi.minimap").orElse(null));
            return;
        }
        // If the recorded package is not found, currentMapApp is left as it was, so the fallback
        // below runs only when it is still null.
        GaldeRaSupportAppManager.getInstance().findMapAppByPackage(packageName).ifPresent(this::setCurrentMapApp);
        if (currentMapApp != null) {
            return;
        }
        // A recorded first package falls back to the second, and any other recorded name falls
        // back to the first; the result is null if that one is missing too.
        currentMapApp = TextUtils.equals(packageName, "com.baidu.BaiduMap") ?
                GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").orElse(null) :
                GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.baidu.BaiduMap").orElse(null);
    }

    public final void updateSplashView() {
        refreshCurrentMap();
        // This method only hides the card; it is made visible again only in onPackageAdded.
        if (currentMapApp == null || !currentMapApp.isSupportCarVersion()) {
            this.setVisibility(GONE);
            return;
        }
        // splashIcon stays null until here or onPackageAdded, so the other callbacks below skip
        // icon updates before then.
        splashIcon = findViewById(R.id.splash_icon);
        splashIcon.setImageDrawable(currentMapApp.getIcon());
        // Blur radius is 106 in dark mode and 102 otherwise, the same values setNightMode uses.
        int blurRadius = ThemeConfigManager.getInstance().isDarkMode()
                ? 106 : 102;
        CommonUtils.setViewBlur(this, blurRadius);
    }

    /**
     * Reapplies the view blur for the given theme without touching the icon or visibility.
     */
    public void setNightMode(boolean isNightMode) {
        int blurRadius = isNightMode ? 106 : 102;
        CommonUtils.setViewBlur(this , blurRadius);
    }

    @Override
    public void notifyBackToMapLauncher(int mode, int mapState) {

    }

    @Override
    public void notifyTopMapAppChanged(String packageName, int mapState) {
        LogUtils.i("MapCruiseNodeView", "notifyTopMapAppChanged, pkg: " + packageName);
        // The state is stored even if packageName is not a known map app; the icon only changes
        // when a map app is found.
        this.mapState = mapState;
        GaldeRaSupportAppManager.getInstance().findMapAppByPackage(packageName)
                .ifPresent(this::updateCurrentMapApp);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registrations in onFinishInflate, so a detached view no longer gets map
        // or package callbacks.
        AppTaskRemoteController.getInstance().removeMapDisplayAppChangeCallback(this);
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);
        mapState = -1;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        AppTaskRemoteController.getInstance().addMapDisplayAppChangeCallback(this);
        // Registration comes before updateSplashView, so the view is already a listener when it
        // first resolves and draws the map.
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        updateSplashView();
    }

    @Override
    public void onPackageAdded(String packageName) {
        // Only the two fixed packages can revive the card, and only while no map is current;
        // installing any other map app, or one of them while a map is current, changes nothing.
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
            // A supported app gets the icon looked up, the blur applied and the card shown; an
            // unsupported one only updates an icon that was already looked up and leaves
            // visibility as it is.
            if (currentMapApp.isSupportCarVersion()) {
                splashIcon = findViewById(R.id.splash_icon);
                splashIcon.setImageDrawable(currentMapApp.getIcon());
                setNightMode(ThemeConfigManager.getInstance().isDarkMode());
                this.setVisibility(VISIBLE);
            } else if (splashIcon != null) {
                splashIcon.setImageDrawable(currentMapApp.getIcon());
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
        // Removals of any package other than the current map are ignored, including when no map is
        // current.
        if (currentMapApp == null || !TextUtils.equals(packageName, currentMapApp.getPackageName())) {
            LogUtils.i("MapCruiseNodeView", "handleMapPackageRemoved, no need handle, currentMap: " + currentMapApp);
            return;
        }
        // Switch to the other fixed package if it is still found. Otherwise currentMapApp is
        // cleared and the card is hidden.
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")
                && GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").isPresent()) {
            // 百度地图被卸载后，自动切换至高德地图为当前地图
            currentMapApp = GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").get();
            if (splashIcon != null) {
                splashIcon.setImageDrawable(currentMapApp.getIcon());
            }
        } else if (TextUtils.equals(packageName, "com.autonavi.minimap")
                && GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.baidu.BaiduMap").isPresent()) {
            // 高德地图被卸载后，自动切换到百度地图为当前地图
            currentMapApp = GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.baidu.BaiduMap").get();
            if (splashIcon != null) {
                splashIcon.setImageDrawable(currentMapApp.getIcon());
            }
        } else {
            LogUtils.i("MapCruiseNodeView", "all map uninstall ");
            currentMapApp = null;
            this.setVisibility(GONE);
        }
    }
}
