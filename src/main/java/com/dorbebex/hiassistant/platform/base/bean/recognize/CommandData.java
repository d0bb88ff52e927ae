/*
 * Describes a command together with the device and session data around it: a nested CmdData, a raw
 * Gson tree of cloud data, and identifier strings for device, product, session and mode. Field
 * names double as JSON keys for Gson, except the two renamed with SerializedName.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class CommandData {

    /**
     * Gson reads and writes this field under the key "x-at", not "at", while the accessors keep
     * the short Java name.
     */
    @SerializedName("x-at")
    private String at;

    /**
     * Kept as an untyped Gson tree, so its contents need no fixed class when parsed.
     */
    private JsonObject cloudData;

    private CmdData cmdData;

    private String devId;

    private String devType;

    private String distanceType;

    /**
     * Mapped to the JSON key "x-huid" in the same way as at.
     */
    @SerializedName("x-huid")
    private String huid;

    private String mode;

    private String prodId;

    private String sid;

    private String udid;

    public String getAt() {
        return at;
    }

    public JsonObject getCloudData() {
        return cloudData;
    }

    public CmdData getCmdData() {
        return cmdData;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevType() {
        return devType;
    }

    public String getDistanceType() {
        return distanceType;
    }

    public String getHuid() {
        return huid;
    }

    public String getMode() {
        return mode;
    }

    public String getProdId() {
        return prodId;
    }

    public String getSid() {
        return sid;
    }

    public String getUdid() {
        return udid;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setCloudData(JsonObject cloudData) {
        this.cloudData = cloudData;
    }

    public void setCmdData(CmdData cmdData) {
        this.cmdData = cmdData;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDistanceType(String distanceType) {
        this.distanceType = distanceType;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
