// Stand-in for the analytics SDK's report packet bean, which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.List;

public class ReportPacket {
    private String keyHash;
    private String tagId;
    private String packageName;
    private ReportHeader header;
    private EventData eventData;
    private DeviceInfo2 deviceInfo;
    private List<DeviceInfoRecord> records;

    public ReportPacket() {
    }

    public ReportPacket(String keyHash, String tagId, String packageName) {
        this.keyHash = keyHash;
        this.tagId = tagId;
        this.packageName = packageName;
    }

    public void setHeader(ReportHeader header) {
        this.header = header;
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
    }

    public void setDeviceInfo(DeviceInfo2 deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setRecords(List<DeviceInfoRecord> records) {
        this.records = records;
    }
}
