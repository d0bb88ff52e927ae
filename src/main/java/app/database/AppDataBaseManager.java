/*
 * Stores the apps the user has added in one SQLite table, one row per package name, with display
 * name, activity name, an order number and a fixed flag. Each method that touches the database
 * takes the shared lock from AppDataDbOpenHelper, opens the database through its singleton helper,
 * runs its statements, then closes the database and releases the lock in finally, so calls from
 * different threads run one at a time. toContentValues and fromCursor convert between AppItem and
 * a row for the write and read paths. The order number is a list position written by addItems and
 * updateAllItems and used to sort getAddedApps. Caught errors are logged and turned into -1, false
 * or null instead of being thrown.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据管理类，添加、删除、更新、获取应用数据
 */
public class AppDataBaseManager {
    private static final String DBTAG = "AppDataBaseManager";

    /**
     * Must equal the table created in AppDataDbOpenHelper.onCreate, which names the table with the
     * database name, the same string.
     */
    private static final String TABLE_NAME = "hn_auto_app_db";

    private static final String PACKAGENAME = "package_name";

    private static final String DISPLAY_NAME = "display_name";

    private static final String ACTIVITY_NAME = "activity_name";

    /**
     * The value must match the column name spelled in the helper's create statement, order_numer,
     * or reads and writes of the order fail.
     */
    private static final String ORDER_NUM = "order_numer";

    private static final String IS_FIXED = "is_fixed";

    public static final String[] columnNames = {
        PACKAGENAME, DISPLAY_NAME, ACTIVITY_NAME, ORDER_NUM, IS_FIXED
    };

    /**
     * Returns the new row ID, or -1 when insert rejects the row (for example a package name
     * already stored, since package_name is UNIQUE) or when a caught exception occurs.
     */
    public static long addItem(Context context, AppItem appItem) {
        SQLiteDatabase db = null;
        AppDataDbOpenHelper.dbLock.lock();
        try {
            db = AppDataDbOpenHelper.getInstance(context).getWritableDatabase();
            return db.insert(TABLE_NAME, null, toContentValues(appItem));
        } catch (SQLException | IllegalArgumentException | SecurityException e) {
            LogUtils.logError(DBTAG, "addItem : db error, Exception");
        } finally {
            // The database is closed before the lock is released, and the nested finally unlocks
            // even if close throws; the else branch unlocks when opening failed before db was
            // assigned.
            if (db != null) {
                try {
                    db.close();
                } catch (SQLException | IllegalArgumentException e) {
                    LogUtils.logError(DBTAG, "addItem : db close error, Exception");
                } finally {
                    AppDataDbOpenHelper.dbLock.unlock();
                }
            } else {
                AppDataDbOpenHelper.dbLock.unlock();
            }
        }
        return -1L;
    }

