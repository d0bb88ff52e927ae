/*
 * Wraps one ReportRecord as a SessionPolicy. The range check tests the record's time against a
 * period through TimeRangeUtil, and getWindow builds a new DeviceInfoRecord from eight of its
 * fields.
 */
package com.hihonor.hianalytics.event;

public class DeviceInfoAdapter implements SessionPolicy {
  public ReportRecord source;

  public DeviceInfoAdapter(ReportRecord sourceRecord) {
    this.source = sourceRecord;
  }

  @Override
  public boolean isWithinLimit(long periodStart, long periodEnd) {
    return TimeRangeUtil.isInRange(this.source.getTime(), periodStart, periodEnd);
  }

  @Override
  public DeviceInfoRecord getWindow() {
    DeviceInfoRecord scd = new DeviceInfoRecord();
    scd.setType(this.source.getType());
    scd.setId(this.source.getId());
    scd.setTime(this.source.getTime());
    scd.setEventId(this.source.getEventId());
    scd.setContent(this.source.getContent());
    scd.setSessionId(this.source.getSessionId());
    scd.setSessionName(this.source.getSessionName());
    scd.setProcessName(this.source.getProcessName());
    return scd;
  }
}
