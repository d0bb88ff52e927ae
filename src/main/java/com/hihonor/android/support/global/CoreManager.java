package com.hihonor.android.support.global;

import com.hihonor.android.support.bean.Function;
import com.hihonor.android.support.bean.FunctionConfig;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds the settings of the running help pages: the app's code and key, the server address and
 * config file name from the SupportReq, and the function config loaded at start.
 */
public final class CoreManager {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /**
     * The app code of the host.
     */
    public static String appId;

    public static String appKey;

    /**
     * Loaded by SupportStartActivity's preload thread; null until then or when no config could
     * be read.
     */
    public static volatile FunctionConfig config;

    /**
     * Asset path of the host's own config file; null uses the built-in one.
     */
    public static String configFileName;

    public static String productCategoryCode;

    public static String supportServerUrl;

    private CoreManager() {
    }

    /**
     * Never null: without a config there are no components.
     */
    public static Map<String, Function> getComponentsConfig() {
        FunctionConfig functionConfig = config;
        if (functionConfig == null || functionConfig.getComponents() == null) {
            return Collections.emptyMap();
        }
        return functionConfig.getComponents();
    }

    /**
     * @return the online service channel of the config, or null
     */
    public static String getOnlineUrl() {
        FunctionConfig functionConfig = config;
        return functionConfig == null ? null : functionConfig.getOnlineUrl();
    }

    /**
     * True when the online channel is an email address, e.g. "help@example.com".
     */
    public static boolean isEmail() {
        String url = getOnlineUrl();
        return url != null && EMAIL.matcher(url.trim()).matches();
    }

    /**
     * True when the online channel is a web address starting with http:// or https://.
     */
    public static boolean isUrl() {
        String url = getOnlineUrl();
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
