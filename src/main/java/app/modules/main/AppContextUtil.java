package app.modules.main;

import android.content.Context;
import android.view.View;

import com.hihonor.auto.GaldeRaManager;

/**
 * The application context of the car UI and values read from it.
 */
public final class AppContextUtil {
    private AppContextUtil() {
    }

    /**
     * The application context, or null before the application has set it.
     */
    public static Context getContext() {
        return GaldeRaManager.getAppContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Layout direction of the current locale, a View.LAYOUT_DIRECTION_* value; left to right while
     * there is no context.
     */
    public static int getLayoutDirection() {
        Context context = getContext();
        if (context == null) {
            return View.LAYOUT_DIRECTION_LTR;
        }
        return context.getResources().getConfiguration().getLayoutDirection();
    }
}
