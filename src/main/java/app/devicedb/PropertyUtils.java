/*
 * Keeps one integer property in memory and writes integer global settings. getProperty and
 * setProperty act only on a single recognized key, held in the static cachedValue: any other key
 * reads as 0 and writes to it are ignored.
 */
package app.devicedb;

import android.provider.Settings;

import com.hihonor.auto.utils.LogUtil;

import java.util.Objects;

import app.AutoServiceManager;

public class PropertyUtils {
    public static int cachedValue;

    public static int getProperty(String key) {
        if (Objects.equals(key, "mscw.sys.auto.galdera.aoa.enhanced")) {
            return cachedValue;
        }

        return 0;
    }

    public static void setProperty(String key, int value) {
        if (Objects.equals(key, "mscw.sys.auto.galdera.aoa.enhanced")) {
            cachedValue = value;
        }
    }

    /**
     * 设置常量配置项
     *
     * @param key 键
     * @param value 值
     */
    public static void putGlobalInt(String key, int value) {
        LogUtil.logDebug("PropertyUtils", "setStringProperty in, key: " + key + ", value: "
                + value);
        // Uses the context held by AutoServiceManager, so that manager must have a context before
        // this is called.
        Settings.Global.putInt(AutoServiceManager.getInstance().getContext().getContentResolver(),
                key, value);
    }
}
