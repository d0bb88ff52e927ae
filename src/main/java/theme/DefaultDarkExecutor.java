/*
 * Theme executor for the default dark theme; it names itself for logs and returns 0 for both the
 * selected and unselected nav bar icon colors.
 */
package theme;

import com.hihonor.auto.carlifeplus.carui.theme.executor.AbstractThemeExecutor;

public class DefaultDarkExecutor extends AbstractThemeExecutor {
    @Override
    public String getThemeExecutorName() {
        return "DefaultDarkExecutor: ";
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
