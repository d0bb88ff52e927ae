// Stand-in for the maker's common report SDK statistics table, which can't be had here: rows are held in memory.
package com.hihonor.hm.common.report.db.dao;

import com.hihonor.hm.common.report.db.entity.StatInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class StatDao {
    private final List<StatInfo> rows = new ArrayList<>();

    /** Rows of this event stored for today's date. */
    public synchronized List<StatInfo> getTodayDataByEventId(String today, String eventId) {
        List<StatInfo> result = new ArrayList<>();
        for (StatInfo row : rows) {
            if (Objects.equals(eventId, row.eventId) && Objects.equals(today, row.getDateStr())) {
                result.add(row);
            }
        }
        return result;
    }

    /** Rows of this event stored for any other date than today. */
    public synchronized List<StatInfo> getHistoryDataByEventId(String today, String eventId) {
        List<StatInfo> result = new ArrayList<>();
        for (StatInfo row : rows) {
            if (Objects.equals(eventId, row.eventId) && !Objects.equals(today, row.getDateStr())) {
                result.add(row);
            }
        }
        return result;
    }

    /** Inserts the rows; a row for the same statistic and date replaces the stored one. */
    public synchronized void insertAll(List<StatInfo> infos) {
        if (infos == null) {
            return;
        }
        for (StatInfo info : infos) {
            removeMatching(info);
            rows.add(info);
        }
    }

    public synchronized void delete(List<StatInfo> infos) {
        if (infos == null) {
            return;
        }
        for (StatInfo info : infos) {
            removeMatching(info);
        }
    }

    private void removeMatching(StatInfo info) {
        Iterator<StatInfo> it = rows.iterator();
        while (it.hasNext()) {
            StatInfo row = it.next();
            if (row == info || (row.isSame(info) && Objects.equals(row.getDateStr(), info.getDateStr()))) {
                it.remove();
            }
        }
    }
}
