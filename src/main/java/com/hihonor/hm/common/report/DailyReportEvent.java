/*
 * Tags a report event with the date its data belongs to; its name equals its id.
 */
package com.hihonor.hm.common.report;

import java.util.Map;

public class DailyReportEvent extends BaseReportEvent {
    public final String date;

    public DailyReportEvent(String date, String eventId, Map<String, ?> customData) {
        super(eventId, customData);
        this.date = date;
    }
}
