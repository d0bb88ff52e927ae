package lib.auto.base.util;

import app.logging.HnLogger;

/**
 * Logging facade of the lib.auto modules. Each level is written through HnLogger, which decides
 * per level whether the line reaches the log; verbose lines go out at debug level.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void verbose(String tag, String message) {
        HnLogger.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        HnLogger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        HnLogger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        HnLogger.warn(tag, message);
    }

    public static void error(String tag, String message) {
        HnLogger.error(tag, message);
    }
}
