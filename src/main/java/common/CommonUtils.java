package common;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import env.EnvUtils;

/**
 * Small helpers of the analytics state monitor: the application, the screen state and a short
 * description of a failure.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * The Application object, or null before the app context is known.
     */
    public static Application getApplication() {
        Context context = EnvUtils.getContext();
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        return appContext instanceof Application ? (Application) appContext : null;
    }

    /**
     * Whether the screen is on. Without a context or power service the screen counts as on, so
     * reporting is not held back.
     */
    public static boolean isScreenOn() {
        Context context = EnvUtils.getContext();
        if (context == null) {
            return true;
        }
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        return powerManager == null || powerManager.isInteractive();
    }

    /**
     * The failure's class and message, e.g. "IllegalStateException:not ready", without a stack.
     */
    public static String getThrowableInfo(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        return throwable.getClass().getSimpleName() + ":" + throwable.getMessage();
    }
}
