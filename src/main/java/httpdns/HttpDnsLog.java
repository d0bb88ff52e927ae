/*
 * Static wrappers that pass each tag and message to one shared HttpDnsLogger, labelled "HttpDns",
 * with the matching level.
 */
package httpdns;

import androidx.annotation.NonNull;

import logging.HttpDnsLogger;

/**
 * HttpDns logging facade.
 */
public class HttpDnsLog {
    /**
     * This one instance serves every method here, so the flag given to setLoggable applies to all
     * of them.
     */
    public static final HttpDnsLogger logger = new HttpDnsLogger("HttpDns");

    public static void logDebug(@NonNull String tag, String msg) {
        logger.debug(tag, msg);
    }

    public static void logWarnWithCause(@NonNull String tag, String msg, Throwable tr) {
        logger.warn(tag, msg, tr);
    }

    public static void logInfo(@NonNull String tag, String msg) {
        logger.info(tag, msg);
    }

    public static void logVerbose(@NonNull String tag, String msg) {
        logger.verbose(tag, msg);
    }

    public static void setLoggable(boolean loggable) {
        logger.setLoggable(loggable);
    }

    public static void logError(@NonNull String tag, String msg) {
        logger.error(tag, msg);
    }

    public static void logErrorWithCause(@NonNull String tag, String msg, Throwable tr) {
        logger.error(tag, msg, tr);
    }
}
