/*
 * Plain holder for one environment's service URLs, plus the versionType number that picks it.
 * ConfigManager fills a list of these from JSON with Gson and keeps the entry whose versionType
 * matches the build. @Keep stops code shrinking from renaming the fields, which Gson matches by
 * name against the JSON keys. All fields start as null or 0 until Gson or a setter fills them.
 */
package com.hihonor.autoservice.config;

import androidx.annotation.Keep;

/**
 * 描述：基础URL实体类
 *
 */

@Keep
public class BaseUrlInfo {
    private static final String TAG = BaseUrlInfo.class.getSimpleName();
    private String adaptationPlanUrl;

    private String contentBaseUrl;

    private String customerServiceUrl;

    private String governmentUrl;

    private String haUrl;

    private String selfFeedBackUrl;
    /**
     * This is compared with ConfigManager.getCurrentConfigType(), which is always between 1 and 4.
     * It stays 0 when the JSON entry has no versionType.
     */
    private int versionType;

    public String getAdaptationPlanUrl() {
        return adaptationPlanUrl;
    }

    public String getContentBaseUrl() {
        return contentBaseUrl;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public String getGovernmentUrl() {
        return governmentUrl;
    }

    public String getHaUrl() {
        return haUrl;
    }

    public String getSelfFeedBackUrl() {
        return selfFeedBackUrl;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setAdaptationPlanUrl(String paramStr) {
        adaptationPlanUrl = paramStr;
    }

    public void setContentBaseUrl(String paramStr) {
        contentBaseUrl = paramStr;
    }

    public void setCustomerServiceUrl(String paramStr) {
        customerServiceUrl = paramStr;
    }

    public void setGovernmentUrl(String paramStr) {
        governmentUrl = paramStr;
    }

    public void setHaUrl(String paramStr) {
        haUrl = paramStr;
    }

    public void setSelfFeedBackUrl(String paramStr) {
        selfFeedBackUrl = paramStr;
    }

    public void setVersionType(int paramInt) {
        versionType = paramInt;
    }
}
