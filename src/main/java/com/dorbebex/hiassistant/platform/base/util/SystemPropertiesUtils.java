/*
 * Reads system properties through the SystemPropertiesEx class found by reflection, with typed
 * getters for int, boolean and string values. Each call finds the class and method again, builds a
 * new instance with its no-argument constructor, and invokes the getter with the caller's key and
 * default. Any caught reflection failure is logged by exception type only and the caller's default
 * is returned. Callers therefore cannot tell a missing property from a missing class.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SystemPropertiesUtils 系统属性工具类
 *
 */
public final class SystemPropertiesUtils {

    /**
     * TAG
     */
    private static final String TAG = "SystemPropertiesUtils";

    /**
     * "com.hihonor.android.os.SystemPropertiesEx"
     */
    private static final String CLASS_NAME = "com.hihonor.android.os.SystemPropertiesEx";

    /**
     * 构造函数
     */
    private SystemPropertiesUtils() {
    }

    /**
     * 根据key获取相应int型 获取系统属性  默认值通过传参默认
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 值  获取系统属性失败或无此属性返回默认值
     */
    public static int getInt(String key, int defaultValue) {
        // Exceptions outside the caught list, such as a ClassCastException from the result cast,
        // are not caught here and reach the caller.
        try {
            // 获取系统属性类
            Class<?> cls = Class.forName(CLASS_NAME);
            // 获取调用的方法
            Method method = cls.getDeclaredMethod("getInt", String.class, Integer.class);
            // 获取实例
            Object objSystemProperties = cls.newInstance();
            // The int default is autoboxed to match the Integer parameter type the method was
            // looked up with.
            Object res = method.invoke(objSystemProperties, key, defaultValue);
            return (Integer) res;
        } catch (ClassNotFoundException
                | InstantiationException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "getInt exception: " + e.getClass().getSimpleName());
        }
        // Reached only after a caught reflection failure.
        return defaultValue;
    }

    /**
     * 根据key获取相应boolean型 获取系统属性  默认值通过传参默认
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 值  获取系统属性失败或无此属性返回默认值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            // 获取系统属性类
            Class<?> cls = Class.forName(CLASS_NAME);
            // 获取调用的方法
            Method method = cls.getDeclaredMethod("getBoolean", String.class, Boolean.class);
            // 获取实例
            Object objSystemProperties = cls.newInstance();
            Object res = method.invoke(objSystemProperties, key, defaultValue);
            // Unboxes the reflective result; the boolean default was autoboxed to match the
            // Boolean parameter type.
            return (Boolean) res;
        } catch (ClassNotFoundException
                | InstantiationException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "getInt exception: " + e.getClass().getSimpleName());
        }
        // Reached only after a caught reflection failure.
        return defaultValue;
    }

    /**
     * 根据key获取相应String型 获取系统属性  默认值通过传参默认
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 值 获取系统属性失败或无此属性返回默认值
     */
    public static String getProp(String key, String defaultValue) {
        try {
            // 获取系统属性类
            Class<?> cls = Class.forName(CLASS_NAME);
            // 获取调用的方法
            Method method = cls.getDeclaredMethod("get", String.class, String.class);
            // 获取实例
            Object objSystemProperties = cls.newInstance();
            Object res = method.invoke(objSystemProperties, key, defaultValue);
            // A null or empty result counts as absent: a property set to "" with default "Full"
            // returns "Full".
            return TextUtils.isEmpty((String) res) ? defaultValue : (String) res;
        } catch (ClassNotFoundException
                | InstantiationException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "getProp exception: " + e.getClass().getSimpleName());
        }
        // Reached only after a caught reflection failure.
        return defaultValue;
    }


}
