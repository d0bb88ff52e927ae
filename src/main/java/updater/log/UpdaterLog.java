package updater.log;

import android.util.Log;

/**
 * 日志打印类
 */
public class UpdaterLog {
    private static final String TAG = "updater-install-sdk";

    /**
     * A null prefix logs message alone; otherwise prefix "Dl" with "ok" logs "Dl:ok".
     */
    public static void logInfo(String logPrefix, String message){
        Log.i(TAG, (logPrefix == null ? "" : logPrefix + ":") + message);
    }

    public static void logError(String logPrefix, String message){
        Log.e(TAG, (logPrefix == null ? "" : logPrefix + ":") + message);
    }

    public static void logWarn(String logPrefix, String message){
        Log.w(TAG, (logPrefix == null ? "" : logPrefix + ":") + message);
    }
}
