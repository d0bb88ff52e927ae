/*
 * Turns a language tag such as "zh-CN" or "en_US" into an Optional Locale. It splits on a hyphen
 * first and on an underscore only when no hyphen is present, so "zh-Hans_CN" is split on the
 * hyphen alone.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Optional;

/**
 * * LocaleHelper
 */
public class LocaleHelper {
    private static final String SPLIT_MIDLINE = "-";

    private static final String SPLIT_UNDERLINE = "_";

    private static final int ARRAY_LENGTH_TWO = 2;

    private static final int ARRAY_INDEX_TWO = 2;

    private LocaleHelper() {
    }

    /**
     * * 获取Locale信息
     *
     * @param languageTag languageTag
     * @return Locale
     */
    public static Optional<Locale> convertLanguageTag(String languageTag) {
        // Example: "zh-CN" gives Locale("zh", "CN"), "fr" gives Locale("fr"), and a null or empty
        // tag gives an empty Optional.
        Locale locale =
                TextUtils.isEmpty(languageTag)
                        ? null
                        : languageTag.contains(SPLIT_MIDLINE)
                        ? getLocale(languageTag.split(SPLIT_MIDLINE))
                        : languageTag.contains(SPLIT_UNDERLINE)
                        ? getLocale(languageTag.split(SPLIT_UNDERLINE))
                        : new Locale(languageTag);
        return Optional.ofNullable(locale);
    }

    private static Locale getLocale(String[] strings) {
        // Parts beyond the third are ignored, so "a-b-c-d" becomes language a, country b and
        // variant c. Because split drops trailing empty strings, the tag "-" produces a
        // zero-length array, then null, then an empty Optional.
        return strings.length > ARRAY_LENGTH_TWO
                ? new Locale(strings[0], strings[1], strings[ARRAY_INDEX_TWO])
                : strings.length > 1
                ? new Locale(strings[0], strings[1])
                : strings.length == 1 ? new Locale(strings[0]) : null;
    }
}
