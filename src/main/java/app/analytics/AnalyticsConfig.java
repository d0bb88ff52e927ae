package app.analytics;

/**
 * Settings an analytics instance is built with: the app id, the device uuid, the collect url
 * events are sent to, and the primary and secondary report flags. Built through
 * AnalyticsConfigBuilder and handed to the instance builder as is.
 */
public class AnalyticsConfig {
    private final String appId;

    private final String uuid;

    private final String collectUrl;

    private final boolean primaryFlag;

    private final boolean secondaryFlag;

    private AnalyticsConfig(AnalyticsConfigBuilder builder) {
        this.appId = builder.appId;
        this.uuid = builder.uuid;
        this.collectUrl = builder.collectUrl;
        this.primaryFlag = builder.primaryFlag;
        this.secondaryFlag = builder.secondaryFlag;
    }

    public String getAppId() {
        return appId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public boolean isPrimaryFlag() {
        return primaryFlag;
    }

    public boolean isSecondaryFlag() {
        return secondaryFlag;
    }

    /**
     * Collects the settings; values not set stay null or false.
     */
    public static class AnalyticsConfigBuilder {
        private String appId;

        private String uuid;

        private String collectUrl;

        private boolean primaryFlag;

        private boolean secondaryFlag;

        public AnalyticsConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AnalyticsConfigBuilder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public AnalyticsConfigBuilder setCollectUrl(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public AnalyticsConfigBuilder setPrimaryFlag(boolean primaryFlag) {
            this.primaryFlag = primaryFlag;
            return this;
        }

        public AnalyticsConfigBuilder setSecondaryFlag(boolean secondaryFlag) {
            this.secondaryFlag = secondaryFlag;
            return this;
        }

        public AnalyticsConfig build() {
            return new AnalyticsConfig(this);
        }
    }
}
