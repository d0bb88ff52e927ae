/*
 * Singleton that picks a theme executor from a theme and a display mode. A null or empty theme
 * becomes "Default" and a null or empty mode becomes "Light". Only the exact, case-sensitive
 * concatenation "DefaultLight" yields DefaultLightExecutor; any other pair, such as "DefaultDark"
 * or "defaultLight", yields DefaultDarkExecutor.
 */
package app.theme4;

import android.text.TextUtils;

import com.hihonor.auto.carlifeplus.carui.theme.executor.AbstractThemeExecutor;
import com.hihonor.auto.utils.LogUtil;

import theme.DefaultDarkExecutor;
import theme.DefaultLightExecutor;

/**
 * 主题执行器工厂类
 *
 */
public class ThemeExecutorFactory {
    private static final String TAG = ThemeExecutorFactory.class.getSimpleName();

    public static ThemeExecutorFactory instance;

    /**
     * Lazily creates the shared instance, synchronized so that concurrent first calls end up with
     * a single object.
     */
    public static synchronized ThemeExecutorFactory getInstance() {
        if (instance == null) {
            instance = new ThemeExecutorFactory();
        }
        return instance;
    }

    /**
     * 创建主题执行器
     *
     * @param theme       主题
     * @param displayMode 白天/黑夜模式
     * @return 对应的主题执行器
     */
    public AbstractThemeExecutor createThemeExecutor(String theme, String displayMode) {
        LogUtil.logInfo(TAG + ": ", " theme: " + theme + " displayMode: " + displayMode);
        if (TextUtils.isEmpty(theme)) {
            theme = "Default";
        }
        if (TextUtils.isEmpty(displayMode)) {
            displayMode = "Light";
        }

        if (TextUtils.equals(theme + displayMode, "DefaultLight")) {
            return new DefaultLightExecutor();
        }

        return new DefaultDarkExecutor();
    }
}
