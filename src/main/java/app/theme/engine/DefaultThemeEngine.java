/*
 * Starts the fixed-mode theme. It reads the saved display-mode preference, treats the value 1 as
 * dark and any other value as light, and records that choice in ThemeConfigManager. It then runs a
 * matching Default theme executor at once.
 */
package app.theme.engine;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.carui.theme.config.engine.ThemeEngineClient;
import com.hihonor.auto.carlifeplus.carui.theme.executor.AbstractThemeExecutor;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;

import app.prefs.PrefManager;

import app.theme.ThemeConfigManager;

import app.theme4.ThemeExecutorFactory;

public class DefaultThemeEngine implements ThemeEngineClient {

    public AbstractThemeExecutor themeExecutor;

    @Override
    public String getEngineName() {
        return "com.hihonor.auto.carui.theme.config.engine.impl.DefaultThemeEngine";
    }

    @Override
    public boolean startEngine() {
        LogUtil.logInfo("DefaultThemeEngine: ", "begin the default theme engine.");
        boolean subThemeDark = PrefManager.getIntPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_CARUI_DISPLAY_MODE) == 1;
        // The executor must be assigned here, before the log line below reads its name and before
        // doExecute runs it.
        this.themeExecutor = ThemeExecutorFactory.getInstance().createThemeExecutor("Default", subThemeDark ? "Dark" : "Light");
        ThemeConfigManager.getInstance().setThemeParam(subThemeDark);
        LogUtil.logInfo("DefaultThemeEngine: ", "startEngine, mThemeExecutor: " + this.themeExecutor.getThemeExecutorName());
        this.themeExecutor.doExecute();
        return true;
    }
}
