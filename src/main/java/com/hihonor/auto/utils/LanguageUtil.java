/*
 * Reads the device's language code from a Context's configuration, and turns text into
 * space-separated pinyin for characters in a fixed Han range while copying every other character
 * unchanged.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 语言
 *
 */
public class LanguageUtil {
    private static final String TAG = "LanguageUtil: ";

    /**
     * 获取系统区域语言
     *
     * @param context 上下文
     */
    public static String getLanguage(@Nullable Context context) {
        if (context == null) {
            LogUtil.logError(TAG, "getLanguage context is null");
            return "";
        }
        // Returns only the language part of the configuration's primary locale, for example zh,
        // with no country.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 转化为拼音
     *
     * @param txt 被转化的文本
     * @return 拼音
     */
    public static String toPinyin(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char[] texts = txt.toCharArray();
        for (char t : texts) {
            String single = Character.toString(t);
            // Only characters from U+4E00 to U+9FA5 are converted; anything outside that range is
            // appended unchanged.
            if (single.matches("[\\u4E00-\\u9FA5]+")) {
                String pinyin = Pinyin.toPinyin(t);
                if (pinyin != null) {
                    sb.append(pinyin);
                    // Each syllable is followed by a space, and trim removes the last one. With
                    // syllables X and Y, two Han characters followed by 1 give X Y 1, while a
                    // Latin a followed by one Han character gives aX.
                    sb.append(" ");
                }
            } else {
                sb.append(t);
            }
        }
        return sb.toString().trim();
    }
}
