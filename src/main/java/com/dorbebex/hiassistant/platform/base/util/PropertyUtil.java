/*
 * Reads device properties once, when the class is initialized, into static constants through
 * SystemPropertiesUtils, and answers brand, manufacturer and version questions from them. getBrand
 * and getManufacturer use the android.os.Build value when the property came back empty. The
 * version checks strip every non-digit character from the ro.build.version.magic value and compare
 * the remaining integer with a threshold. An empty value, or one that does not parse as an int,
 * gives false. isGreaterThanMagicSix reads the property again on each call, while isMagicFive uses
 * the value cached at load time.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * property 工具类
 *
 */
public class PropertyUtil {
    private static final String BRAND_HONOR = "HONOR";

    /**
     * MAGICUI版本500
     */
    private static final int MAGICUI_VERSION_500 = 500;

    /**
     * Threshold for isGreaterThanMagicSix: a property value of "6.0.0" keeps only its digits,
     * "600", which passes.
     */
    private static final int MAGICUI_VERSION_600 = 600;

    private static final String MODEL_FULL = "Full";

    private static final String MODEL_LITE = "Lite";

    private static final String MODEL_SUPERLITE = "SuperLite";

    /**
     * Fixed at false, and isSupportGuideRecommend returns it unchanged.
     */
    private static final boolean IS_SUPPORT_GUIDE_RECOMMEND = false;

    /**
     * 是否支持霍尔传感器
     */
    public static final boolean IS_SUPPORT_HALL = (SystemPropertiesUtils.getInt("ro.config.hw_hall_prop", 0) & 1) != 0;

    /**
     * 产品编码
     */
    public static final String PRODUCT = SystemPropertiesUtils.getProp("ro.build.product", "");

    private static final String TAG = "PropertyUtil";

    public static final String MAGICUI_VERSION = SystemPropertiesUtils.getProp("ro.build.version.magic", "");

    /**
     * Matches any single non-digit character; replaceAll("") with it keeps only the digits, so
     * "5.1.0" becomes "510".
     */
    private static final Pattern PATTERN = Pattern.compile("[^0-9]");

    private static final String PLATFORM_VERSION = SystemPropertiesUtils.getProp("ro.hardware", "");

    private static final String BRAND = SystemPropertiesUtils.getProp("ro.product.brand", "");

    private static final String MANUFACTURER = SystemPropertiesUtils.getProp("ro.product.manufacturer", "");

    /**
     * Becomes MODEL_FULL when the property is missing, empty or cannot be read, because getProp
     * returns the default in all those cases.
     */
    private static final String MODEL_NAME = SystemPropertiesUtils.getProp("ro.feature.intelligence.level", MODEL_FULL);

    /**
     * 禁止构造器
     */
    private PropertyUtil() {
    }


    /**
     * 获取品牌
     *
     * @return 品牌
     */
    public static String getBrand() {
        // An empty property value falls back to Build.BRAND, so callers get a non-property brand
        // rather than an empty string.
        return TextUtils.isEmpty(BRAND) ? Build.BRAND : BRAND;
    }

    /**
     * getManufacturer
     *
     * @return MANUFACTURER
     */
    public static String getManufacturer() {
        return TextUtils.isEmpty(MANUFACTURER) ? Build.MANUFACTURER : MANUFACTURER;
    }

    /**
     * 是否支持打断
     *
     * @return true，支持
     */
    public static boolean isDeviceSupportInterrupt() {
        // Returns a constant false, whatever the device.
        return false;
    }

    /**
     * 判断是否不低于magicUi6
     *
     * @return true 确认
     */
    public static boolean isGreaterThanMagicSix() {
        String magicVersion = SystemPropertiesUtils.getProp("ro.build.version.magic", "");
        if (TextUtils.isEmpty(magicVersion)) {
            IALog.warn(TAG, "magicVersion is empty");
            return false;
        }
        String regEx = "[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(magicVersion);
        String versionCodeStr = matcher.replaceAll("").trim();
        try {
            // A value with no digits leaves an empty string, and a digit run longer than int range
            // overflows; both throw NumberFormatException and end in false.
            int versionCode = Integer.parseInt(versionCodeStr);
            IALog.info(TAG, "versionCode=" + versionCode);
            return (versionCode >= MAGICUI_VERSION_600);
        } catch (NumberFormatException e) {
            IALog.error("", "getMagicUiVersionCode NumberFormatException");
            return false;
        }
    }

    /**
     * 判断是否为荣耀品牌
     *
     * @return 是否荣耀品牌
     */
    public static boolean isHonorBrand() {
        // Exact, case-sensitive match on the property value only, without the Build.BRAND fallback
        // that getBrand uses, so "Honor" or an empty brand gives false.
        if (BRAND.contentEquals("HONOR")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为荣耀主题
     *
     * @return 是否荣耀主题
     */
    public static boolean isHonorTheme() {
        // Same exact, case-sensitive comparison as isHonorBrand.
        return BRAND.equals("HONOR");
    }

    private static boolean isMagicFive() {
        boolean result = false;
        //  判断如果不为空并且是数字
        if (TextUtils.isEmpty(MAGICUI_VERSION)) {
            IALog.warn(TAG, "MAGICUI_VERSION is empty.");
            return result;
        }
        // Keeps only the digits of the cached value: "5.0.1" becomes "501", which is at least 500
        // and gives true, while "4.2" becomes "42" and gives false.
        String versionCodeStr = PATTERN.matcher(MAGICUI_VERSION).replaceAll("").trim();
        IALog.debug(TAG, "MAGICUI_VERSION is " + versionCodeStr);

        try {
            int versionCode = Integer.parseInt(versionCodeStr);
            result = versionCode >= MAGICUI_VERSION_500;
        } catch (NumberFormatException e) {
            IALog.error(TAG, "isMagicFive NumberFormatException");
        }

        return result;
    }

    /**
     * 是否支持引导推荐的配置
     *
     * @return true 支持
     */
    public static boolean isSupportGuideRecommend() {
        // Always the compile-time constant, false.
        return IS_SUPPORT_GUIDE_RECOMMEND;
    }

}
