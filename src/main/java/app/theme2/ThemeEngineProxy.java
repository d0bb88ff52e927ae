package app.theme2;

import com.hihonor.auto.carlifeplus.carui.theme.config.engine.ThemeEngineClient;
import com.hihonor.auto.utils.LogUtil;

import app.theme.engine.TimeAdaptiveThemeEngine;

/**
 * Delegates theme-engine calls to an engine that can be swapped at runtime. startEngine forwards
 * to that engine, or logs and returns false when none is set. destroyEngine cancels a
 * TimeAdaptiveThemeEngine's timer and drops the reference, so startEngine returns false until
 * setEngine is called again.
 */
public class ThemeEngineProxy implements ThemeEngineClient {
    public ThemeEngineClient engine;

    @Override
    public boolean startEngine() {
        ThemeEngineClient themeEngineClient = this.engine;
        if (themeEngineClient != null) {
            return themeEngineClient.startEngine();
        }
        LogUtil.logWarn("ThemeEngineProxy: ", "theme engine is null.");
        return false;
    }

    public void destroyEngine() {
        LogUtil.logInfo("ThemeEngineProxy: ", "destroy Theme Engine.");
        ThemeEngineClient themeEngineClient = this.engine;
        // Only a TimeAdaptiveThemeEngine gets its timer task cancelled; any other engine is simply
        // released.
        if (themeEngineClient != null && (themeEngineClient instanceof TimeAdaptiveThemeEngine)) {
            ((TimeAdaptiveThemeEngine) themeEngineClient).cancelTimerTask();
        }
        this.engine = null;
    }

    public void setEngine(ThemeEngineClient engine) {
        this.engine = engine;
    }

    @Override
    public String getEngineName() {
        // Reports the proxy's own class name, not that of the wrapped engine.
        return ThemeEngineProxy.class.getName();
    }
}
