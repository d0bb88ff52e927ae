/*
 * Stores and reads app records in the app_info_entity table of a RoomDatabase, one row per app
 * keyed by id and grouped by deviceId. The constructor builds one insert adapter, one update
 * adapter and three reusable delete statements. Each write method binds its arguments, runs in its
 * own transaction and then releases the statement. The three read methods run a pooled query, map
 * every cursor row into a new AppInfoEntity by column name, and return a list that is empty, never
 * null, when nothing matches.
 */
package address.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.autoservice.database.AppInfoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Data Access Object for work with app-related Room database entities.
 */
public final class AppInfoDaoImpl implements AppInfoDao {
    /**
     * Database handle that every method runs against; the adapters and statements below are built
     * from it and compile their SQL against it.
     */
    public final RoomDatabase database;
    /**
     * Writes whole entities with INSERT OR REPLACE, so inserting an id that already exists deletes
     * the old row and stores the new one instead of failing.
     */
    public final EntityInsertionAdapter<AppInfoEntity> insertionAdapter;
    /**
     * Rewrites every column of the row whose id matches the entity's id; only updateAll uses it.
     */
    public final EntityDeletionOrUpdateAdapter<AppInfoEntity> updateAdapter;
    /**
     * Takes no arguments and empties the table for every device at once.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Binds deviceId at position 1 and packageName at position 2, in the order of the
     * placeholders.
     */
    public final SharedSQLiteStatement deleteByIdAndPackageStatement;
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Only builds the adapters and statements; each one compiles its SQL when first acquired, so
     * constructing this object does no database work.
     */
    public AppInfoDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertionAdapter = new EntityInsertionAdapter<AppInfoEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, AppInfoEntity entity) {
                // Positions 1 to 8 follow the column order in createQuery below, and changing one
                // side without the other would write values into the wrong columns. Each nullable
                // string is bound as SQL NULL because bindString does not accept null.
                if (entity.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPackageName());
                }
                if (entity.getAppName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAppName());
                }
                if (entity.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getId());
                }
                if (entity.getDeviceId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDeviceId());
                }
                if (entity.getIconCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getIconCode());
                }
                // The two int fields have no null case and are bound as longs; the table declares
                // both columns NOT NULL.
                statement.bindLong(6, entity.getSupportWindowMode());
                statement.bindLong(7, entity.getApplicationType());
                if (entity.getVersionCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getVersionCode());
                }
            }

            @Override
            public String createQuery() {
                // A null id breaks the table's NOT NULL primary key, so that insert throws instead
                // of storing a row.
                return "INSERT OR REPLACE INTO `app_info_entity` (`packageName`,`appName`,`id`,`deviceId`,`iconCode`,`supportWindowMode`,`applicationType`,`versionCode`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<AppInfoEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, AppInfoEntity entity) {
                if (entity.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPackageName());
                }
                if (entity.getAppName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAppName());
                }
                if (entity.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getId());
                }
                if (entity.getDeviceId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDeviceId());
                }
                if (entity.getIconCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getIconCode());
                }
                statement.bindLong(6, entity.getSupportWindowMode());
                statement.bindLong(7, entity.getApplicationType());
                if (entity.getVersionCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getVersionCode());
                }
                // WHERE `id` = ?
                if (entity.getId() == null) {
                    // Position 9 binds the id a second time for the WHERE clause, so the row is
                    // found by the entity's current id. A null id makes WHERE id = NULL match no
                    // row, and the update changes nothing.
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure undo this statement and throw, which then
                // rolls back the whole updateAll transaction because setTransactionSuccessful is
                // never reached.
                return "UPDATE OR ABORT `app_info_entity` SET `packageName` = ?,`appName` = ?,`id` = ?,`deviceId` = ?,`iconCode` = ?,`supportWindowMode` = ?,`applicationType` = ?,`versionCode` = ? WHERE `id` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_info_entity";
            }
        };
        deleteByIdAndPackageStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Both parameters must match. Binding NULL to either one matches no rows, because
                // an SQL equality with NULL is never true.
                return "DELETE FROM app_info_entity WHERE deviceId = ? AND packageName = ?";
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_info_entity WHERE deviceId = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column maps directly to a String or an int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(String deviceId, String packageName) {
        database.assertNotSuspendingTransaction();
        // Acquire hands out the shared compiled statement, or a new one if it is already in use,
        // so it must be returned through release in the finally block even when the delete throws.
        SupportSQLiteStatement statement = deleteByIdAndPackageStatement.acquire();
        if (deviceId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, deviceId);
        }
        if (packageName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, packageName);
        }
        // Without setTransactionSuccessful, endTransaction rolls back. An exception from
        // executeUpdateDelete skips that call, so a failed delete leaves the table unchanged.
        database.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting a pair that has no rows is not
            // an error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdAndPackageStatement.release(statement);
        }
    }

    @Override
    public void deleteAll() {
        // Uses the same acquire, transaction and release sequence as delete, but with no arguments
        // to bind.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public void deleteById(String deviceId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        // A null deviceId deletes nothing, not even rows whose deviceId is NULL, because the
        // comparison with NULL is never true.
        if (deviceId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, deviceId);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(statement);
        }
    }

    @Override
    public List<AppInfoEntity> getAllAppList() {
        // The 0 is the number of bind arguments. The query object comes from a shared pool and
        // must be released after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_info_entity", 0);
        database.assertNotSuspendingTransaction();
        // The false argument keeps the live cursor instead of copying it into memory, and null
        // means the query cannot be cancelled.
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<AppInfoEntity> list;
        try {
            // Columns are looked up by name, so the column order that SELECT * returns does not
            // matter. A renamed or missing column throws before any row is read.
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int iconCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconCode");
            int supportWindowModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportWindowMode");
            int applicationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "applicationType");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Sized from the row count so the list does not grow while it is filled; an empty
            // table gives an empty list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppInfoEntity entity = new AppInfoEntity();
                entity.setPackageName(cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex));
                entity.setAppName(cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex));
                entity.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                entity.setDeviceId(cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex));
                entity.setIconCode(cursor.isNull(iconCodeIndex) ? null : cursor.getString(iconCodeIndex));
                // getInt is used without an isNull check because both int columns are declared NOT
                // NULL.
                entity.setSupportWindowMode(cursor.getInt(supportWindowModeIndex));
                entity.setApplicationType(cursor.getInt(applicationTypeIndex));
                entity.setVersionCode(cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex));
                list.add(entity);
            }
        } finally {
            // Closing the cursor and then releasing the query in finally frees both resources even
            // when mapping a row throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public List<AppInfoEntity> getAppListById(String deviceId) {
        // Uses the same row mapping as getAllAppList, limited to one device. A null deviceId
        // returns an empty list because deviceId = NULL is never true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_info_entity WHERE deviceId = ?", 1);
        if (deviceId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, deviceId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<AppInfoEntity> list;
        try {
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int iconCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconCode");
            int supportWindowModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportWindowMode");
            int applicationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "applicationType");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppInfoEntity entity = new AppInfoEntity();
                entity.setPackageName(cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex));
                entity.setAppName(cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex));
                entity.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                entity.setDeviceId(cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex));
                entity.setIconCode(cursor.isNull(iconCodeIndex) ? null : cursor.getString(iconCodeIndex));
                entity.setSupportWindowMode(cursor.getInt(supportWindowModeIndex));
                entity.setApplicationType(cursor.getInt(applicationTypeIndex));
                entity.setVersionCode(cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex));
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public List<AppInfoEntity> getAppListByIdAndPkg(String deviceId, String packageName) {
        // The 2 reserves two bind slots, deviceId at 1 and packageName at 2. The primary key is
        // id, not this pair, so the result can hold several rows for the same device and package.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_info_entity WHERE deviceId = ? AND packageName = ?",
                2);
        if (deviceId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, deviceId);
        }
        if (packageName == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, packageName);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<AppInfoEntity> list;
        try {
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appName");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int iconCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconCode");
            int supportWindowModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportWindowMode");
            int applicationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "applicationType");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppInfoEntity entity = new AppInfoEntity();
                entity.setPackageName(cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex));
                entity.setAppName(cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex));
                entity.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                entity.setDeviceId(cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex));
                entity.setIconCode(cursor.isNull(iconCodeIndex) ? null : cursor.getString(iconCodeIndex));
                entity.setSupportWindowMode(cursor.getInt(supportWindowModeIndex));
                entity.setApplicationType(cursor.getInt(applicationTypeIndex));
                entity.setVersionCode(cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex));
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void insertAll(List<AppInfoEntity> list) {
        database.assertNotSuspendingTransaction();
        // All entities are inserted in list order inside one transaction, so either every row is
        // written or, if any insert throws, none is; an empty list commits nothing.
        database.beginTransaction();
        try {
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<AppInfoEntity> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple binds and runs the update once per entity. Its row count is
            // discarded, so an entity whose id has no row is skipped without error, and one
            // transaction covers the whole list.
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
