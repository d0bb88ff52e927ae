/*
 * Supplies region and language defaults for voice handling. These are a fixed Chinese recognition
 * language, a country code taken from the mobile network with locale and UK fallbacks, and a
 * Locale parsed from a language tag with a UK fallback.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 地区/国家相关工具
 *
 */
public class CountryUtil {
    /**
     * 中文语言标识
     */
    public static final String LANG_CHINESE = "zh_CN";
    private static final String TAG = "CountryUtil";
    /**
     * Holds the country of Locale.UK, "GB", which is used whenever no other country can be found.
     */
    private static final String UK = Locale.UK.getCountry();

    private CountryUtil() {
    }

    /**
     * 获取默认识别语言
     *
     * @return 默认识别语言
     */
    public static String getDefaultVoiceLang() {
        IALog.debug(TAG, "getDefaultVoiceLang: " + LANG_CHINESE);
        return LANG_CHINESE;
    }

    /**
     * 获取当前国家代码
     *
     * @return 当前国家代码
     */
    public static String getRoamingCountryCode() {
        Context appContext = IAssistantConfig.getInstance().getAppContext();
        TelephonyManager telephonyManager = appContext.getSystemService(TelephonyManager.class);
        if (telephonyManager == null) {
            return UK;
        }
        // The network's country takes priority over the device locale, so a roaming phone reports
        // where it is; for example, network "fr" with locale en_GB yields "FR".
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        if (!TextUtils.isEmpty(networkCountryIso)) {
            IALog.debug(TAG, "getNetworkCountryCode: " + networkCountryIso);
            // Using Locale.ENGLISH keeps the upper-casing the same whatever the device language
            // is.
            return networkCountryIso.toUpperCase(Locale.ENGLISH);
        }
        String country = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(country)) {
            IALog.debug(TAG, "getLocaleCountryCode: " + country);
            return country.toUpperCase(Locale.ENGLISH);
        }
        return UK;
    }

    /**
     * 获取voiceLocale
     *
     * @param voiceLang 语言标识
     * @return voiceLocale
     */
    public static Locale getVoiceLocale(String voiceLang) {
        // An empty Optional from the conversion falls back to Locale.UK, so callers always get a
        // non-null Locale.
        Locale locale = LocaleHelper.convertLanguageTag(voiceLang).orElse(Locale.UK);
        IALog.debug(TAG, "getVoiceLocale=" + locale.toLanguageTag());
        return locale;
    }
}
