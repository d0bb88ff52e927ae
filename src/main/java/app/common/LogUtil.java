package app.common;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * LogUtil is used to print log
 */
public class LogUtil {
    public static boolean verboseEnabled;

    public static boolean traceEnabled;

    public static boolean debugEnabled;

    public static boolean errorEnabled;

    public static boolean infoEnabled;

    public static boolean warnEnabled;

    static {
        // All levels start enabled. The flags are public and can be switched at run time.
        initFlags();
    }

    /**
     * init all log level flag
     */
    public static void initFlags() {
        verboseEnabled = true;
        traceEnabled = true;
        debugEnabled = true;
        errorEnabled = true;
        infoEnabled = true;
        warnEnabled = true;
    }

    /**
     * format the string
     *
     * @param message message to format
     * @param args    argument to the message
     * @return log message
     */
    public static String format(String message, Object... args) {
        // With no args the message is returned as is, so a '%' in text passed to info, error or
        // warn is never read as a format specifier.
        if (args == null || args.length == 0) {
            return message;
        }

        String myMessage = message;
        try {
            // Locale.ENGLISH keeps numbers and decimals formatted the same whatever the device
            // locale.
            myMessage = String.format(Locale.ENGLISH, message, args);
        } catch (IllegalFormatException exp) {
            Log.e("LogUtil", "Print log format catch IllegalFormatException.");
        }
        return myMessage;
    }

    /**
     * Send a info level log
     *
     * @param tag     used to identify the source of a log message
     * @param message log message
     */
    public static void info(String tag, String message) {
        if (infoEnabled) {
            Log.i(tag, format(message));
        }
    }

    /**
     * Send a error level log
     *
     * @param tag     used to identify the source of a log message
     * @param message log message
     */
    public static void error(String tag, String message) {
        if (errorEnabled) {
            Log.e(tag, format(message));
        }
    }

    /**
     * Send a warn level log
     *
     * @param tag     used to identify the source of a log message
     * @param message log message
     */
    public static void warn(String tag, String message) {
        if (warnEnabled) {
            Log.w(tag, format(message));
        }
    }

    /**
     * Send a debug level log
     *
     * @param tag     used to identify the source of a log message
     * @param message log message
     * @param arg     argument to the message
     */
    public static void debug(String tag, String message, Object... arg) {
        if (debugEnabled) {
            Log.d(tag, format(message, arg));
        }
    }
}
