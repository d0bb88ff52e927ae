/*
 * Answers device, build and display questions for the rest of the app through static helpers that
 * read system settings, system properties, app preferences and platform services. Most lookups
 * return a fixed fallback (empty string, false, 0 or -1) instead of throwing when the context is
 * null or a platform class or method cannot be reached. Several helpers reach platform APIs
 * through reflection, and getOsVersion builds on getSystemProperty, which builds on
 * getPropertyFromClass. The only shared mutable field is deviceIdCache, filled lazily by
 * getUniqueDeviceId, and the two multi-audio checks combine a preference flag with an
 * audio-hardware query.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.os.Build;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.auto.pref.PrefType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import preference.PreferenceUtil;

/**
 * 系统属性、特性查询工具
 */
public class SystemUtils {
    public static final String LOG_TAG = "o1";
    /**
     * Public and mutable, so any caller can overwrite it; getUniqueDeviceId treats an empty value
     * as not yet loaded and reads the preference again.
     */
    public static String deviceIdCache = "";

    /**
     * 设备名称
     */
    public static String getDeviceName(Context context) {
        // Fallback name used when the context is null and as the default of the final property
        // lookup.
        final String defaultDeviceName = "Honor Device";
        if (context == null) {
            return defaultDeviceName;
        }
        String model = "";
        // Lookup order is the global setting, then the marketing-name property, then the model
        // property, and each later source is consulted only when the previous one gave an empty
        // value.
        model = Settings.Global.getString(context.getContentResolver(), "unified_device_name");
        if (TextUtils.isEmpty(model)) {
            model = SystemPropertiesEx.get("ro.config.marketing_name");
        }
        if (TextUtils.isEmpty(model)) {
            // Only this last lookup carries a default, so the fallback name comes back when none
            // of the three sources has a value.
            model = SystemPropertiesEx.get("ro.product.model", defaultDeviceName);
        }
        return model;
    }

