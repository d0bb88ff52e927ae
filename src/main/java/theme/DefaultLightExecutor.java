/*
 * Theme executor for the default light theme; it names itself for logs and returns 0 for both the
 * selected and unselected nav bar icon colors.
 */
package theme;

import com.hihonor.auto.carlifeplus.carui.theme.executor.AbstractThemeExecutor;

public class DefaultLightExecutor extends AbstractThemeExecutor {
    @Override
    public String getThemeExecutorName() {
        return "DefaultLightExecutor: ";
    }

    @Override
    public int getSelectedNavBarIconColor() {
        return 0;
    }

    @Override
    public int getNotSelectedNavBarIconColor() {
        return 0;
    }
}
