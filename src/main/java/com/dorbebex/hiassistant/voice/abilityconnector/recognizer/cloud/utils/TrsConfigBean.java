/*
 * Mutable holder for a host name and a base URL string. Both start as empty strings, so the
 * getters return null only after a setter stores null.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.utils;

/**
 * TrsConfigBean
 *
 */

public class TrsConfigBean {

    private String hostName = "";
    private String baseUrl = "";

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
