// Stand-in for the analytics SDK's device info record bean, which can't be had here.
package com.hihonor.hianalytics.event;

public class DeviceInfoRecord {
    private String evtExHashCode;
    private String content;
    private String sessionId;
    private String type;
    private String id;
    private long time;
    private String eventId;
    private String sessionName;
    private String processName;

    public String getEvtExHashCode() {
        return evtExHashCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
