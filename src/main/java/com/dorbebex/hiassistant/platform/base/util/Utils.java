/*
 * Mixed helpers: reading an asset file into a string, classifying the device from the
 * ro.build.characteristics property, deciding whether TTS text should be spoken from the current
 * session's input mode, and passing UDID requests on to DeviceUtil. The device-type checks compare
 * the property with exact lowercase values. A failed lookup yields "default", which matches none
 * of them.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工具类
 *
 */
public class Utils {

    private static final String TAG = "Utils";

    private Utils() {

    }


    /**
     * 获取assets中的文本
     *
     * @param resource    上下文
     * @param assetName   assets文件的名称
     * @param charsetName charset名称
     * @return 读取的文本内容
     */
    public static String getContentsFromAssets(Context resource, String assetName, String charsetName) {
        IALog.info(TAG, "getContentsFromAssets");
        // Any missing argument returns "" rather than throwing, the same result as an empty asset.
        if (resource == null || TextUtils.isEmpty(assetName) || TextUtils.isEmpty(charsetName)) {
            IALog.warn(TAG, "invalid input param.");
            return "";
        }

        AssetManager assetManager = resource.getAssets();
        if (assetManager == null) {
            IALog.error(TAG, "assetManager is null");
            return "";
        }
        try (InputStream open = assetManager.open(assetName)) {
            // Treats available() as the whole file length and needs a single read to return
            // exactly that many bytes, otherwise the result is "". An empty asset gives len 0 and
            // a read of 0, so the result is "".
            int len = open.available();
            byte[] buffer = new byte[len];
            if (len != open.read(buffer)) {
                IALog.error(TAG, "read failed: " + len);
                return "";
            }
            // An unknown charset name throws UnsupportedEncodingException, a subclass of
            // IOException, so it also ends in "".
            return new String(buffer, charsetName);
        } catch (IOException e) {
            IALog.error(TAG, "IOException");
        }
        return "";
    }

    /**
     * 判断当前设备是否是平板
     *
     * @return 平板返回true,非平板返回false
     */
    public static boolean isTablet() {
        // Exact match only: "tablet" passes, while a value such as "tablet,nosdcard" does not.
        boolean result = "tablet".equals(getLocalDeviceType());
        Log.d(TAG, "isTablet =" + result);
        return result;
    }

    /**
     * 判断当前设备是否是Tv
     *
     * @return Tv返回true,非Tv返回false
     */
    public static boolean isTv() {
        boolean result = "tv".equals(getLocalDeviceType());
        Log.d(TAG, "isTv =" + result);
        return result;
    }

    private static String getLocalDeviceType() {
        return SystemPropertiesUtils.getProp("ro.build.characteristics", "default");
    }

    /**
     * 获取需要进行播报的tts内容
     *
     * @param ttsText 初始tts播报内容
     * @return 真正进行播报的语音的tts播报内容
     */
    public static String getTtsTextFromInput(String ttsText) {
        // Only voice input returns the text unchanged; any other input mode returns "", so nothing
        // is spoken.
        if (ModuleInstanceFactory.State.platformState().getSessionState().isUserVoiceInput()) {
            return ttsText;
        }
        IALog.info(TAG, "not voice input state, do not speak");
        return "";
    }

    /**
     * 获取udid
     *
     * @return udid
     */
    public static String getUdid() {
        return DeviceUtil.getUdid();
    }

}
