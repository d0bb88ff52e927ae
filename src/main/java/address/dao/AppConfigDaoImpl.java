/*
 * Maps app_config_table rows to AppConfigEntity objects and back through one RoomDatabase. The
 * constructor builds an insert adapter and four reusable write statements. Each write method binds
 * its arguments, runs inside its own transaction and hands the statement back. Each read takes a
 * pooled query and passes it to queryList, which turns the cursor into entities and releases both.
 * Text arguments go through bindNullable, so a null package name binds SQL NULL, and since
 * "package_name = NULL" is never true, such a call matches no row.
 */
package address.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.autoservice.database.AppConfigDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for app_config_table, one row per package name.
 */
public final class AppConfigDaoImpl implements AppConfigDao {
    /**
     * Every statement and query here runs against this database, and every write is wrapped in one
     * of its transactions.
     */
    public final RoomDatabase __db;

    /**
     * Uses INSERT OR REPLACE, so inserting a package name that already has a row overwrites that
     * row's enabled flag and type instead of failing.
     */
    public final EntityInsertionAdapter<AppConfigEntity> __insertionAdapterOfAppConfigEntity;

    /**
     * Each shared statement is compiled once and reused; a method must release it after acquire so
     * later calls can take it again.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetEnabled;

    public final SharedSQLiteStatement __preparedStmtOfSetType;

    public final SharedSQLiteStatement __preparedStmtOfDeleteEntityByPkgName;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AppConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppConfigEntity = new EntityInsertionAdapter<AppConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // The three placeholders are filled by bind below in column order: package name,
                // enabled flag, type.
                return "INSERT OR REPLACE INTO `app_config_table` (`package_name`,`is_enabled`,`config_type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppConfigEntity value) {
                // The field starts as "" and its setter turns null into "", so bindString always
                // gets a string here.
                stmt.bindString(1, value.getPackageName());
                // SQLite has no boolean type, so the flag is stored as 1 or 0. Example: an entity
                // ("pkg.a", false, 2) binds "pkg.a", 0 and 2.
                stmt.bindLong(2, value.isEnabled() ? 1 : 0);
                stmt.bindLong(3, value.getConfigType());
            }
        };
        this.__preparedStmtOfSetEnabled = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE app_config_table SET is_enabled = ? WHERE package_name = ?";
            }
        };
        this.__preparedStmtOfSetType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE app_config_table SET config_type = ? WHERE package_name = ?";
            }
        };
        this.__preparedStmtOfDeleteEntityByPkgName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_config_table WHERE package_name = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_config_table";
            }
        };
    }

    @Override
    public List<AppConfigEntity> getAllSupportAppList() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_config_table", 0);
        return queryList(_statement);
    }

    @Override
    public List<AppConfigEntity> getAllSupportAppListByType(final int type) {
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire("SELECT * FROM app_config_table WHERE config_type = ?", 1);
        // Only rows whose type equals the argument are returned; a type with no rows gives an
        // empty list.
        _statement.bindLong(1, type);
        return queryList(_statement);
    }

    @Override
    public AppConfigEntity getEntityByPkgName(final String packageName) {
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire("SELECT * FROM app_config_table WHERE package_name = ?", 1);
        bindNullable(_statement, 1, packageName);
        // Only the first row is returned; null when no row matches.
        List<AppConfigEntity> rows = queryList(_statement);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public boolean isEnabled(final String packageName) {
        // Selects just the flag column, so the cursor has one column and getInt(0) reads it.
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire("SELECT is_enabled FROM app_config_table WHERE package_name = ?", 1);
        bindNullable(_statement, 1, packageName);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A package without a row reads as not enabled.
            return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
            // The cursor is closed and the query released even when reading throws, so neither is
            // left open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void setEnabled(final String packageName, final boolean enabled) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetEnabled.acquire();
        // Bound in SQL order: the new flag first, then the package name for the WHERE clause.
        _stmt.bindLong(1, enabled ? 1 : 0);
        bindNullable(_stmt, 2, packageName);
        __db.beginTransaction();
        try {
            // An UPDATE only touches existing rows: for a package with no row, nothing is written
            // and no row is created; only the insert methods add rows.
            _stmt.executeUpdateDelete();
            // Marking success makes endTransaction commit; if the update throws, this is skipped
            // and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetEnabled.release(_stmt);
        }
    }

    @Override
    public void setType(final String packageName, final int type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetType.acquire();
        // Same order as setEnabled: the new type at 1, the package name at 2.
        _stmt.bindLong(1, type);
        bindNullable(_stmt, 2, packageName);
        __db.beginTransaction();
        try {
            // Changes only the type; the row's enabled flag is left as it is.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetType.release(_stmt);
        }
    }

    @Override
    public void deleteEntityByPkgName(final String packageName) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntityByPkgName.acquire();
        bindNullable(_stmt, 1, packageName);
        __db.beginTransaction();
        try {
            // Deleting a package that has no row is not an error; zero rows are removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteEntityByPkgName.release(_stmt);
        }
    }

    @Override
    public void insertEntities(final List<AppConfigEntity> appConfigEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written in this one transaction, so if one insert throws, none of
            // the list is kept; an empty list commits nothing.
            __insertionAdapterOfAppConfigEntity.insert(appConfigEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertEntity(final AppConfigEntity appConfigEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Replaces any existing row with the same package name, as the adapter's INSERT OR
            // REPLACE does.
            __insertionAdapterOfAppConfigEntity.insert(appConfigEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row; the table itself stays.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    private List<AppConfigEntity> queryList(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // instead of reading the wrong one.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
            final int _cursorIndexOfConfigType = CursorUtil.getColumnIndexOrThrow(_cursor, "config_type");
            // The row count only sizes the list; an empty result gives an empty list, never null.
            final List<AppConfigEntity> _result = new ArrayList<AppConfigEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppConfigEntity _item = new AppConfigEntity();
                _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
                // Any nonzero stored flag reads as enabled, which matches the 1 or 0 written by
                // the insert adapter.
                _item.setEnabled(_cursor.getInt(_cursorIndexOfIsEnabled) != 0);
                _item.setConfigType(_cursor.getInt(_cursorIndexOfConfigType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing returns the query to Room's pool, so the statement passed in must not be
            // used after this call.
            _statement.release();
        }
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

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because all fields are int, boolean or String.
        return Collections.emptyList();
    }
}
