/*
 * Asks a platform PC-manager class, loaded by name through reflection, whether the device is
 * casting to a Windows PC. Any reflection failure is treated as not casting.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Pc投屏工具
 */
public final class PcManagerUtils {
    private PcManagerUtils() {
    }

    /**
     * 判斷是否正在投屏
     * @return 是否处于投屏模式，反射失败时返回false
     */
    public static boolean isInWindowsCastMode() {
        try {
            Class<?> pcManagerClass = Class.forName("com.hihonor.android.pc.HwPCManagerEx");
            Method method = pcManagerClass.getDeclaredMethod("isInWindowsCastMode");
            // Each call loads the class, looks up the method and creates a new instance again;
            // nothing is cached between calls.
            Object obj = pcManagerClass.newInstance();
            return (Boolean) method.invoke(obj);
        } catch (ClassNotFoundException | InstantiationException
                | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("PcManagerUtils", "isInWindowsCastMode exception: " + e.getClass().getSimpleName(), e);
        }
        return false;
    }
}
