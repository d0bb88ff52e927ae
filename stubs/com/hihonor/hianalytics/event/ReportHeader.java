// Stand-in for the analytics SDK's report header bean, which can't be had here.
package com.hihonor.hianalytics.event;

import org.json.JSONObject;

public class ReportHeader {
    private String keyHash;
    private String appIdHash;
    private String appId;
    private String channel;
    private JSONObject headerEx;
    private String versionTag;
    private String pairFirst;
    private String pairSecond;

    public void setKeyHash(String keyHash) {
        this.keyHash = keyHash;
    }

    public void setAppIdHash(String appIdHash) {
        this.appIdHash = appIdHash;
    }

    public String getAppIdHash() {
        return appIdHash;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHeaderEx(JSONObject headerEx) {
        this.headerEx = headerEx;
    }

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

    public void setPairFirst(String pairFirst) {
        this.pairFirst = pairFirst;
    }

    public void setPairSecond(String pairSecond) {
        this.pairSecond = pairSecond;
    }
}
