package logging;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.Locale;

/**
 * Log facade of the device link (data bus) code. Output can be switched off as a whole with
 * setLogEnabled; debug lines are written only for a debuggable application given to init.
 */
public final class DdmpLogger {
    private static final String TAG_PREFIX = "DDMP_";

    private static volatile boolean logEnabled = true;

    private static volatile boolean debugEnabled = false;

    private DdmpLogger() {
    }

    /**
     * Reads from the application whether it is debuggable, which turns the debug level on.
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        ApplicationInfo info = application.getApplicationInfo();
        debugEnabled = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setLogEnabled(boolean isEnabled) {
        logEnabled = isEnabled;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logEnabled && debugEnabled) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(TAG_PREFIX + tag, msg);
        }
    }

    /**
     * Logged at info level; used for steps worth seeing in a normal log, such as a reconnection.
     */
    public static void notice(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logEnabled) {
            Log.w(TAG_PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logEnabled) {
            Log.e(TAG_PREFIX + tag, msg);
        }
    }

    /**
     * The format takes the one argument through %s, for example ("failed: %s", "timeout").
     */
    public static void error(String tag, String format, String arg) {
        if (logEnabled) {
            Log.e(TAG_PREFIX + tag, String.format(Locale.ROOT, format, arg));
        }
    }

    /**
     * Logs the message at error level with the exception's class; the stack is not printed.
     */
    public static void exception(String tag, String msg, Throwable throwable) {
        if (logEnabled) {
            String name = throwable == null ? "" : " (" + throwable.getClass().getSimpleName() + ")";
            Log.e(TAG_PREFIX + tag, msg + name);
        }
    }
}
