/*
 * Wipes all stored device-manager data, first the preferences through PrefManager and then every
 * table of CarConnectDatabase; a null context only logs and does nothing.
 */
package app.devicedb;

import android.content.Context;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.database.CarConnectDatabase;

import app.prefs.PrefManager;

/**
 * 删除设备时，清空数据用的
 */
public class DeviceDataCleaner {
    public static final String TAG = "b";

    /**
     * 清空所有设备数据
     * @param context 上下文
     */
    public static void clearAll(Context context) {
        if (context == null) {
            LogUtil.logDebug(TAG, "context is null, return.");
            return;
        }
        LogUtil.logInfo(TAG, "to delete device manager data.");
        PrefManager.clearAllData(context);
        CarConnectDatabase.getDataBase(context).clearAllTables();
    }
}
