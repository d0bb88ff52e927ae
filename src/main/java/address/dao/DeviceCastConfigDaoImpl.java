/*
 * Stores and reads rows of the device_cast_config table, which pairs a device id with a cast
 * configuration string, through the RoomDatabase passed to the constructor. The constructor builds
 * one adapter or shared statement for each kind of write. Each write method runs its single
 * statement inside a transaction, so an exception leaves the table as it was. Reads bind the
 * device id into a pooled query, copy the cursor columns into new DeviceCastConfigEntity objects,
 * and close the cursor and release the query in finally blocks.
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

import com.hihonor.autoservice.database.DeviceCastConfigDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceCastConfigDaoImpl implements DeviceCastConfigDao {
    /**
     * Database that every statement below runs against; the adapters and shared statements are
     * bound to it when they are built.
     */
    public final RoomDatabase __db;

    /**
     * Writes a whole entity keyed by id and replaces any conflicting row; see createQuery below.
     */
    public final EntityInsertionAdapter<DeviceCastConfigEntity> __insertionAdapterOfDeviceCastConfigEntity;

    public final EntityDeletionOrUpdateAdapter<DeviceCastConfigEntity> __deletionAdapterOfDeviceCastConfigEntity;

    public final EntityDeletionOrUpdateAdapter<DeviceCastConfigEntity> __updateAdapterOfDeviceCastConfigEntity;

    /**
     * Shared compiled statements are acquired for each call and must be released afterwards so the
     * next call can reuse them.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteCastConfigByDeviceId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DeviceCastConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceCastConfigEntity = new EntityInsertionAdapter<DeviceCastConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new entity that keeps the default
                // id gets a fresh key from SQLite. For example, id 0 inserts a new row, while id 7
                // replaces the existing row 7 because of OR REPLACE.
                return "INSERT OR REPLACE INTO `device_cast_config` (`id`,`device_id`,`cast_config`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceCastConfigEntity value) {
                stmt.bindLong(1, value.id);
                // bindString is only given non-null values, so a null field is bound explicitly as
                // SQL NULL.
                if (value.deviceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceId);
                }
                if (value.castConfig == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.castConfig);
                }
            }
        };
        this.__deletionAdapterOfDeviceCastConfigEntity = new EntityDeletionOrUpdateAdapter<DeviceCastConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the id identifies the row, so the other fields of the entity are ignored,
                // and an id with no row deletes nothing.
                return "DELETE FROM `device_cast_config` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceCastConfigEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfDeviceCastConfigEntity = new EntityDeletionOrUpdateAdapter<DeviceCastConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // The id is bound both as the new value and as the WHERE key, so the key never
                // changes. An entity whose id has no row updates nothing, and a constraint failure
                // aborts the statement.
                return "UPDATE OR ABORT `device_cast_config` SET `id` = ?,`device_id` = ?,`cast_config` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceCastConfigEntity value) {
                stmt.bindLong(1, value.id);
                if (value.deviceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceId);
                }
                if (value.castConfig == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.castConfig);
                }
                // Parameter 4 fills the WHERE id placeholder, which is the last one in the SQL.
                stmt.bindLong(4, value.id);
            }
        };
        this.__preparedStmtOfDeleteCastConfigByDeviceId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike the entity delete, this removes every row whose device_id equals the
                // bound value, however many there are.
                return "DELETE FROM device_cast_config WHERE device_id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM device_cast_config";
            }
        };
    }

    @Override
    public void insert(final DeviceCastConfigEntity info) {
        // Rejects a call made from inside a suspending transaction before any transaction is
        // opened here.
        __db.assertNotSuspendingTransaction();
        // The transaction makes the insert atomic: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the work back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceCastConfigEntity.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DeviceCastConfigEntity info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE for this one entity and its affected-row count is discarded,
            // so the caller cannot tell whether any row matched.
            __updateAdapterOfDeviceCastConfigEntity.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DeviceCastConfigEntity info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with update, a missing id is silent: zero rows are deleted and no error is
            // raised.
            __deletionAdapterOfDeviceCastConfigEntity.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteCastConfigByDeviceId(final String devId) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts. It is released in
        // finally, after endTransaction, so it goes back to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCastConfigByDeviceId.acquire();
        int _argIndex = 1;
        if (devId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, devId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCastConfigByDeviceId.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public DeviceCastConfigEntity getCastConfigByDevId(final String devId) {
        final String _sql = "SELECT * FROM device_cast_config WHERE device_id = ?";
        // Pooled query sized for one bound argument; it is handed back to the pool in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (devId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read, and the lookup
            // throws if the result lacks a column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfMExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "cast_config");
            final DeviceCastConfigEntity _result;
            // moveToFirst is false for an empty result, which is what leads to the null return.
            if (_cursor.moveToFirst()) {
                _result = new DeviceCastConfigEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfMDeviceId)) {
                    _result.deviceId = null;
                } else {
                    _result.deviceId = _cursor.getString(_cursorIndexOfMDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfMExtraInfo)) {
                    _result.castConfig = null;
                } else {
                    _result.castConfig = _cursor.getString(_cursorIndexOfMExtraInfo);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DeviceCastConfigEntity> getDeviceCastConfigList() {
        final String _sql = "SELECT * FROM device_cast_config";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfMExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "cast_config");
            // Capacity is set to the cursor's row count up front, so adding the rows never has to
            // grow the list.
            final List<DeviceCastConfigEntity> _result = new ArrayList<DeviceCastConfigEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DeviceCastConfigEntity _item;
                _item = new DeviceCastConfigEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfMDeviceId)) {
                    _item.deviceId = null;
                } else {
                    _item.deviceId = _cursor.getString(_cursorIndexOfMDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfMExtraInfo)) {
                    _item.castConfig = null;
                } else {
                    _item.castConfig = _cursor.getString(_cursorIndexOfMExtraInfo);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every column maps straight to long or String, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
