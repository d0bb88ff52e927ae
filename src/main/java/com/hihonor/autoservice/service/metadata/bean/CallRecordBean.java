/*
 * Carries one call record between callers and Gson, which maps each field to the capitalized JSON
 * key in its @SerializedName, for example callId to CallID. Only setters are declared, so values
 * go in through them and come out only by reflection, as Gson serialization does.
 */
package com.hihonor.autoservice.service.metadata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 通话记录信息
 *
 */
public class CallRecordBean {
    /**
     * 通话ID
     */
    @SerializedName("CallID")
    private String callId;
    /**
     * 通话状态
     */
    @SerializedName("Status")
    private int status;

    /**
     * 通话方向
     */
    @SerializedName("Direction")
    private int direction;

    /**
     * 通话开始时间
     */
    @SerializedName("CallStartTimestamp")
    private long callStartTimestamp;
    /**
     * 对端电话号码
     */
    @SerializedName("RemoteNumber")
    private String remoteNumber;

    /**
     * 电话号码标注
     */
    @SerializedName("NumberMarktype")
    private String numberMarktype;

    /**
     * 对端联系人
     */
    @SerializedName("ContactName")
    private String contactName;

    /**
     * 通话应用
     */
    @SerializedName("CallApp")
    private int callApp;

    /**
     * 通话释放原因
     */
    @SerializedName("ReleaseCause")
    private int releaseCause;

    /**
     * Like the other int fields (status, direction, releaseCause), the value is stored as given
     * with no range check, and a field never set keeps 0.
     */
    public void setCallApp(int callApp) {
        this.callApp = callApp;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Stored as a long with no unit conversion; a record that never sets it serializes 0 here.
     */
    public void setCallStartTimestamp(long callStartTimestamp) {
        this.callStartTimestamp = callStartTimestamp;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setNumberMarktype(String numberMarktype) {
        this.numberMarktype = numberMarktype;
    }

    public void setReleaseCause(int releaseCause) {
        this.releaseCause = releaseCause;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
