/*
 * Stores AppDisplayEntity objects in app_display_entity through one RoomDatabase. Rows are keyed
 * by the id column, while most lookups filter on deviceId and package instead. Whole entities are
 * written by an insertion adapter and an update adapter, which share bindEntity for the six
 * columns. The other calls use reusable statements with bound arguments. Each write runs in its
 * own transaction, each read goes through queryList, and every text argument passes through
 * bindNullable, so a null device id or package name matches no row.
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
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.autoservice.database.AppDisplayDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for app_display_entity, one row per car and package.
 */
public final class AppDisplayDaoImpl implements AppDisplayDao {
    /**
     * All adapters, statements and transactions below use this one database.
     */
    public final RoomDatabase __db;

    /**
     * INSERT OR REPLACE: an entity whose id already has a row replaces that whole row.
     */
    public final EntityInsertionAdapter<AppDisplayEntity> __insertionAdapterOfAppDisplayEntity;

    /**
     * Finds the row by its id; an entity whose id has no row changes nothing.
     */
    public final EntityDeletionOrUpdateAdapter<AppDisplayEntity> __updateAdapterOfAppDisplayEntity;

    /**
     * Sets the three changeable fields of rows chosen by deviceId and package rather than by id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAppDisplayEntity;

    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Removes every row of one device, whatever its package.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AppDisplayDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppDisplayEntity = new EntityInsertionAdapter<AppDisplayEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder numbers 1 to 6 that bindEntity
                // fills.
                return "INSERT OR REPLACE INTO `app_display_entity` (`id`,`deviceId`,`package`,`appDpi`,`isUserSelected`,`extras`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppDisplayEntity value) {
                bindEntity(stmt, value);
            }
        };
        this.__updateAdapterOfAppDisplayEntity = new EntityDeletionOrUpdateAdapter<AppDisplayEntity>(__db) {
            @Override
            public String createQuery() {
                // The id is both the new value and the WHERE key, so it stays the same.
                return "UPDATE OR ABORT `app_display_entity` SET `id` = ?,`deviceId` = ?,`package` = ?,`appDpi` = ?,`isUserSelected` = ?,`extras` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppDisplayEntity value) {
                // bindEntity fills placeholders 1 to 6, which leaves only the WHERE key to bind.
                bindEntity(stmt, value);
                stmt.bindString(7, value.getId());
            }
        };
        this.__preparedStmtOfUpdateAppDisplayEntity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE app_display_entity SET appDpi = ?, isUserSelected = ?, extras = ? WHERE deviceId = ? AND package = ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_display_entity WHERE deviceId = ? AND package = ?";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_display_entity WHERE deviceId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_display_entity";
            }
        };
    }

    /**
     * Shared by the insert and update adapters so both bind the six columns in the same order.
     * Example: an entity with a null deviceId and isUserSelected true binds NULL at 2 and 1 at 5.
     */
    private static void bindEntity(SupportSQLiteStatement stmt, AppDisplayEntity value) {
        // The id needs no null check: the field starts as "" and setId turns null into "".
        stmt.bindString(1, value.getId());
        bindNullable(stmt, 2, value.getDeviceId());
        bindNullable(stmt, 3, value.getPackageName());
        bindNullable(stmt, 4, value.getAppDpi());
        // Stored as 1 or 0; queryList reads any nonzero value back as true.
        stmt.bindLong(5, value.isUserSelected() ? 1 : 0);
        bindNullable(stmt, 6, value.getExtras());
    }

    /**
     * Turns a null value into an explicit bindNull call, since bindString needs a non-null string.
     */
    private static void bindNullable(SupportSQLiteProgram program, int index, String value) {
        if (value == null) {
            program.bindNull(index);
        } else {
            program.bindString(index, value);
        }
    }

    @Override
    public void updateAll(final List<AppDisplayEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the update once per entity inside one transaction, so if any update throws,
            // none of the list's changes are kept; entities whose ids have no row are passed over.
            __updateAdapterOfAppDisplayEntity.handleMultiple(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<AppDisplayEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All inserts share this transaction, so one failing entity leaves none of the list
            // stored; entities with existing ids replace those rows.
            __insertionAdapterOfAppDisplayEntity.insert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAppDisplayEntity(final AppDisplayEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Replaces any row that has the same id.
            __insertionAdapterOfAppDisplayEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAppDisplayEntity(final AppDisplayEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches by id only, so a changed deviceId or package on the entity is written into
            // the row that is found.
            __updateAdapterOfAppDisplayEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAppDisplayEntity(final String deviceId, final String pkgName, final String appDpi,
            final boolean isUserSelected, final String extras) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppDisplayEntity.acquire();
        // Bound in SQL order: the three new values first, then the WHERE keys.
        bindNullable(_stmt, 1, appDpi);
        _stmt.bindLong(2, isUserSelected ? 1 : 0);
        bindNullable(_stmt, 3, extras);
        bindNullable(_stmt, 4, deviceId);
        bindNullable(_stmt, 5, pkgName);
        __db.beginTransaction();
        try {
            // Every row with this device id and package is updated, whatever its id; if none
            // match, nothing is written and no row is added.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAppDisplayEntity.release(_stmt);
        }
    }

    @Override
    public void delete(final String deviceId, final String pkgName) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        bindNullable(_stmt, 1, deviceId);
        bindNullable(_stmt, 2, pkgName);
        __db.beginTransaction();
        try {
            // Deleting a pair that has no row removes zero rows and is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteById(final String deviceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        bindNullable(_stmt, 1, deviceId);
        __db.beginTransaction();
        try {
            // One call clears this device's rows for all packages.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Empties the table; the table itself remains.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<AppDisplayEntity> getAppListById(final String deviceId) {
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire("SELECT * FROM app_display_entity WHERE deviceId = ?", 1);
        bindNullable(_statement, 1, deviceId);
        // A device with no rows, or a null device id, gives an empty list.
        return queryList(_statement);
    }

    @Override
    public List<AppDisplayEntity> getAppListByIdAndPkg(final String deviceId, final String pkgName) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM app_display_entity WHERE deviceId = ? AND package = ?", 2);
        bindNullable(_statement, 1, deviceId);
        bindNullable(_statement, 2, pkgName);
        // Returns a list because the table is keyed by id, so more than one row can share a device
        // id and package.
        return queryList(_statement);
    }

    private List<AppDisplayEntity> queryList(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once, before the loop; a missing one throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
            final int _cursorIndexOfAppDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "appDpi");
            final int _cursorIndexOfIsUserSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserSelected");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            // An empty result gives an empty list, never null.
            final List<AppDisplayEntity> _result = new ArrayList<AppDisplayEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppDisplayEntity _item = new AppDisplayEntity();
                // The id column is the NOT NULL key, so it is read without an isNull check.
                _item.setId(_cursor.getString(_cursorIndexOfId));
                // Nullable columns are checked first so that SQL NULL comes back as Java null.
                _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _item.setPackageName(_cursor.isNull(_cursorIndexOfPackage) ? null : _cursor.getString(_cursorIndexOfPackage));
                _item.setAppDpi(_cursor.isNull(_cursorIndexOfAppDpi) ? null : _cursor.getString(_cursorIndexOfAppDpi));
                _item.setUserSelected(_cursor.getInt(_cursorIndexOfIsUserSelected) != 0);
                _item.setExtras(_cursor.isNull(_cursorIndexOfExtras) ? null : _cursor.getString(_cursorIndexOfExtras));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query goes back to Room's pool here, so callers must not reuse the statement
            // they passed in.
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because all fields are boolean or String.
        return Collections.emptyList();
    }
}
