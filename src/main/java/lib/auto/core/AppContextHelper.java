package lib.auto.core;

import android.content.Context;
import android.view.View;

import com.hihonor.auto.GaldeRaManager;

/**
 * Application context of the car-life modules and values read from it.
 */
public final class AppContextHelper {
    private AppContextHelper() {
    }

    /**
     * The application context, or null before the application has set it.
     *
     * @return the application context
     */
    public static Context getAppContext() {
        return GaldeRaManager.getAppContext();
    }

    /**
     * Layout direction of the application's current locale, a View.LAYOUT_DIRECTION_* value.
     * Left to right while no context is set.
     *
     * @return the layout direction
     */
    public static int getLayoutDirection() {
        Context context = getAppContext();
        if (context == null) {
            return View.LAYOUT_DIRECTION_LTR;
        }
        return context.getResources().getConfiguration().getLayoutDirection();
    }
}
