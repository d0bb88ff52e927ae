/*
 * Reports screen brightness and media volume as whole-number percentages, and reads per-user
 * secure settings, calling hidden platform APIs by reflection. Both percent methods take the
 * application context from IAssistantConfig, so that context must be set before they are called.
 * Brightness is read as the raw screen_brightness setting and handed to the power manager service,
 * reached by reflection, which turns it into a seek-bar fraction. Any reflection failure there
 * yields 0. getIntForUser returns the caller's default whenever its reflective lookup or call
 * fails.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统设置
 *
 */
public final class SettingsUtils {

    private static final String TAG = "SettingsUtils";

    private SettingsUtils() {

    }

    /**
     * Gets the power service binder from ServiceManager, wraps it with
     * IPowerManager.Stub.asInterface and invokes convertBrightnessToSeekbarPercentage on it. The
     * cast assumes the call returns a Float. Each caught failure returns 0.0f, which callers
     * cannot tell apart from a real zero fraction.
     */
    private static float convertBrightnessToSeekBarPercentage(float brightness) {
        Object powerService;
        try {
            powerService = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, Context.POWER_SERVICE);
            Object powerManager = Class.forName("android.os.IPowerManager$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, powerService);
            Object percentage = powerManager.getClass().getMethod("convertBrightnessToSeekbarPercentage", float.class)
                    .invoke(powerManager, brightness);
            float brightnessPercentage = (Float) percentage;
            IALog.info(TAG, "brightness=" + brightness
                    + ", ConvertToPercentage=" + brightnessPercentage);
            return brightnessPercentage;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            IALog.info(TAG, "ClassNotFoundException|NoSuchMethodException");
        } catch (IllegalAccessException e) {
            IALog.info(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            IALog.info(TAG, "InvocationTargetException");
        }

        return 0.0f;
    }

    /**
     * 获取当前屏幕亮度百分比数值
     *
     * @return 当前屏幕亮度百分比数值
     */
    public static int getCurrentBrightnessPercentNum() {
        ContentResolver contentResolver =
                IAssistantConfig.getInstance().getAppContext().getContentResolver();
        // Stays -1 only when the setting is missing, which makes the method return
        // Math.round(-100f) = -100.
        float currentBrightPercent = -1.0f;

        try {
            int currentBrightness =
                    Settings.System.getInt(contentResolver, "screen_brightness");
            currentBrightPercent = convertBrightnessToSeekBarPercentage(currentBrightness);
            IALog.info(TAG, "current percentage is: " + currentBrightPercent);
        } catch (Settings.SettingNotFoundException error) {
            IALog.error(TAG, "Luminance get error" + error.getMessage());
        }
        // Turns the fraction into a percent: 0.456f gives Math.round(45.6f) = 46, and a conversion
        // failure (0.0f) gives 0.
        int currentBrightnessInt = Math.round(currentBrightPercent * 100);
        IALog.info(TAG, "currentBrightnessInt : " + currentBrightnessInt);
        return currentBrightnessInt;
    }

    /**
     * 获取当前音量百分比数值
     *
     * @return 当前音量百分比数值
     */
    public static int getCurrentVolumePercentNum() {
        AudioManager audioManager =
                IAssistantConfig.getInstance().getAppContext().getSystemService(AudioManager.class);
        // The music stream's volume is taken as a 0 to 1 fraction of its maximum.
        float currentVolumePercent = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        IALog.info(TAG, "current percentage is: " + currentVolumePercent);
        // Volume 7 of a maximum 15 gives 0.4667f, which rounds to 47. A maximum of 0 makes 0/0
        // NaN, and Math.round(NaN) returns 0.
        int currentBrightnessInt = Math.round(currentVolumePercent * 100);
        IALog.info(TAG, "currentBrightnessInt : " + currentBrightnessInt);
        return currentBrightnessInt;
    }

    /**
     * 反射调用Android的SettingsEx中的getIntForUser
     *
     * @param cr           ContentResolver
     * @param name         String
     * @param defaultValue Integer
     * @param userHandle   Integer
     * @return Integer
     */
    public static int getIntForUser(
            ContentResolver cr, String name, int defaultValue, int userHandle) {
        // The class is resolved again on every call. Any reflection failure returns the
        // caller's defaultValue.
        Class<?> classHnSettingsSecureExt;
        int defValue = defaultValue;
        try {
            classHnSettingsSecureExt =
                    Class.forName("com.hihonor.android.provider.SettingsEx$Secure");
            // The method is looked up with boxed Integer parameter types, so the int arguments are
            // autoboxed when invoke is called.
            Method getIntFunction =
                    classHnSettingsSecureExt.getDeclaredMethod(
                            "getIntForUser",
                            ContentResolver.class,
                            String.class,
                            Integer.class,
                            Integer.class);
            // Needs an accessible no-argument constructor; otherwise the catch below returns defaultValue.
            Object objSettingsSecureEx = classHnSettingsSecureExt.newInstance();
            // The reflective call receives the same defaultValue, so the setting's own default
            // applies when the call succeeds.
            defValue =
                    (Integer)
                            getIntFunction.invoke(
                                    objSettingsSecureEx, cr, name, defaultValue, userHandle);
        } catch (ClassNotFoundException
                | InstantiationException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            // Unlike the other logs in this file, this one also records the stack trace.
            Log.e(TAG, "getIntForUser exception: " + e.getClass().getSimpleName(), e);
        }
        return defValue;
    }
}
