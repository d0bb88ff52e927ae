/*
 * Holds the help-center request settings as one immutable, serializable value: app code and key,
 * language and default language, country, server addresses, log path and beta tag. Instances come
 * only from the nested Builder. Callers chain its setters in any order and then call build(),
 * which copies the builder's current values into the final fields. equals and hashCode both cover
 * all nine fields, so two requests built from the same values compare equal and hash alike.
 */
package com.hihonor.android.support.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 帮助中心请求参数实体类
 */
public class SupportReq implements Serializable {
    /**
     * Like every field here, this is assigned once in the private constructor, and a value never
     * set on the Builder stays null.
     */
    private final String appCode;

    private final String appKey;

    private final String languageCode;

    private final String defaultLanguageCode;

    private final String countryCode;

    private final String supportServerUrl;

    private final String logPath;

    private final String haSdkServer;

    private final String betaTag;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SupportReq)) {
            return false;
        }
        SupportReq that = (SupportReq) o;
        // Returns false as soon as any field differs and true only when all nine match. appCode,
        // appKey, countryCode, languageCode, supportServerUrl, haSdkServer and betaTag are
        // compared by calling equals on this object's own value, so those must be non-null on the
        // receiver. defaultLanguageCode and logPath go through Objects.equals and may be null on
        // either side.
        return !appCode.equals(that.appCode) || !appKey.equals(that.appKey) || !countryCode.equals(that.countryCode)
            || !languageCode.equals(that.languageCode)
            || !Objects.equals(defaultLanguageCode, that.defaultLanguageCode)
            || !supportServerUrl.equals(that.supportServerUrl)
            || !Objects.equals(logPath, that.logPath) || !haSdkServer.equals(that.haSdkServer)
            || !betaTag.equals(that.betaTag) ? false : true;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getBetaTag() {
        return betaTag;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDefaultLanguageCode() {
        return defaultLanguageCode;
    }

    public String getHaSdkServer() {
        return haSdkServer;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getSupportServerUrl() {
        return supportServerUrl;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal requests get equal hash
        // codes. Objects.hash accepts nulls, so a request with unset fields still hashes.
        return Objects.hash(appCode, appKey, countryCode, languageCode, defaultLanguageCode, supportServerUrl, logPath,
            haSdkServer, betaTag);
    }

    @Override
    public String toString() {
        // Lists all nine fields with their values in single quotes, and a null field prints as
        // null.
        return "SupportReq{" + "appCode='" + appCode + '\'' + ", appKey='" + appKey + '\'' + ", countryCode='"
            + countryCode + '\'' + ", languageCode='" + languageCode + '\'' + ", defaultLanguageCode='"
            + defaultLanguageCode + '\'' + ", supportServerUrl='" + supportServerUrl + '\'' + ", logPath='" + logPath
            + '\'' + ", haSdkServer='" + haSdkServer + '\'' + ", betaTag='" + betaTag + '\'' + '}';
    }

    /**
     * Copies the builder field by field, so changing the same Builder afterwards does not alter a
     * request already built. Nothing is checked here, so empty or null values pass straight
     * through.
     */
    private SupportReq(Builder builder) {
        appCode = builder.appCode;
        appKey = builder.appKey;
        languageCode = builder.languageCode;
        defaultLanguageCode = builder.defaultLanguageCode;
        countryCode = builder.countryCode;
        supportServerUrl = builder.supportServerUrl;
        logPath = builder.logPath;
        haSdkServer = builder.haSdkServer;
        betaTag = builder.betaTag;
    }

    /**
     * 帮助中心请求参数实体类构造类
     */
    public static class Builder {
        private String appCode;

        private String appKey;

        private String languageCode;

        private String defaultLanguageCode;

        private String countryCode;

        private String supportServerUrl;

        private String logPath;

        private String haSdkServer;

        private String betaTag;

        /**
         * Each setter returns this so calls can be chained, and calling a setter twice keeps the
         * last value.
         */
        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setBetaTag(String betaTag) {
            this.betaTag = betaTag;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setDefaultLanguageCode(String defaultLanguageCode) {
            this.defaultLanguageCode = defaultLanguageCode;
            return this;
        }

        public Builder setHaSdkServer(String haSdkServer) {
            this.haSdkServer = haSdkServer;
            return this;
        }

        public Builder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder setSupportServerUrl(String supportServerUrl) {
            this.supportServerUrl = supportServerUrl;
            return this;
        }

        /**
         * May be called more than once, and each call yields a new request holding the builder's
         * values at that moment.
         */
        public SupportReq build() {
            return new SupportReq(this);
        }
    }
}
