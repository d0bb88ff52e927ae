/*
 * Reads device facts for analytics: model and name from android.os.Build, OS and ROM versions, a
 * user-type flag and device class from system properties, and a UDID fetched by reflection. Every
 * method is static and returns a string. Where the code checks for a missing value, it returns an
 * empty string or a fixed default instead of null. The only shared state is the product type,
 * which is read once when the class loads.
 */
package com.hihonor.intellianalytics.utils.terminal;

import android.os.Build;
import android.text.TextUtils;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.intellianalytics.utils.log.RunLog;
import com.hihonor.intellianalytics.utils.properties.SystemPropertiesUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取设备相关信息的工具类
 *
 */
public final class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String PROPERTY_PRODUCT_TYPE = "ro.build.characteristics";
    private static final String USER_TYPE_PROPERTY = "ro.logsystem.usertype";
    private static final String BUILD_EX = "com.hihonor.android.os.Build";
    private static final String HN_VENDOR = "msc.sys.vendor";
    private static final String EMPTY_STRING = "";
    private static final String GET_UDID_METHOD = "getUDID";

    /**
     * Read once at class initialisation with an empty default, so getDeviceType never sees later
     * changes to the property.
     */
    private static String productType = SystemPropertiesUtils.getProp(PROPERTY_PRODUCT_TYPE, EMPTY_STRING);

    private DeviceUtil() {
        /**
         * 构造函数
         */
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public static String getDeviceName() {
        // Falls back to Build.PRODUCT when MODEL is null or empty; the fallback itself is not
        // checked.
        String deviceName = android.os.Build.MODEL;
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.PRODUCT;
        }

        return deviceName;
    }

    /**
     * User Type
     * (属性值为3或5时返回1，否则返回0)
     *
     * @return User Type
     */
    public static String getUserType() {
        String result = "0";
        // Only property values 3 and 5 map to 1; 1, 2, the empty default for an unset property and
        // anything else map to 0, e.g. 5 gives 1 and 4 gives 0.
        switch (SystemPropertiesUtils.getProp(USER_TYPE_PROPERTY, EMPTY_STRING)) {
            case "3":
            case "5":
                result = "1";
                break;
            case "1":
            case "2":
            default:
                result = "0";
                break;
        }
        return result;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String getDeviceType() {
        if (TextUtils.isEmpty(productType)) {
            RunLog.w(TAG, "productType is empty");
            return "phone";
        }
        // Both comparisons ignore case, so TABLET gives pad and Default gives phone; any other
        // value, such as car, is returned unchanged.
        if ("tablet".equalsIgnoreCase(productType)) {
            return "pad";
        } else if ("default".equalsIgnoreCase(productType)) {
            return "phone";
        } else {
            return productType;
        }
    }

    /**
     * 获取系统版本号
     *
     * @return 获取系统版本号
     */
    public static String getOsVersion() {
        String osVersion = Build.VERSION.RELEASE;
        if (osVersion == null) {
            return "";
        }
        return osVersion;
    }

    /**
     * 获取ROM版本号
     *
     * @return 获取ROM版本号
     */
    public static String getRomVersion() {
        String romVersion = Build.DISPLAY;
        if (romVersion == null) {
            return "";
        }
        return romVersion;
    }

    /**
     * 获取magic系统版本号
     *
     * @return 获取magic系统版本号
     */
    public static String getSysVersion() {
        return SystemPropertiesUtils.getProp("ro.build.version.magic", EMPTY_STRING);
    }

    /**
     * 获取UDID
     *
     * @return UDID
     */
    public static String getUdid() {
        String udid = EMPTY_STRING;
        try {
            Class<?> cls = Class.forName(BUILD_EX);
            // getDeclaredMethod looks only at methods declared on this class itself, so an
            // inherited getUDID would not be found.
            Method method = cls.getDeclaredMethod(GET_UDID_METHOD);
            Object udidObject = method.invoke(cls);
            // A null or non-string result leaves the empty string, as does any caught reflection
            // failure.
            if (udidObject instanceof String) {
                udid = (String) udidObject;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                 SecurityException e) {
            RunLog.e(TAG, "method getUdid, get uid failed ", e);
        }
        return udid;
    }

    /**
     * getVendorValue
     *
     * @return String getVendorValue
     */
    public static String getVendorValue() {
        return SystemPropertiesEx.get(HN_VENDOR, "");
    }
}
