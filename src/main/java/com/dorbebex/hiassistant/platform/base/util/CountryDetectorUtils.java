/*
 * Reads the device's country ISO code through reflection by loading a vendor location class by
 * name, building it with the given Context and calling its no-argument getCountryIso. If the
 * class, constructor or method is missing, or if the call fails, the error is logged and the empty
 * string is returned.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * CountryDetectorUtils
 *
 */
public final class CountryDetectorUtils {

    private static final String TAG = "CountryDetectorUtils";

    private CountryDetectorUtils() {
    }

    /**
     * 获取国家码
     *
     * @param context 上下文
     * @return 国家码
     */
    public static String getCountryIso(Context context) {
        String countryIso = "";
        try {
            Class<?> clazz = Class.forName("com.hihonor.android.location.CountryDetectorEx");
            // The method is looked up before the instance is built, so a missing method fails
            // without constructing anything.
            Method method = clazz.getDeclaredMethod("getCountryIso");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object instance = constructor.newInstance(context);
            countryIso = (String) method.invoke(instance);
        } catch (ClassNotFoundException | InstantiationException | NoSuchMethodException
            | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "getCountryIso exception: " + e.getClass().getSimpleName(), e);
        }
        return countryIso;
    }
}
