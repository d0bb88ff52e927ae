/*
 * Creates a DefaultThemeStrategy on first start and runs its init and handle steps in that order.
 */
package app.theme3;

import com.hihonor.auto.carlifeplus.carui.theme.config.strategy.AbstractThemeStrategy;
import com.hihonor.auto.utils.LogUtils;

public class ThemeStrategyController {
    public AbstractThemeStrategy strategy;

    /**
     * Destroys the engine proxy and drops the strategy, so the next start builds a fresh one.
     */
    public void release() {
        if (strategy != null) {
            strategy.destroyThemeEngineProxy();
            strategy = null;
        }
    }

    public void start() {
        if (strategy == null) {
            strategy = new DefaultThemeStrategy();
        }
        LogUtils.logInfo("ThemeStrategyController: ", "begin handle strategy.");
        strategy.initStrategy();
        strategy.handleStrategy();
    }
}
