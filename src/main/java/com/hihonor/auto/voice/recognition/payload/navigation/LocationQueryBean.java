/*
 * Carries the result of a location query as a Payload subtype. It holds the queried location and a
 * related conLocation string, the handling app's name and package, a type string, and the list of
 * ResponseBean entries with display and spoken text. It is a plain mutable holder with no checks,
 * so every field stays null until it is set. getResponses returns the stored list itself, not a
 * copy.
 */
package com.hihonor.auto.voice.recognition.payload.navigation;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.List;

/**
 * 位置查询
 *
 */
public class LocationQueryBean extends Payload {
    private String appName;
    private String conLocation;
    private String location;
    private String packageName;
    private List<ResponseBean> responses;
    private String type;

    public LocationQueryBean() {
    }

    public String getAppName() {
        return this.appName;
    }

    public String getConLocation() {
        return this.conLocation;
    }

    public String getLocation() {
        return this.location;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<ResponseBean> getResponses() {
        return this.responses;
    }

    public String getType() {
        return this.type;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setConLocation(String conLocation) {
        this.conLocation = conLocation;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<ResponseBean> responses) {
        this.responses = responses;
    }

    public void setType(String type) {
        this.type = type;
    }
}
