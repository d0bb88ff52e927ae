// Stand-in for the analytics SDK's report event data bean, which can't be had here.
package com.hihonor.hianalytics.event;

import org.json.JSONObject;

public class EventData {
    private String trackingId;
    private String uuid;
    private String imei;
    private String advertisingId;
    private String oaid;
    private String udid;
    private String sn;
    private String meid;
    private String appSignature;
    private JSONObject commonEx;
    private String eventsInfo;
    private String sessionInfo;

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    public void setCommonEx(JSONObject commonEx) {
        this.commonEx = commonEx;
    }

    public void setEventsInfo(String eventsInfo) {
        this.eventsInfo = eventsInfo;
    }

    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }
}
