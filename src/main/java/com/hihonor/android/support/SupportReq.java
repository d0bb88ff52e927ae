/*
 * Holds the settings a caller passes when starting the support service, as an immutable value
 * object filled in through its nested Builder. The Builder keeps mutable copies of every field.
 * build() hands the builder to the private constructor, which reads each field back through the
 * Builder's static accessors. Builder(SupportReq) goes the other way, seeding a builder from an
 * existing request so a changed copy can be built without touching the original. equals and
 * hashCode cover all sixteen fields, the country array by content, so two requests built from the
 * same inputs and the same callback instances compare equal.
 */
package com.hihonor.android.support;

import com.hihonor.android.support.callback.DeviceCallback;
import com.hihonor.android.support.callback.JumpCallback;
import com.hihonor.android.support.callback.UserCallback;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * 服务请求参数对象
 *
 */
public class SupportReq implements Serializable {
    // app产品code
    public final String appCode;

    /**
     * Application key set through Builder.setAppKey. It is null unless the caller sets it, since
     * nothing here fills in a default.
     */
    public final String appKey;

    // 语言code
    public final String languageCode;

    // 默认语言code
    public final String defaultLanguageCode;

    // 国家code
    public final String countryCode;

    // 自定义的服务请求地址
    public final String supportServerUrl;

    // 自定义的日志文件存放路径
    public final String logPath;

    // beta版本标识
    public final String betaTag;

    // 嘟可渠道号码
    public final String yoBotCode;

    // 配置文件名称
    public final String configFileName;

    // 用户回调
    public final UserCallback userCallback;

    // 设备信息回调接口
    public final DeviceCallback deviceCallback;

    // 跳转页面回调接口
    public final JumpCallback jumpCallback;

    /**
     * False unless Builder.enableUat(true) was called, because the Builder field starts at false.
     */
    public final boolean isUat;

    /**
     * True unless Builder.enableInitWebView(false) was called. The Builder field starts at true,
     * the only default that is neither false nor null.
     */
    public final boolean isInitWebView;

    /**
     * Country codes given to Builder.setNotSupportCountries. The array is stored as passed, not
     * copied, so the builder, this request and the caller all hold the same array. It is null when
     * never set.
     */
    public final String[] notSupportCountries;

