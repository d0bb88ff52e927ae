// Stand-in for the maker's common report SDK statistics database, which can't be had here: it is held in memory.
package com.hihonor.hm.common.report.db;

import android.content.Context;

import com.hihonor.hm.common.report.db.dao.StatDao;

public final class StatDatabase {
    private static volatile StatDatabase instance;

    private final StatDao statDao = new StatDao();

    private StatDatabase() {
    }

    public static StatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatDatabase.class) {
                if (instance == null) {
                    instance = new StatDatabase();
                }
            }
        }
        return instance;
    }

    public StatDao statDao() {
        return statDao;
    }
}
