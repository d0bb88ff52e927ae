/*
 * Keeps the drive_mode_device_list table, a list of devices with an add time and a modify time,
 * and answers lookups by device id or returns the whole list newest first. The constructor
 * prepares an insert, an update and a delete adapter plus four shared statements. Each write
 * method opens a transaction around its single statement and releases any shared statement in
 * finally. Because modify_time orders getEntityList and also picks the row deleteOldestEntity
 * removes, updateEntityByDeviceId moves a device to the front of the list and away from deletion.
 * Reads copy each cursor row into a new DriveModeDeviceEntity.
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

import com.hihonor.autoservice.database.DriveModeDeviceDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DriveModeDeviceDaoImpl implements DriveModeDeviceDao {
    /**
     * Database that all adapters and shared statements below are bound to.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<DriveModeDeviceEntity> __insertionAdapterOfDriveModeDeviceEntity;

    public final EntityDeletionOrUpdateAdapter<DriveModeDeviceEntity> __deletionAdapterOfDriveModeDeviceEntity;

    public final EntityDeletionOrUpdateAdapter<DriveModeDeviceEntity> __updateAdapterOfDriveModeDeviceEntity;

    /**
     * Each shared statement is compiled once and reused; a method acquires it, binds it, runs it
     * and releases it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteOldestEntity;

    public final SharedSQLiteStatement __preparedStmtOfUpdateEntityByDeviceId;

    public DriveModeDeviceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDriveModeDeviceEntity = new EntityInsertionAdapter<DriveModeDeviceEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) makes an id of 0 insert NULL so SQLite assigns the next key. A
                // nonzero id replaces the row with that id because of OR REPLACE, add_time
                // included.
                return "INSERT OR REPLACE INTO `drive_mode_device_list` (`id`,`device_id`,`device_name`,`add_time`,`modify_time`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DriveModeDeviceEntity value) {
                // Bind order follows the column list in createQuery: id, device_id, device_name,
                // add_time, modify_time.
                stmt.bindLong(1, value.id);
                if (value.deviceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceId);
                }
                // A null string is bound as SQL NULL, because bindString only receives non-null
                // values.
                if (value.deviceName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.deviceName);
                }
                stmt.bindLong(4, value.addTime);
                stmt.bindLong(5, value.modifyTime);
            }
        };
        this.__deletionAdapterOfDriveModeDeviceEntity = new EntityDeletionOrUpdateAdapter<DriveModeDeviceEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches only by id, so an entity with a stale or zero id deletes nothing.
                return "DELETE FROM `drive_mode_device_list` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DriveModeDeviceEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfDriveModeDeviceEntity = new EntityDeletionOrUpdateAdapter<DriveModeDeviceEntity>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose id matches, keeping the id the same, and
                // aborts the statement on a constraint failure.
                return "UPDATE OR ABORT `drive_mode_device_list` SET `id` = ?,`device_id` = ?,`device_name` = ?,`add_time` = ?,`modify_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DriveModeDeviceEntity value) {
                stmt.bindLong(1, value.id);
                if (value.deviceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceId);
                }
                if (value.deviceName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.deviceName);
                }
                stmt.bindLong(4, value.addTime);
                stmt.bindLong(5, value.modifyTime);
                // Parameter 6 is the WHERE id, the last placeholder in the SQL.
                stmt.bindLong(6, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM drive_mode_device_list";
            }
        };
        this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row with this device_id, not just one.
                return "DELETE FROM drive_mode_device_list WHERE device_id = ?";
            }
        };
        this.__preparedStmtOfDeleteOldestEntity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row tied at the smallest modify_time, not just one: times 100, 100
                // and 250 lose both rows at 100. On an empty table MIN is NULL and nothing is
                // deleted.
                return "DELETE FROM drive_mode_device_list WHERE modify_time = (SELECT MIN(modify_time) FROM drive_mode_device_list)";
            }
        };
        this.__preparedStmtOfUpdateEntityByDeviceId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only modify_time, leaving add_time and the name as they were.
                // Placeholder 1 is the time and placeholder 2 the device id, which is the order
                // updateEntityByDeviceId binds them.
                return "UPDATE drive_mode_device_list SET modify_time = ? WHERE device_id = ?";
            }
        };
    }

    @Override
    public void insert(final DriveModeDeviceEntity entity) {
        // Rejects a call made from inside a suspending transaction before any transaction is
        // opened here.
        __db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDriveModeDeviceEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DriveModeDeviceEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of rows updated is discarded, so an entity whose id has no row changes
            // nothing without any signal.
            __updateAdapterOfDriveModeDeviceEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DriveModeDeviceEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDriveModeDeviceEntity.handle(entity);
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
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteByDeviceId(final String deviceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceId.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByDeviceId.release(_stmt);
        }
    }

    @Override
    public void deleteOldestEntity() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestEntity.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOldestEntity.release(_stmt);
        }
    }

    @Override
    public void updateEntityByDeviceId(final String deviceId, final long modifyTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityByDeviceId.acquire();
        int _argIndex = 1;
        // modifyTime goes to index 1 and deviceId to index 2 because the SET clause comes before
        // the WHERE in the SQL.
        _stmt.bindLong(_argIndex, modifyTime);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, and both sit in finally, so the statement
            // returns to the pool even when the update throws.
            __db.endTransaction();
            __preparedStmtOfUpdateEntityByDeviceId.release(_stmt);
        }
    }

    @Override
    public DriveModeDeviceEntity getEntityByDeviceId(final String deviceId) {
        final String _sql = "SELECT * FROM drive_mode_device_list WHERE device_id = ?";
        // Pooled query with one argument slot, released in finally once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by name once and the lookup throws if a column is missing from
            // SELECT *.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final DriveModeDeviceEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new DriveModeDeviceEntity();
                // The id field is an int, so it is read with getInt, while the two times are read
                // as longs.
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _result.deviceId = null;
                } else {
                    _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _result.deviceName = null;
                } else {
                    _result.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _result.addTime = _cursor.getLong(_cursorIndexOfAddTime);
                _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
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
    public List<DriveModeDeviceEntity> getEntityList() {
        // Newest modify_time first: rows at 300, 100 and 200 come back as 300, 200, 100. Rows with
        // equal times have no defined order among themselves.
        final String _sql = "SELECT * FROM drive_mode_device_list ORDER BY modify_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            // Capacity is set to the cursor's row count; an empty table yields an empty list,
            // never null.
            final List<DriveModeDeviceEntity> _result = new ArrayList<DriveModeDeviceEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DriveModeDeviceEntity _item;
                _item = new DriveModeDeviceEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _item.deviceId = null;
                } else {
                    _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _item.deviceName = null;
                } else {
                    _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because each column maps straight to int, long or String, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