    public String getAppCode() {
        return appCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getDefaultLanguageCode() {
        return defaultLanguageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSupportServerUrl() {
        return supportServerUrl;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getBetaTag() {
        return betaTag;
    }

    public String getYoBotCode() {
        return yoBotCode;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    /**
     * Returns the stored array itself, so element changes made through the result are also seen by
     * this request and by any builder holding the same array.
     */
    public String[] getNotSupportCountries() {
        return notSupportCountries;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode is applied before Objects.hash because Objects.hash alone would hash the
        // array by identity. This keeps hashCode consistent with equals, which compares the array
        // with Arrays.equals. The callbacks contribute their own hashCode values.
        return Objects.hash(appCode, appKey, countryCode, languageCode, defaultLanguageCode, supportServerUrl, logPath,
            betaTag, yoBotCode, configFileName, jumpCallback, deviceCallback, isInitWebView, isUat, userCallback,
            Arrays.hashCode(notSupportCountries));
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true before any field is compared.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here rather than
        // throwing.
        if (!(obj instanceof SupportReq)) {
            return false;
        }
        SupportReq reqObj = (SupportReq) obj;
        // Strings and callbacks compare with Objects.equals, which treats two nulls as equal. The
        // two flags compare by value and the array element by element. For example, two requests
        // with identical fields but separate arrays {"CN"} and {"CN"} are equal.
        return Objects.equals(appCode, reqObj.appCode) && Objects.equals(appKey, reqObj.appKey)
            && Objects.equals(countryCode, reqObj.countryCode)
            && Objects.equals(languageCode, reqObj.languageCode)
            && Objects.equals(defaultLanguageCode, reqObj.defaultLanguageCode)
            && Objects.equals(supportServerUrl, reqObj.supportServerUrl) && Objects.equals(logPath, reqObj.logPath)
            && Objects.equals(betaTag, reqObj.betaTag) && Objects.equals(yoBotCode, reqObj.yoBotCode)
            && Objects.equals(configFileName, reqObj.configFileName)
            && Objects.equals(userCallback, reqObj.userCallback)
            && Objects.equals(deviceCallback, reqObj.deviceCallback)
            && Objects.equals(jumpCallback, reqObj.jumpCallback)
            && isUat == reqObj.isUat && isInitWebView == reqObj.isInitWebView
            && Arrays.equals(notSupportCountries, reqObj.notSupportCountries);
    }

    @Override
    public String toString() {
        // Lists every field by name, string values wrapped in single quotes. A null field prints
        // as the text null.
        return "SupportReq{" + "appCode='" + appCode + '\'' + ", appKey='" + appKey + '\'' + ", countryCode='"
            + countryCode + '\'' + ", languageCode='" + languageCode + '\'' + ", defaultLanguageCode='"
            + defaultLanguageCode + '\'' + ", supportServerUrl='" + supportServerUrl + '\'' + ", logPath='" + logPath
            + '\'' + ", betaTag='" + betaTag + '\'' + ", yoBotCode='" + yoBotCode + '\'' + ", configFileName='"
            + configFileName + "', userCallback'" + userCallback + "', deviceCallback'" + deviceCallback
            + "', jumpCallback'" + jumpCallback + "', isUat'" + isUat + "', isInitWebView'" + isInitWebView
            + "', notSupportCountries'" + notSupportCountries + "'}";
    }

    /**
     * This constructor can only be reached through Builder.build(). It copies the builder's
     * current values, so later setter calls on the same builder do not change this request, except
     * through the shared country array.
     */
    private SupportReq(Builder builder) {
        appCode = Builder.getAppCode2(builder);
        appKey = Builder.getAppKey2(builder);
        languageCode = Builder.getLanguageCode2(builder);
        defaultLanguageCode = Builder.getDefaultLanguageCode2(builder);
        countryCode = Builder.getCountryCode2(builder);
        supportServerUrl = Builder.getSupportServerUrl2(builder);
        logPath = Builder.getLogPath2(builder);
        betaTag = Builder.getBetaTag2(builder);
        yoBotCode = Builder.getYoBotCode2(builder);
        configFileName = Builder.getConfigFileName2(builder);
        userCallback = Builder.getUserCallback(builder);
        deviceCallback = Builder.getDeviceCallback(builder);
        jumpCallback = Builder.getJumpCallback(builder);
        isUat = Builder.isUat(builder);
        isInitWebView = Builder.isInitWebView(builder);
        notSupportCountries = Builder.getNotSupportCountries2(builder);
    }

    /**
     * 请求参数构造类
     *
     */
    public static class Builder {
        /**
         * Builder fields start at null, except isUat (false) and isInitWebView (true). build() may
         * be called with any of them unset, since nothing is validated on the way.
         */
        private String appCode;

        private String appKey;

        private String languageCode;

        private String defaultLanguageCode;

        private String countryCode;

        private String supportServerUrl;

        private String logPath;

        private String betaTag;

        private String yoBotCode;

        private String configFileName;

        private UserCallback userCallback;

        private DeviceCallback deviceCallback;

        private JumpCallback jumpCallback;

        private boolean isUat = false;

        private boolean isInitWebView = true;

        private String[] notSupportCountries;

        /**
         * 设置appCode
         *
         * @param appCode appCode
         * @return Builder
         */
        public Builder setAppCode(String appCode) {
            // Each setter returns this so calls chain, e.g. new
            // Builder().setAppCode(a).setCountryCode(c).build(). Calling the same setter twice
            // keeps the last value.
            this.appCode = appCode;
            return this;
        }

        /**
         * 设置appKey
         *
         * @param appKey appKey
         * @return Builder
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置languageCode，语言code
         *
         * @param languageCode 语言code
         * @return Builder
         */
        public Builder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        /**
         * 设置defaultLanguageCode，默认语言code
         *
         * @param defaultLanguageCode 默认语言code
         * @return Builder
         */
        public Builder setDefaultLanguageCode(String defaultLanguageCode) {
            this.defaultLanguageCode = defaultLanguageCode;
            return this;
        }

        /**
         * 设置countryCode，国家code
         *
         * @param countryCode 国家代码
         * @return Builder
         */
        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * 设置supportServerUrl，自定义的服务请求地址
         *
         * @param supportServerUrl 自定义的服务请求地址
         * @return Builder
         */
        public Builder setSupportServerUrl(String supportServerUrl) {
            this.supportServerUrl = supportServerUrl;
            return this;
        }

        /**
         * 设置logPath，自定义的日志文件存放路径
         *
         * @param logPath 自定义的日志文件存放路径
         * @return Builder
         */
        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        /**
         * 设置betaTag，beta版本标识
         *
         * @param betaTag beta版本标识
         * @return Builder
         */
        public Builder setBetaTag(String betaTag) {
            this.betaTag = betaTag;
            return this;
        }

        /**
         * 设置yoBotCode，嘟渠道号码
         *
         * @param yoBotCode 嘟渠道号码
         * @return Builder
         */
        public Builder setYoChannelCode(String yoBotCode) {
            // Stores its argument in yoBotCode, which the built request exposes through
            // getYoBotCode.
            this.yoBotCode = yoBotCode;
            return this;
        }

        /**
         * 设置配置文件名称
         *
         * @param configFileName 配置文件名称
         * @return Builder
         */
        public Builder setConfigFileName(String configFileName) {
            this.configFileName = configFileName;
            return this;
        }

        /**
         * 设置用户行为回调
         *
         * @param userCallback 用户回调接口
         * @return Builder
         */
        public Builder setUserCallback(UserCallback userCallback) {
            this.userCallback = userCallback;
            return this;
        }

        /**
         * 设置设备基本信息回调
         *
         * @param deviceCallback 设备回调接口
         * @return Builder
         */
        public Builder setDeviceCallback(DeviceCallback deviceCallback) {
            this.deviceCallback = deviceCallback;
            return this;
        }

        /**
         * 设置跳转页面回调接口
         *
         * @param jumpCallback 界面跳转回调接口
         * @return Builder
         */
        public Builder setJumpCallback(JumpCallback jumpCallback) {
            this.jumpCallback = jumpCallback;
            return this;
        }

        /**
         * 启动uat模式
         *
         * @param isUat 是否uat环境
         * @return Builder
         */
        public Builder enableUat(boolean isUat) {
            this.isUat = isUat;
            return this;
        }

        /**
         * 是否初始化webView
         *
         * @param isInitWebView isInitWebView
         * @return Builder
         */
        public Builder enableInitWebView(boolean isInitWebView) {
            this.isInitWebView = isInitWebView;
            return this;
        }

        /**
         * 设置不支持的国家列表
         *
         * @param notSupportCountries notSupportCountries
         * @return Builder
         */
        public Builder setNotSupportCountries(String[] notSupportCountries) {
            this.notSupportCountries = notSupportCountries;
            return this;
        }

        /**
         * Each call creates a new request from the values at that moment. One builder can
         * therefore produce several requests, with fields changed between calls.
         */
        public SupportReq build() {
            return new SupportReq(this);
        }

        /**
         * Seeds the builder from an existing request field by field. The callbacks and the country
         * array are the same instances as in the source request. Passing null throws a
         * NullPointerException at the first field read.
         */
        public Builder(SupportReq supportReq) {
            this.appCode = supportReq.appCode;
            this.appKey = supportReq.appKey;
            this.languageCode = supportReq.languageCode;
            this.defaultLanguageCode = supportReq.defaultLanguageCode;
            this.countryCode = supportReq.countryCode;
            this.supportServerUrl = supportReq.supportServerUrl;
            this.logPath = supportReq.logPath;
            this.betaTag = supportReq.betaTag;
            this.yoBotCode = supportReq.yoBotCode;
            this.configFileName = supportReq.configFileName;
            this.userCallback = supportReq.userCallback;
            this.deviceCallback = supportReq.deviceCallback;
            this.jumpCallback = supportReq.jumpCallback;
            this.isUat = supportReq.isUat;
            this.isInitWebView = supportReq.isInitWebView;
            this.notSupportCountries = supportReq.notSupportCountries;
        }

        /**
         * An empty builder in which every field keeps its declared default.
         */
        public Builder() {
        }

        /**
         * The SupportReq constructor reads each builder field through these public static
         * accessors, one per field. A new field therefore needs both an accessor here and an
         * assignment in that constructor.
         */
        public static String getAppCode2(Builder builder) {
            return builder.appCode;
        }

        public static String getAppKey2(Builder builder) {
            return builder.appKey;
        }

        public static String getLanguageCode2(Builder builder) {
            return builder.languageCode;
        }

        public static String getDefaultLanguageCode2(Builder builder) {
            return builder.defaultLanguageCode;
        }

        public static String getCountryCode2(Builder builder) {
            return builder.countryCode;
        }

        public static String getSupportServerUrl2(Builder builder) {
            return builder.supportServerUrl;
        }

        public static String getLogPath2(Builder builder) {
            return builder.logPath;
        }

        public static String getBetaTag2(Builder builder) {
            return builder.betaTag;
        }

        public static String getYoBotCode2(Builder builder) {
            return builder.yoBotCode;
        }

        public static String getConfigFileName2(Builder builder) {
            return builder.configFileName;
        }

        public static UserCallback getUserCallback(Builder builder) {
            return builder.userCallback;
        }

        public static DeviceCallback getDeviceCallback(Builder builder) {
            return builder.deviceCallback;
        }

        public static JumpCallback getJumpCallback(Builder builder) {
            return builder.jumpCallback;
        }

        public static boolean isUat(Builder builder) {
            return builder.isUat;
        }

        public static boolean isInitWebView(Builder builder) {
            return builder.isInitWebView;
        }

        public static String[] getNotSupportCountries2(Builder builder) {
            return builder.notSupportCountries;
        }
    }
}
