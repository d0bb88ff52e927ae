package env;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.hihonor.auto.GaldeRaManager;

/**
 * Environment of the analytics code: the context of the app that hosts it and the name of the
 * running process.
 */
public final class EnvUtils {
    private EnvUtils() {
    }

    /**
     * The application context, null before the app has set up its manager.
     */
    public static Context getContext() {
        return GaldeRaManager.getAppContext();
    }

    /**
     * The name of this process, or its pid as text when the name can't be read.
     */
    public static String getProcessName() {
        String name = Application.getProcessName();
        return name == null || name.isEmpty() ? String.valueOf(Process.myPid()) : name;
    }
}
