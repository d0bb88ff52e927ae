/*
 * Opens a private SharedPreferences file in device-protected storage, named by the current process
 * name followed by spRuleId, so each process of the app gets its own file for the same id. A null
 * context, or an IllegalStateException while opening, yields an empty Optional.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Optional;

/**
 * SharedPreferences工具类
 *
 */
public class SharedPreferencesUtil {

    private static final String TAG = "SharedPreferencesUtil";

    /**
     * 获取当前进程的sp
     *
     * @param context  上下文
     * @param spRuleId SharedPreferences文件名
     * @return SharedPreferences
     */
    public static Optional<SharedPreferences> getSharedPreferences(Context context, String spRuleId) {
        if (context == null) {
            IALog.error(TAG, "context is null at getSharedPreferences");
            return Optional.empty();
        }
        // 获取设备加密存储上下文
        Context storageContext = context.createDeviceProtectedStorageContext();
        // Falls back to the ordinary context's storage when no device-protected context is
        // available.
        if (storageContext == null) {
            IALog.warn(TAG, "storageContext is null at getSharedPreferences");
            storageContext = context;
        }
        SharedPreferences sp = null;
        try {
            // Process name and id are joined with no separator: process "main" with id "settings"
            // opens the file "mainsettings".
            sp = storageContext.getSharedPreferences(BaseUtils.getMyProcessName(context) + spRuleId,
                    Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            IALog.error(TAG, "getSharedPreferences occur IllegalStateException");
        }
        return Optional.ofNullable(sp);
    }

}
