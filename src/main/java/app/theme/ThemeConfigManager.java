/*
 * Holds theme state: boolean params such as "is_dark", a display mode kept in preferences, the
 * latest weather data and named callbacks. startThemeService runs initTheme, which loads weather
 * and writes light-mode params, then creates a ThemeStrategyController and installs a listener
 * that calls start on it. changeThemeMode writes a new mode only when it differs from the stored
 * one, then fires that listener and reports the action. getBoolParam answers from the map and
 * falls back to display mode 1. release resets to light mode, drops the listener and callbacks,
 * and releases the controller.
 */
package app.theme;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;
import app.theme3.ThemeStrategyController;
import app.weather.WeatherInfoManager;
import app.weather2.WeatherTimeData;
import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.carui.theme.ThemeChangedListener;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeConfigManager {
    public static ThemeConfigManager instance;
    /**
     * setThemeParam always writes "is_dark" and "is_day_mode" together, as opposite values.
     */
    public Map<String, Boolean> themeParams;
    public WeatherTimeData weatherQuery;
    /**
     * loadWeather only ever sets this to true; a later invalid load does not clear it.
     */
    public boolean weatherQueried;
    /**
     * Keyed by getCurrentName, so registering a second callback with the same name replaces the
     * first.
     */
    public Map<String, ThemeCallback> themeCallbacks;
    public ThemeChangedListener themeChangedListener;
    /**
     * Null until startThemeService runs and again after release.
     */
    public ThemeStrategyController themeService;

    public static ThemeConfigManager getInstance() {
        if (instance == null) {
            instance = new ThemeConfigManager();
        }
        return instance;
    }

    public ThemeConfigManager() {
        this.themeParams = new ConcurrentHashMap<>(10);
        this.weatherQueried = false;
        this.themeCallbacks = new ConcurrentHashMap<>(10);
    }

    private void stopThemeService() {
        // Reached only through the listener set in startThemeService; release nulls that listener
        // along with this field.
        this.themeService.start();
    }

    public void registerCallback(ThemeCallback themeCallback) {
        if (themeCallback == null) {
            LogUtils.logWarn("ThemeConfigManager: ", "theme callback is null.");
            return;
        }
        String currentName = themeCallback.getCurrentName();
        if (TextUtils.isEmpty(currentName)) {
            LogUtils.logWarn("ThemeConfigManager: ", "theme callback current name is null.");
            return;
        }
        LogUtils.logInfo("ThemeConfigManager: ", "addCallBack, class: " + currentName + " themeCallback: " + themeCallback);
        this.themeCallbacks.put(currentName, themeCallback);
    }

    public void notifyThemeChanged() {
        if (this.themeChangedListener != null) {
            this.themeChangedListener.changeTheme();
        }
    }

    public boolean changeThemeMode(int mode) {
        LogUtils.logInfo("ThemeConfigManager: ", "changeThemeMode : " + mode);
        int currentDisplayMode = getDisplayMode();
        LogUtils.logInfo("ThemeConfigManager: ", "changThemeMode: currentMode: " + currentDisplayMode + " changeToMode: " + mode);
        boolean putIntPref = false;
        // For example, if the current mode is 0, a mode of 1 writes 1, notifies the listener and
        // reports, while a mode of 0 does nothing and returns false. Notify and report run even
        // when the pref write fails.
        if (mode != currentDisplayMode) {
            putIntPref = PrefManager.putIntPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_CARUI_DISPLAY_MODE, mode);
            notifyThemeChanged();
            ReportDataFormatter.reportProtocolAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 1, 0);
        }
        return putIntPref;
    }

    public void release() {
        // Light-mode params and the global setting are written before the listener is cleared, so
        // no theme change is fired.
        resetTheme();
        this.themeChangedListener = null;
        this.themeCallbacks.clear();
        if (this.themeService != null) {
            this.themeService.release();
            this.themeService = null;
        }
    }

    public boolean getBoolParam(String key) {
        boolean result = false;
        if (key == null) {
            return false;
        }
        // A map entry wins even when it is false. Since both theme keys are always written, the
        // display-mode fallback applies only to other keys or before any setThemeParam call.
        if(themeParams.containsKey(key)) {
            return Boolean.TRUE.equals(themeParams.get(key));
        }
        // For any key missing from the map, display mode 1 yields true and any other mode yields
        // false.
        if (getDisplayMode() == 1) {
            result = true;
        }
        return result;
    }

    public Map<String, ThemeCallback> getCallbacks() {
        return this.themeCallbacks;
    }

    public int getDisplayMode() {
        return PrefManager.getIntPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_CARUI_DISPLAY_MODE);
    }

    public WeatherTimeData getWeather() {
        return this.weatherQuery;
    }

    public final void initTheme() {
        loadWeather();
        setThemeParam(false);
    }

    public final void loadWeather() {
        // Replaces the previous data even when the new value is null or invalid.
        this.weatherQuery = WeatherInfoManager.getInstance().getWeatherData();
        if (isWeatherReady()) {
            setWeatherQueried(true);
        }
        LogUtils.logInfo("ThemeConfigManager: ", "finish weather query.");
    }

    public boolean isDarkMode() {
        return getBoolParam("is_dark");
    }

    public boolean isWeatherReady() {
        return this.weatherQuery != null && this.weatherQuery.isValid();
    }

    public boolean unregisterCallback(ThemeCallback themeCallback) {
        if (themeCallback == null) {
            LogUtils.logInfo("ThemeConfigManager: ", "theme callback is null.");
            return false;
        }
        String currentName = themeCallback.getCurrentName();
        if (TextUtils.isEmpty(currentName)) {
            LogUtils.logWarn("ThemeConfigManager: ", "theme callback current name is null.");
            return false;
        }
        this.themeCallbacks.remove(currentName);
        return true;
    }

    public final void resetTheme() {
        setThemeParam(false);
    }

    public void setWeatherQueried(boolean queried) {
        this.weatherQueried = queried;
    }

    public void setThemeChangedListener(ThemeChangedListener themeChangedListener) {
        this.themeChangedListener = themeChangedListener;
    }

    public void setThemeParam(boolean isDark) {
        Context appContext = GaldeRaManager.getAppContext();
        if (appContext != null) {
            LogUtils.logInfo("ThemeConfigManager: ", "setThemeParam isDark " + isDark);
            // Writes 1 for dark and 0 for light when a context exists; the param map is updated
            // either way.
            Settings.Global.putInt(appContext.getContentResolver(), "ucar_night_mode", isDark ? 1 : 0);
        }
        this.themeParams.put("is_day_mode", Boolean.valueOf(!isDark));
        this.themeParams.put("is_dark", Boolean.valueOf(isDark));
    }

    public void startThemeService() {
        LogUtils.logInfo("ThemeConfigManager: ", "start load theme service.");
        initTheme();
        // initTheme has already run, so weather and theme params are set before the controller
        // starts.
        this.themeService = new ThemeStrategyController();
        // From here on, any notifyThemeChanged call, such as one from changeThemeMode, reaches
        // this controller through stopThemeService.
        setThemeChangedListener(() -> stopThemeService());
        this.themeService.start();
    }
}