    /**
     * Overwrites each item's priority with its list position, so three items get 0, 1 and 2
     * whatever they held before. Rows are inserted one by one without a transaction, so a caught
     * exception leaves earlier rows stored. An empty list leaves db null and only releases the
     * lock.
     */
    public static void addItems(Context context, List<AppItem> items) {
        AppDataDbOpenHelper.dbLock.lock();
        SQLiteDatabase db = null;
        int index = 0;
        try {
            for (AppItem appItem: items) {
                appItem.setPriority(index);
                index = index + 1;
                db = AppDataDbOpenHelper.getInstance(context).getWritableDatabase();
                db.insert(TABLE_NAME, null, toContentValues(appItem));
            }
        } catch (SQLException | IllegalArgumentException | SecurityException e) {
            LogUtils.logError(DBTAG, "addItem : db error, Exception");
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SQLException | IllegalArgumentException e) {
                    LogUtils.logError(DBTAG, "addItem : db close error, Exception");
                } finally {
                    AppDataDbOpenHelper.dbLock.unlock();
                }
            } else {
                AppDataDbOpenHelper.dbLock.unlock();
            }
        }
    }

    /**
     * Returns true only when at least one row was deleted; false when none matched or a caught
     * exception occurred.
     */
    public static boolean deleteItem( Context context, AppItem item) {
        AppDataDbOpenHelper.dbLock.lock();
        SQLiteDatabase db = null;
        try {
            db = AppDataDbOpenHelper.getInstance(context).getWritableDatabase();
            // Appending an empty string turns a null package name into the text "null", which then
            // becomes the value matched.
            int result = db.delete(
                TABLE_NAME,
                PACKAGENAME + "=?",
                new String[]{item.getPackageName() + ""});
            return result > 0;
        } catch (SQLException | IllegalArgumentException e) {
            LogUtils.logError(DBTAG, "deleteItemById : db error, Exception:");
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SQLException | IllegalArgumentException e) {
                    LogUtils.logError(DBTAG, "deleteItemById : db close error, Exception");
                } finally {
                    AppDataDbOpenHelper.dbLock.unlock();
                }
            } else {
                AppDataDbOpenHelper.dbLock.unlock();
            }
        }
        return false;
    }

    /**
     * Returns the rows sorted by order number ascending, an empty list when the table is empty,
     * and null when the cursor is null or a caught exception occurs.
     */
    @Nullable
    public static List<AppItem> getAddedApps(Context context) {
        SQLiteDatabase db = null;
        AppDataDbOpenHelper.dbLock.lock();
        try {
            db = AppDataDbOpenHelper.getInstance(context).getReadableDatabase();
            Cursor cursor = db.query(
                    TABLE_NAME,
                    columnNames,
                    null,
                    null,
                    null,
                    null,
                    ORDER_NUM + " ASC");
            if (null == cursor) {
                return null;
            }
            List<AppItem> subTasks;
            try {
                subTasks = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    AppItem row = fromCursor(cursor);
                    subTasks.add(row);
                }
            } finally {
                // The cursor is closed here, before the outer finally closes the database it reads
                // from.
                cursor.close();
            }
            return subTasks;
        } catch (SQLException | IllegalArgumentException e) {
            LogUtils.logError(DBTAG, "getAddedApps error, Exception" + e.getMessage());
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SQLException | IllegalArgumentException e) {
                    LogUtils.logError(DBTAG, "getAddedApps error : db close error, Exception:"
                            + e.getMessage());
                } finally {
                    AppDataDbOpenHelper.dbLock.unlock();
                }
            } else {
                AppDataDbOpenHelper.dbLock.unlock();
            }
        }
        return null;
    }

    public static ContentValues toContentValues(AppItem appItem) {
        ContentValues values = new ContentValues();
        values.put(PACKAGENAME, appItem.getPackageName());
        values.put(DISPLAY_NAME, appItem.getAppName());
        values.put(ACTIVITY_NAME, appItem.getActivityName());
        values.put(ORDER_NUM, appItem.getPriority());
        // The flag is stored as the text "true" or "false" and read back by fromCursor with
        // Boolean.parseBoolean.
        values.put(IS_FIXED, String.valueOf(appItem.isUnRemovable()));
        return values;
    }

    /**
     * Reads only the current row and does not move the cursor, so the caller must position it
     * first; a column absent from the cursor has index -1 and leaves that field at AppItem's
     * default.
     */
    public static AppItem fromCursor(Cursor cursor) {
        AppItem appItem = new AppItem();
        int cIdX = cursor.getColumnIndex(PACKAGENAME);
        if (cIdX >= 0) {
            appItem.setPackageName(cursor.getString(cIdX));
        }
        cIdX = cursor.getColumnIndex(DISPLAY_NAME);
        if (cIdX >= 0) {
            appItem.setAppName(cursor.getString(cIdX));
        }
        cIdX = cursor.getColumnIndex(ACTIVITY_NAME);
        if (cIdX >= 0) {
            appItem.setActivityName(cursor.getString(cIdX));
        }
        cIdX = cursor.getColumnIndex(ORDER_NUM);
        if (cIdX >= 0) {
            appItem.setPriority(cursor.getInt(cIdX));
        }
        cIdX = cursor.getColumnIndex(IS_FIXED);
        if (cIdX >= 0) {
            String fixedInfo = cursor.getString(cIdX);
            // parseBoolean gives true only for "true" in any letter case; null or other text gives
            // false.
            appItem.setUnRemovable(Boolean.parseBoolean(fixedInfo));
        }
        return appItem;
    }

    /**
     * Rewrites each stored row's order to the item's list position, so [B, A] stores B as 0 and A
     * as 1.
     */
    public static void updateAllItems(Context context, List<AppItem> appItems) {
        AppDataDbOpenHelper.dbLock.lock();
        SQLiteDatabase db = null;
        try {
            int index = 0;
            // The loop walks a copy of the list, but the AppItem objects are shared, so the
            // caller's items still get their priorities changed.
            List<AppItem> items = new ArrayList<>(appItems);
            db = AppDataDbOpenHelper.getInstance(context).getWritableDatabase();
            for (AppItem appItem : items) {
                appItem.setPriority(index);
                // Rows are matched by package name; an item with no stored row updates nothing and
                // is not inserted.
                db.update(
                    TABLE_NAME,
                    toContentValues(appItem),
                    "package_name=?",
                    new String[]{appItem.getPackageName() + ""});
                index = index + 1;
            }
        } catch (SQLException | IllegalArgumentException | SecurityException e) {
            LogUtils.logError(DBTAG, "updateAllItems : db error, Exception");
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SQLException | IllegalArgumentException e) {
                    LogUtils.logError(DBTAG, "updateAllItems : db close error, Exception");
                } finally {
                    AppDataDbOpenHelper.dbLock.unlock();
                }
            } else {
                AppDataDbOpenHelper.dbLock.unlock();
            }
        }
    }
}
