// Stand-in for the analytics SDK's own-data configuration, which can't be had here.
package com.hihonor.hianalytics.event;

public class ConfigData {
    private final String url;

    public ConfigData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Says whether a URL is set, without printing it. */
    public String toLogString() {
        return "hasUrl=" + (url != null && !url.isEmpty());
    }
}
