/*
 * Collects device facts for other modules. Country and language come from the default Locale, and
 * brand, model, manufacturer and OS release come from build data. It also provides a device
 * identifier from the platform state, a masked form of that identifier for logs, and a settable
 * device-type name. Only the brand property and the device name are held in static fields; the
 * other getters read their sources on each call.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;

import java.util.Locale;

/**
 * DeviceUtil
 *
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    /**
     * Read once when the class loads; an unset property gives the empty string, which
     * getDeviceBrand treats as absent.
     */
    private static final String BRAND = SystemPropertiesUtils.getProp("ro.product.brand", "");
    /**
     * Minimum identifier length for masking: the 3 leading and 5 trailing characters that are kept
     * add up to 8, so they never overlap.
     */
    private static final int SN_MIN_LENGTH = 8;
    // 当前设备名称
    private static String sDeviceName = "phone";

    private DeviceUtil() {
    }

    /**
     * 获取国家代码
     *
     * @return String
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取手机语言
     *
     * @return String
     */
    public static String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取APP版本号
     *
     * @return String
     */
    public static String getAppVersion() {
        return "1.0";
    }

    /**
     * 获取手机品牌
     *
     * @return String
     */
    public static String getDeviceBrand() {
        if (!TextUtils.isEmpty(BRAND)) {
            return BRAND;
        }
        return Build.BRAND;
    }

    /**
     * 获取OS版本号
     *
     * @return String
     */
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备的厂商型号。
     *
     * @return 设备的厂商型号。
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备厂商名。
     *
     * @return 设备厂商名。
     */
    public static String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    /**
     * 判断是不是海外手机
     *
     * @return boolean
     */
    public static boolean isOversea() {
        return false;
    }

    /**
     * 获取匿名设备标识
     *
     * @return String
     */
    public static String getCompatUdid() {
        return getUdid();
    }

    /**
     * 获取UDID,匿名设备标识
     *
     * @return String
     */
    public static String getUdid() {
        return ModuleInstanceFactory.State.platformState().getAppUuid();
    }

    /**
     * 获取匿名设备标识。
     *
     * @param context 上下文。
     * @return 匿名设备标识。
     */
    public static String getDevF(Context context) {
        // A null context returns the empty string before the identifier is looked up.
        if (context == null) {
            IALog.error(TAG, "getDevF::context is null");
            return "";
        }
        String udid = getCompatUdid();
        if (TextUtils.isEmpty(udid)) {
            IALog.error(TAG, "getDevF::udid is empty");
            return "";
        }
        String devF = "";
        // Example: "ABCDEFGHIJ" (10 characters) becomes "ABC**FGHIJ"; an identifier shorter than 8
        // characters leaves devF empty.
        if (udid.length() >= SN_MIN_LENGTH) {
            devF = udid.substring(0, 3) + "**" + udid.substring(udid.length() - 5);
        } else {
            IALog.error(TAG, "getDevF::udid is too short");
        }
        IALog.info(TAG, "getDevF::devF: " + devF);
        return devF;
    }

    /**
     * 获取当前设备名称
     *
     * @return 当前设备名称。
     */
    public static String getDeviceName() {
        return sDeviceName;
    }

    /**
     * 设置当前设备名称
     *
     * @param deviceName 当前设备名称。
     */
    public static void setDeviceName(String deviceName) {
        IALog.info(TAG, "deviceName=" + deviceName);
        sDeviceName = deviceName;
    }

    /**
     * 判断是否是手机设备
     *
     * @return 判断是否是手机。
     */
    public static boolean isPhone() {
        // Only an exact, case-sensitive match counts, so setDeviceName(null) or "Phone" makes this
        // false.
        return "phone".equals(sDeviceName);
    }
}