    /**
     * 获取设备唯一id
     *
     * @return String
     */
    public static String getDeviceId() {
        String deviceId = "";
        // The platform UDID is preferred; the serial number is used only when the UDID is empty,
        // and it is returned hashed rather than raw.
        deviceId = Build.getUDID();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = HashUtil.getSignatureTextHash(android.os.Build.getSerial());
        }
        return deviceId;
    }

    /**
     * 获取产品名称
     *
     * @return String
     */
    public static String getProductName() {
        return SystemPropertiesEx.get("ro.build.product", "");
    }

    /**
     * android.content.pm.PackageManager#getText
     *
     * @param context 上下文
     * @param packageName 包名
     * @param resId 资源id
     * @return 获取言语
     */
    @Nullable
    public static String getPackageText(Context context, String packageName, int resId) {
        if (context == null) {
            LogUtil.w(LOG_TAG, "null context");
            return null;
        }
        // A zero resource id is rejected before reaching PackageManager and yields an empty
        // string, while a null context yields null, so callers can tell the two cases apart.
        if (resId == 0) {
            LogUtil.w(LOG_TAG, String.format(Locale.ROOT, "invalid resId:%s of %s", resId, packageName));
            return "";
        }
        // Passing null as the ApplicationInfo lets PackageManager resolve the package itself; a
        // null result, for example when the text cannot be found, becomes an empty string.
        CharSequence cs = context.getPackageManager().getText(packageName, resId, null);
        if (cs != null) {
            return cs.toString();
        }
        return "";
    }

    /**
     * DeviceID
     */
    public static String getUniqueDeviceId(Context context) {
        // The preference is read only while the cache is empty, so after one non-empty read later
        // calls skip storage; if the stored value is empty it is read again on every call.
        if (TextUtils.isEmpty(deviceIdCache)) {
            deviceIdCache = PreferenceUtil.getString(context, PrefType.PREF_UNIQUE_DEVICE_ID);
        }
        return deviceIdCache;
    }

    /**
     * UI模式中的夜间模式标志位
     */
    public static int getUiMode(Context context) {
        // UI_MODE_TYPE_NORMAL never equals UI_MODE_NIGHT_YES, so a null context makes isNightMode
        // return false.
        if (context == null) {
            return Configuration.UI_MODE_TYPE_NORMAL;
        }
        // Masking keeps only the night bits, e.g. a uiMode that combines UI_MODE_TYPE_NORMAL with
        // UI_MODE_NIGHT_YES reduces to UI_MODE_NIGHT_YES.
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * 是否nightMode
     */
    public static boolean isNightMode(Context context) {
        return getUiMode(context) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Reads the version property, falls back to "0" when it is empty, and returns the text after
     * the last underscore; a value like "ab_7.0.1" gives "7.0.1", and a value without an
     * underscore is returned whole.
     */
    public static String getOsVersion() {
        final String defaultVer = "0";
        String version = getSystemProperty("ro.build.version.magic");
        if (StringUtils.isNullOrEmpty(version)) {
            version = defaultVer;
        }
        LogUtil.w(LOG_TAG, "getOsVersion " + version);
        String[] splitVersion = version.split("_");
        return splitVersion[splitVersion.length - 1];
    }

    /**
     * 通过android.os.SystemProperties读取属性，失败时返回默认值
     *
     * @param key 属性名
     * @param defValue 默认值
     * @return String
     */
    public static String getProperty(String key, String defValue) {
        // Starts at the default so that every caught failure returns defValue unchanged.
        String value = defValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getDeclaredMethod("get", String.class, String.class);
            // The static get(key, default) is invoked with a null receiver, and String.valueOf
            // turns a null result into the text "null" rather than a null reference.
            value = String.valueOf(getMethod.invoke(null, key, defValue));
        } catch (IllegalArgumentException e) {
            LogUtil.e(LOG_TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            LogUtil.e(LOG_TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.e(LOG_TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            LogUtil.e(LOG_TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            LogUtil.e(LOG_TAG, "ClassNotFoundException");
        }
        return value;
    }

    /**
     * Uses the single-argument get of the class named here, so an absent property, class or method
     * all come back as an empty string.
     */
    public static String getSystemProperty(String key) {
        return getPropertyFromClass("android.os.SystemPropertiesEx", key);
    }

    public static String getPropertyFromClass(String classFullName, String key) {
        final String defValue = "";
        // A null or empty class name or key returns "" without attempting reflection.
        if (StringUtils.isNullOrEmpty(classFullName) || StringUtils.isNullOrEmpty(key)) {
            LogUtil.w(LOG_TAG, "invalid param");
            return defValue;
        }
        try {
            Class<?> cls = Class.forName(classFullName);
            Method getMethod = cls.getDeclaredMethod("get", String.class);
            // The method is static, so the class object passed as receiver is ignored; any
            // non-String result, including null, yields the empty default.
            Object object = getMethod.invoke(cls, key);
            if (object instanceof String) {
                return (String) object;
            }
            return defValue;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException
                | InvocationTargetException exp) {
            return defValue;
        }
    }

    /**
     * adb调试是否关闭，关闭返回1，开启返回0
     */
    public static int isAdbDisabled(Context context) {
        if (context == null) {
            LogUtil.w(LOG_TAG, "adb status, context is null");
            return 0;
        }
        // Any positive ADB_ENABLED value counts as enabled, and a missing setting reads as 0, so
        // the method returns 1 in that case; a null context instead returns 0, the enabled answer.
        boolean adbEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
        return adbEnabled ? 0 : 1;
    }

    /**
     * 获取芯片特性
     */
    public static int getChipCapability(int param) {
        // Stays -1 when the class or methods are missing, the call fails, or the result is not an
        // Integer.
        int chipCapability = -1;
        try {
            Class<?> temp = Class.forName("android.net.wifienhance.WifiEnhanceManager");
            Method method = temp.getMethod("getDefaultManager");
            Method methodSync = temp.getMethod("getChipCapability", int.class);
            // The static getDefaultManager is invoked first, and getChipCapability then runs on
            // the instance it returns with the given code.
            Object object = methodSync.invoke(method.invoke(null), param);
            if (object instanceof Integer) {
                chipCapability = (int) object;
            }
        } catch (IllegalAccessException | InvocationTargetException exception) {
            LogUtil.e(LOG_TAG, "getChipCapability fail");
        } catch (Exception exp) {
            LogUtil.e(LOG_TAG, "getChipCapability fail: Exception");
        }
        LogUtil.i(LOG_TAG, "chipCapability is " + chipCapability);
        return chipCapability;
    }

    /**
     * 芯片是否支持特性16
     */
    public static boolean isChipCapabilitySupported() {
        // True only when the query for code 16 returns exactly 1; the -1 failure value and any
        // other result give false.
        return getChipCapability(16) == 1;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * createTypeface
     */
    public static Typeface createTypeface(String path) {
        return Typeface.create(path, Typeface.NORMAL);
    }

    /**
     * Returns a default-constructed DisplayMetrics whenever the context, window service or default
     * display is unavailable, so callers always get an object whose fields may still hold their
     * defaults.
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            Object service = context.getSystemService(Context.WINDOW_SERVICE);
            if (service instanceof WindowManager) {
                WindowManager windowManager = (WindowManager) service;
                if (windowManager.getDefaultDisplay() != null) {
                    // getRealMetrics measures the whole display, including the areas taken by
                    // system decorations.
                    windowManager.getDefaultDisplay().getRealMetrics(dm);
                }
            }
        }
        return dm;
    }

    /**
     * 收起通知栏面板
     *
     * @param context 上下文环境
     */
    public static void collapseStatusBarPanels(Context context) {
        // The service lookup runs outside the try, while any reflection or invocation failure
        // after it is caught and logged without rethrowing.
        Object statusBarManager = context.getSystemService("statusbar");
        try {
            Class<?> statusBarCls = Class.forName("android.app.StatusBarManager");
            Method method = statusBarCls.getMethod("collapsePanels");
            method.invoke(statusBarManager);
        } catch (Exception exp) {
            LogUtil.w(LOG_TAG, "collapsePanels exception");
        }
    }

    /**
     * generateUniqueId
     *
     * @return String
     */
    public static String generateUniqueId() {
        // The id is the fixed prefix, the current time in hexadecimal, then random decimal digits
        // that pad the total to 32 characters.
        int indexMax = 10;
        int uniLen = 32;
        StringBuilder uniqueId = new StringBuilder();
        uniqueId.append("HONOR");
        uniqueId.append(Long.toHexString(System.currentTimeMillis()));
        Random secure;
        try {
            // getInstanceStrong throws NoSuchAlgorithmException when no strong algorithm is
            // configured, and a default SecureRandom is used instead.
            secure = SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            secure = new SecureRandom();
            LogUtil.e(LOG_TAG, e.getMessage());
        }
        // Example: a 5-character prefix plus an 11-digit hex timestamp is 16 characters, so 16
        // digits from 0 to 9 are appended; if prefix and timestamp reached 32 characters the loop
        // would append nothing and nothing would be cut off.
        int retLen = uniLen - uniqueId.length();
        for (int index = 0; index < retLen; index++) {
            uniqueId.append(secure.nextInt(indexMax));
        }
        return uniqueId.toString();
    }

    /**
     * setCurrentFunction
     *
     * @param context 上下文环境
     * @param function param
     * @param whenStart param
     * @return boolean
     */
    public static boolean setUsbCurrentFunction(Context context, String function, boolean whenStart) {
        LogUtil.e(LOG_TAG, " invokeSetCurrentFunction fuction=" + function + " usbDataUnlocked=" + whenStart);
        // Returns false without any reflection when the USB service is absent or not a UsbManager.
        Object service = context.getSystemService(Context.USB_SERVICE);
        if (!(service instanceof UsbManager)) {
            return false;
        }
        UsbManager manager = (UsbManager) service;
        try {
            Class<?> managerClass = Class.forName("android.hardware.usb.UsbManager");
            Method setCurFunction = managerClass.getMethod("setCurrentFunction", String.class, boolean.class);
            // setCurrentFunction(String, boolean) is looked up on UsbManager at runtime; true
            // means only that the invoke returned without an exception.
            setCurFunction.invoke(manager, function, whenStart);
            return true;
        } catch (NoSuchMethodException e) {
            LogUtil.e(LOG_TAG, "setCurrentFunction, NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "setCurrentFunction, IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.e(LOG_TAG, "setCurrentFunction, InvocationTargetException");
        } catch (ClassNotFoundException e) {
            LogUtil.e(LOG_TAG, "setCurrentFunction, ClassNotFoundException");
        }
        return false;
    }

    /**
     * 是否支持多路音频
     */
    public static boolean isMultiAudioStreamSupported(Context context) {
        boolean isSupportHalMultiAudio = false;
        if (context == null) {
            LogUtil.i(LOG_TAG, "invalid param");
            return isSupportHalMultiAudio;
        }
        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        if (service instanceof AudioManager) {
            AudioManager manager = (AudioManager) service;
            // The audio service is asked for this parameter key, and support is reported only when
            // the reply is non-empty and contains the marker text.
            String param = "support_dmsdp_viraudio_multistream";
            String result = manager.getParameters(param);
            isSupportHalMultiAudio = !TextUtils.isEmpty(result) && result.contains("support_multi_stream");
            LogUtil.w(LOG_TAG, "dmsdp multi audio hal result: " + isSupportHalMultiAudio);
        }
        return isSupportHalMultiAudio;
    }

    /**
     * 获取多路音频的支持情况
     *
     * @return boolean
     */
    public static boolean isGaldeRaMultiAudioEnabled(Context context) {
        final boolean defValue = false;
        if (context == null) {
            LogUtil.w(LOG_TAG, "invalid param");
            return defValue;
        }
        // When this preference flag is false the hardware query below is skipped, so true requires
        // both the flag and isMultiAudioStreamSupported.
        boolean supportDSDPMultiVirAudio = PreferenceUtil.getBoolean(context,
                PrefType.PREF_GALDERA_MULTI_AUDIO_CONFIG);
        if (!supportDSDPMultiVirAudio) {
            LogUtil.w(LOG_TAG, "GaldeRa multi audio stream cloud disabled");
            return defValue;
        }
        return isMultiAudioStreamSupported(context);
    }

    /**
     * 车联网多路音频是否支持
     *
     * @return boolean
     */
    public static boolean isIcceMultiAudioEnabled(Context context) {
        final boolean defValue = false;
        if (context == null) {
            LogUtil.w(LOG_TAG, "invalid param");
            return defValue;
        }
        // Same order as the GaldeRa check, but gated by the ICCE preference.
        boolean supportIcceMultiVirAudio = PreferenceUtil.getBoolean(context,
                PrefType.PREF_IS_SUPPORT_MUTLI_AUDIO_ICCE);
        if (!supportIcceMultiVirAudio) {
            LogUtil.w(LOG_TAG, "icce multi audio stream cloud disabled");
            return defValue;
        }
        return isMultiAudioStreamSupported(context);
    }

    /**
     * 通过反射为系统用户开关定位
     *
     * @param context 上下文环境
     * @param enabled 是否开启
     */
    public static void setLocationEnabled(Context context, boolean enabled) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // UserHandle.SYSTEM is read by reflection and made accessible, then passed with the
            // flag to setLocationEnabledForUser; missing members or a failed call are only logged.
            Field systemField = UserHandle.class.getDeclaredField("SYSTEM");
            systemField.setAccessible(true);
            UserHandle systemUser = (UserHandle) systemField.get(UserHandle.class);
            Method setMethod = LocationManager.class.getDeclaredMethod("setLocationEnabledForUser",
                    boolean.class, UserHandle.class);
            setMethod.invoke(locationManager, enabled, systemUser);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException exp) {
            LogUtil.e(LOG_TAG, "can not setLocationEnabledForUser:(" + enabled + ")");
        }
    }

    /**
     * Installs the listener only when every argument is present and the taskbar setting is on;
     * otherwise the root view's inset handling is left unchanged.
     */
    public static void setRootViewPaddingListener(
            Window window, Activity activity, View rootView, WindowManager windowManger) {
        if (window == null || rootView == null || activity == null || windowManger == null || !isTaskbarEnabled(activity)) {
            LogUtil.i(LOG_TAG, "setRootViewPaddingListener window or windowManger is null, return");
            return;
        }
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        @NonNull
                        public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
                            // Top padding is forced to 0, so only the left, right and bottom
                            // system-window insets push the content inward.
                            final int top = 0;
                            Insets windowInsetsCompat = windowInsets.getSystemWindowInsets();
                            view.setPadding(windowInsetsCompat.left, top,
                                    windowInsetsCompat.right, windowInsetsCompat.bottom);
                            // The insets are returned unconsumed, so child views still receive
                            // them.
                            return windowInsets;
                        }
                    });
    }

    /**
     * 是否设置了开启任务栏
     */
    public static boolean isTaskbarEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Enabled only when the secure setting equals exactly 2; a missing setting reads as 0 and
        // counts as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), "taskbar_effective_status", 0) == 2;
    }

    /**
     * 是否设置了关闭导航小白条
     */
    public static boolean isNavBarDisabled(Context context) {
        if (context == null) {
            return false;
        }
        // 手势导航状态
        int isGestureEnabled = Settings.Secure.getInt(context.getContentResolver(), "secure_gesture_navigation", 0);
        // 导航栏状态
        int isNavBarEnabled = Settings.Secure.getInt(context.getContentResolver(), "enable_navbar", 0);
        // Both settings default to 0 when absent, so a device that has neither key is reported as
        // having the navigation bar disabled.
        return isGestureEnabled == 0 && isNavBarEnabled == 0;
    }
}
