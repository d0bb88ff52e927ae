package com.hihonor.android.support.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The function config of one app in one country, read by Gson from the asset file, the server
 * or the stored copy. components maps a component tag ("search", "hot_ask", "feedback", ...) to
 * its Function; onlineUrl is the online service channel: a web address, an email address or a
 * hotline number.
 */
public class FunctionConfig {
    private String appCode;

    private String appKey;

    private String countryCode;

    private Integer version;

    private String productCategoryCode;

    private String onlineUrl;

    private Map<String, Function> components = new LinkedHashMap<>();

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getProductCategoryCode() {
        return productCategoryCode;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public Map<String, Function> getComponents() {
        return components;
    }

    public void setComponents(Map<String, Function> components) {
        this.components = components;
    }
}
