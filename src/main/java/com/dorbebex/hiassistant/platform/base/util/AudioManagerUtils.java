/*
 * Asks a vendor audio manager extension, loaded by reflection, whether an audio source is active,
 * and reports false when the class or method is unavailable or the call fails.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * HiAudioManager工具类
 *
 */
public final class AudioManagerUtils {
    private AudioManagerUtils() {

    }

    /**
     * 判断播音源是否在播放音频
     *
     * @param useCase 播音源
     * @return true在播放 false未播放
     */
    public static boolean isSourceActive(int useCase) {
        boolean isPlaying = false;
        try {
            Class<?> clazz = Class.forName("com.hihonor.android.media.AudioManagerEx");
            // The lookup uses the boxed Integer parameter type, so it matches a method declared
            // with Integer but not one declared with int.
            Method method = clazz.getDeclaredMethod("isSourceActive", Integer.class);
            isPlaying = (boolean) method.invoke(clazz.newInstance(), useCase);
        } catch (ClassNotFoundException | InstantiationException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            Log.e("AudioManagerUtils", "isSourceActive exception: " + e.getClass().getSimpleName(), e);
        }
        return isPlaying;
    }
}
