// Stand-in for the maker's common report SDK statistics row, which can't be had here.
package com.hihonor.hm.common.report.db.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class StatInfo {
    public enum StatMethod {
        COUNT,
        SUM,
        MAX,
        MIN
    }

    public final String serviceTag;
    public final String eventId;
    public String dimension;
    public String statObj;
    public StatMethod statMethod;
    public long statValue;
    private final String dateStr;

    /** A row of today, in the format "yyyy-MM-dd". */
    public StatInfo(String serviceTag, String eventId) {
        this.serviceTag = serviceTag;
        this.eventId = eventId;
        this.dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /** A count row with value 1. */
    public static StatInfo newCount(String serviceTag, String eventId, String dimension, String statObj) {
        StatInfo info = new StatInfo(serviceTag, eventId);
        info.dimension = dimension;
        info.statObj = statObj;
        info.statMethod = StatMethod.COUNT;
        info.statValue = 1L;
        return info;
    }

    public String getDateStr() {
        return dateStr;
    }

    /** Same statistic: service, event, dimension, object and method agree (the date and value may differ). */
    public boolean isSame(StatInfo other) {
        return other != null
                && Objects.equals(serviceTag, other.serviceTag)
                && Objects.equals(eventId, other.eventId)
                && Objects.equals(dimension, other.dimension)
                && Objects.equals(statObj, other.statObj)
                && statMethod == other.statMethod;
    }
}
