/*
 * Wraps android.util.Log so every message goes out under the single tag "nearby", with the
 * caller's tag folded into the message text. A static initializer reads two flags from Log by
 * reflection and derives whether detail logging is on. logDetail honours that flag, while
 * logError, logInfo and logWarn always write. Each method applies the same mLogPrefix rule before
 * writing.
 */
package com.hihonor.nearbysdk;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Log
 */
public class NearbyLog {

    /**
     * HEX_DIGITS
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * sHwDetailLog
     */
    public static boolean sHwDetailLog;

    /**
     * sHwInfo
     */
    public static boolean sHwInfo;

    /**
     * sHwModuleDebug
     */
    public static boolean sHwModuleDebug;

    /**
     * mLogPrefix, put in front of log lines when it is null or exactly 16 characters long
     */
    public static String mLogPrefix = "";

    static {
        // mLogPrefix is declared above this block, so its "" is already set when the logError
        // calls below run. If either Log field is missing or unreadable, the error is logged and
        // all three flags keep their default false, which leaves logDetail silent.
        try {
            Field fieldLow = Log.class.getField("HWModuleLog");
            Field fieldInfo = Log.class.getField("HWINFO");

            sHwInfo = fieldInfo.getBoolean(null);
            sHwModuleDebug = fieldLow.getBoolean(null);

            //init sHwDetailLog
            sHwDetailLog = sHwInfo || (sHwModuleDebug && Log.isLoggable("nearby", Log.INFO));
            // Example: sHwInfo false, sHwModuleDebug true and "nearby" loggable at INFO gives
            // sHwDetailLog true, so logDetail writes at debug level.
            NearbyLog.logError("nearby", "sHwDetailLog:" + sHwDetailLog + " HwModuleDebug:" + sHwModuleDebug);

        } catch (IllegalArgumentException e) {
            NearbyLog.logError("nearby", "error:getLogField--IllegalArgumentException" + e.getMessage());
        } catch (IllegalAccessException e) {
            NearbyLog.logError("nearby", "error:getLogField--IllegalAccessException" + e.getMessage());
        } catch (NoSuchFieldException e) {
            NearbyLog.logError("nearby", "error:getLogField--NoSuchFieldException" + e.getMessage());
        }
    }

    /**
     * logDetail
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logDetail(String tag, String msg) {
        if (sHwDetailLog) {
            String prefix = mLogPrefix;
            // With HWINFO set, detail lines go out at info level instead of debug.
            if (sHwInfo) {
                // The default "" has length 0, so nothing is prefixed; a null prefix takes the
                // other branch and is printed as "[null]".
                if (prefix != null && prefix.length() != 16) {
                    Log.i("nearby", tag + ":" + msg);
                } else {
                    Log.i("nearby", "[" + prefix + "]" + tag + ":" + msg);
                }
            } else {
                if (prefix != null && prefix.length() != 16) {
                    Log.d("nearby", tag + ":" + msg);
                } else {
                    Log.d("nearby", "[" + prefix + "]" + tag + ":" + msg);
                }
            }
        }
    }

    /**
     * logError
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logError(String tag, String msg) {
        String prefix = mLogPrefix;
        if (prefix != null && prefix.length() != 16) {
            Log.e("nearby", tag + ":" + msg);
        } else {
            Log.e("nearby", "[" + prefix + "]" + tag + ":" + msg);
        }
    }

    /**
     * logInfo
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logInfo(String tag, String msg) {
        String prefix = mLogPrefix;
        if (prefix != null && prefix.length() != 16) {
            Log.i("nearby", tag + ":" + msg);
        } else {
            Log.i("nearby", "[" + prefix + "]" + tag + ":" + msg);
        }
    }

    /**
     * logWarn
     *
     * @param tag tag
     * @param msg msg
     */
    public static void logWarn(String tag, String msg) {
        String prefix = mLogPrefix;
        if (prefix != null && prefix.length() != 16) {
            Log.w("nearby", tag + ":" + msg);
        } else {
            Log.w("nearby", "[" + prefix + "]" + tag + ":" + msg);
        }
    }
}
