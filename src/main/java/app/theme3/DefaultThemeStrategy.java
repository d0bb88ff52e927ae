/*
 * Picks the theme engine from weather readiness and display mode, and records whether weather was
 * queried. If weather is ready and the mode is 1 or 2, it returns the default engine. If weather
 * is ready or the mode is 0, it returns the time-adaptive engine. Otherwise it returns the default
 * engine.
 */
package app.theme3;

import com.hihonor.auto.carlifeplus.carui.theme.config.engine.ThemeEngineClient;
import com.hihonor.auto.carlifeplus.carui.theme.config.strategy.AbstractThemeStrategy;
import com.hihonor.auto.utils.LogUtils;

import app.theme.ThemeConfigManager;
import app.theme.engine.DefaultThemeEngine;
import app.theme.engine.TimeAdaptiveThemeEngine;

public class DefaultThemeStrategy extends AbstractThemeStrategy {
    private static final String T = "DefaultThemeStrategy: ";

    @Override
    public ThemeEngineClient selectEngine() {
        LogUtils.logInfo(T, "selectEngine, isSupportLocalWeather: " + ThemeConfigManager.getInstance().isWeatherReady());
        // Traced cases: ready with mode 1 gives the default engine with the flag true. Ready with
        // mode 0 gives time-adaptive with the flag true. Not ready with mode 0 gives time-adaptive
        // with the flag true. Not ready with mode 2 gives the default engine with the flag false.
        if (ThemeConfigManager.getInstance().isWeatherReady()) {
            ThemeConfigManager.getInstance().setWeatherQueried(true);
            // display modes 1 and 2 keep a fixed dark or light theme, 0 changes automatically
            if (ThemeConfigManager.getInstance().getDisplayMode() == 1
                    || ThemeConfigManager.getInstance().getDisplayMode() == 2) {
                LogUtils.logInfo(T, "weather available but in always dark or light mode.");
                return new DefaultThemeEngine();
            }
            // A ready state with any mode other than 1 or 2, such as 5, also reaches this branch.
            LogUtils.logInfo(T, "auto changed mode.");
            return new TimeAdaptiveThemeEngine();
        }
        if (ThemeConfigManager.getInstance().getDisplayMode() == 0) {
            ThemeConfigManager.getInstance().setWeatherQueried(true);
            LogUtils.logInfo(T, "weather data is null, set default sun rise and set time, auto change mode");
            return new TimeAdaptiveThemeEngine();
        }
        LogUtils.logInfo(T, "default mode.");
        // Only this path leaves the weather-queried flag false.
        ThemeConfigManager.getInstance().setWeatherQueried(false);
        return new DefaultThemeEngine();
    }
}
