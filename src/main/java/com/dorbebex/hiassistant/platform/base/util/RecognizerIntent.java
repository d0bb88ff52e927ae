package com.dorbebex.hiassistant.platform.base.util;

/**
 * RecognizerIntent 语言编码
 *
 */
public final class RecognizerIntent {
    /**
     * 简体中文
     */
    public static final int CHINESE_MANDARIN = 0;
    /**
     * 美式英语
     */
    public static final int UNITED_STATES_ENGLISH = 1;

    /**
     * 英式英语
     */
    public static final int BRITISH_ENGLISH = 2;

    /**
     * 澳大利亚英语
     */
    public static final int AUSTRALIAN_ENGLISH = 3;

    /**
     * 欧洲法语
     */
    public static final int EUROPE_FRENCH = 4;

    /**
     * 欧洲德语
     */
    public static final int EUROPE_GERMAN = 5;

    /**
     * 欧洲意大利语
     */
    public static final int EUROPE_ITALIAN = 6;

    /**
     * 欧洲西班牙语
     */
    public static final int EUROPE_SPANISH = 7;

    /**
     * 拉丁美洲西班牙语
     */
    public static final int LATIN_SPANISH = 8;

    /**
     * 欧洲葡萄牙语
     */
    public static final int EUROPE_PORTUGUESE = 9;

    /**
     * 拉丁美洲葡萄牙语
     */
    public static final int LATIN_PORTUGUESE = 10;

    /**
     * 欧洲俄语
     */
    public static final int EUROPE_RUSSIAN = 11;

    /**
     * 禁止构造器
     */
    private RecognizerIntent() {
    }
}
