package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Gives a widget the theme it needs: when the caller's theme does not define the widget's style
 * attribute, the widget's own theme is laid over the context.
 */
public final class MagicThemeHelper {
    private MagicThemeHelper() {
    }

    /**
     * The context itself when its theme resolves defStyleAttr, otherwise a wrapper with the
     * given theme. A defStyleAttr of 0 always gets the wrapper.
     */
    public static Context wrapContext(Context context, int defStyleAttr, int themeResId) {
        if (defStyleAttr != 0) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(defStyleAttr, value, true)) {
                return context;
            }
        }
        return new ContextThemeWrapper(context, themeResId);
    }
}
