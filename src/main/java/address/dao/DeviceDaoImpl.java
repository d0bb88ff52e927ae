/*
 * Stores and reads device-history rows in the devices_history SQLite table through Room. The
 * constructor builds one insert adapter, one delete adapter, one update adapter and four reusable
 * bulk-delete statements, all bound to the same RoomDatabase. Every write method runs its
 * statement inside a begin, mark-successful, end transaction, so a throwing write is rolled back.
 * Read methods bind their arguments into a pooled RoomSQLiteQuery, look up all twenty column
 * indices by name, and copy each cursor row field by field into a new DeviceHistoryEntity. Column
 * order in the SQL strings must match the 1-based bind indices in each bind method, and the read
 * mapping is repeated in each of the four query methods.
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

import com.hihonor.autoservice.database.DeviceDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the DeviceDao contract with direct Room calls and keeps no row state of its own.
 * Every member is final and fixed at construction, so one instance can serve many calls. Each
 * shared statement hands out its cached compiled statement, or a fresh one when another caller is
 * still holding it.
 */
public final class DeviceDaoImpl implements DeviceDao {
    /**
     * The database that every adapter and statement below is bound to. It also supplies the
     * beginTransaction, setTransactionSuccessful and endTransaction calls that each write method
     * wraps around its work.
     */
    public final RoomDatabase database;

    /**
     * Writes a whole entity with INSERT OR REPLACE. Its insert methods accept either a single
     * entity or an iterable, and bind and execute one row at a time on a reused statement.
     */
    public final EntityInsertionAdapter<DeviceHistoryEntity> insertionAdapter;

    /**
     * Deletes a row located by device_id alone; all other fields of the entity passed in are
     * ignored.
     */
    public final EntityDeletionOrUpdateAdapter<DeviceHistoryEntity> deletionAdapter;

    /**
     * Rewrites all twenty columns of the row whose device_id equals the entity's own device_id.
     */
    public final EntityDeletionOrUpdateAdapter<DeviceHistoryEntity> updateAdapter;

    /**
     * Removes every row with a given protocol type. The compiled statement is borrowed with
     * acquire() and must be handed back with release().
     */
    public final SharedSQLiteStatement deleteByProtocolTypeStatement;

    /**
     * Removes rows matching both a protocol type and an access mode. Like the other shared
     * statements, it is compiled once and reused across calls.
     */
    public final SharedSQLiteStatement deleteByAccessModeStatement;

    /**
     * Removes rows matching a protocol type, an access mode and a device id together.
     */
    public final SharedSQLiteStatement deleteByAccessModeAndDevIdStatement;

    /**
     * Empties the table without placeholders. It is shared and reused like the other delete
     * statements.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapters and statements; no SQL runs here. Each statement is compiled from
     * its createQuery text the first time it is acquired, so a typo in a query surfaces on first
     * use rather than at construction.
     */
    public DeviceDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DeviceHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // The twenty placeholders map in order to the twenty listed columns. Adding or
                // reordering a column means changing this list and the bind indices below
                // together. Because of OR REPLACE, a new row that collides with an existing row on
                // a unique key replaces that row instead of making the insert throw.
                return "INSERT OR REPLACE INTO `devices_history` (`device_id`,`product_id`,`device_name`,`wifi_direct_name`,`device_type`,`device_model`,`device_manufacture`,`protocol_type`,`connect_type`,`is_automatic_connect`,`bt_mac`,`device_capability_set`,`time_stamp`,`state_register`,`state_accessmode`,`is_first_auth_used_honor`,`desktop_mode`,`user_remember`,`user_choice`,`extras`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies the entity into placeholders 1 to 20. Each String field is null-checked so
            // that a null field stores SQL NULL, while int and long fields are bound directly with
            // bindLong.
            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceHistoryEntity value) {
                if (value.deviceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceId);
                }
                if (value.productId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.productId);
                }
                if (value.deviceName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.deviceName);
                }
                if (value.wifiDirectName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.wifiDirectName);
                }
                // deviceType is a primitive, so it is always bound as an integer and can never be
                // stored as NULL from here.
                stmt.bindLong(5, value.deviceType);
                if (value.deviceModel == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.deviceModel);
                }
                if (value.deviceManufacture == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.deviceManufacture);
                }
                stmt.bindLong(8, value.protocolType);
                stmt.bindLong(9, value.connectType);
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                // The readers below treat any nonzero value as true.
                _tmp = value.automaticConnect ? 1 : 0;
                stmt.bindLong(10, _tmp);
                if (value.btMac == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.btMac);
                }
                // Positions 12 through 15 and 17 through 19 take numeric fields widened to long by
                // bindLong. The readers take back time_stamp with getLong and the rest with
                // getInt.
                stmt.bindLong(12, value.deviceCapabilitySet);
                stmt.bindLong(13, value.timeStamp);
                stmt.bindLong(14, value.stateRegister);
                stmt.bindLong(15, value.stateAccessMode);
                final int _tmp_1;
                // The first-auth flag at position 16 uses the same 1/0 encoding as the
                // automatic-connect flag at position 10.
                _tmp_1 = value.firstAuthUsed ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                stmt.bindLong(17, value.desktopMode);
                stmt.bindLong(18, value.userRemember);
                stmt.bindLong(19, value.userChoice);
                // extras is the last nullable text column. A null value is stored as NULL, and the
                // readers turn that back into null.
                if (value.extras == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.extras);
                }
            }
        };
        // Delete adapter. Its handle() binds only the key of each entity, then runs the statement
        // once per entity.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DeviceHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // The single placeholder takes the entity's device_id, so all other fields of the
                // entity have no effect on which row is removed.
                return "DELETE FROM `devices_history` WHERE `device_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceHistoryEntity value) {
                // A null device_id binds NULL. Because NULL = NULL is not true in SQL, deleting an
                // entity with a null id removes nothing.
                if (value.deviceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceId);
                }
            }
        };
        // Update adapter: 21 placeholders, made up of twenty SET values followed by one lookup
        // key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DeviceHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation stop this statement and throw, which then
                // rolls back the caller's transaction in update(). The entity's own device_id
                // fills both the SET slot and the WHERE slot, so this can only rewrite a row in
                // place and never rename its key. For example, an entity with id A runs SET
                // device_id = 'A', ... WHERE device_id = 'A'.
                return "UPDATE OR ABORT `devices_history` SET `device_id` = ?,`product_id` = ?,`device_name` = ?,`wifi_direct_name` = ?,`device_type` = ?,`device_model` = ?,`device_manufacture` = ?,`protocol_type` = ?,`connect_type` = ?,`is_automatic_connect` = ?,`bt_mac` = ?,`device_capability_set` = ?,`time_stamp` = ?,`state_register` = ?,`state_accessmode` = ?,`is_first_auth_used_honor` = ?,`desktop_mode` = ?,`user_remember` = ?,`user_choice` = ?,`extras` = ? WHERE `device_id` = ?";
            }

            // Positions 1 to 20 use the same layout as the insert binding and must stay in step
            // with it. The lookup value then follows at position 21.
            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceHistoryEntity value) {
                if (value.deviceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceId);
                }
                if (value.productId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.productId);
                }
                if (value.deviceName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.deviceName);
                }
                if (value.wifiDirectName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.wifiDirectName);
                }
                stmt.bindLong(5, value.deviceType);
                if (value.deviceModel == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.deviceModel);
                }
                if (value.deviceManufacture == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.deviceManufacture);
                }
                stmt.bindLong(8, value.protocolType);
                stmt.bindLong(9, value.connectType);
                final int _tmp;
                _tmp = value.automaticConnect ? 1 : 0;
                stmt.bindLong(10, _tmp);
                if (value.btMac == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.btMac);
                }
                stmt.bindLong(12, value.deviceCapabilitySet);
                stmt.bindLong(13, value.timeStamp);
                stmt.bindLong(14, value.stateRegister);
                stmt.bindLong(15, value.stateAccessMode);
                final int _tmp_1;
                _tmp_1 = value.firstAuthUsed ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                stmt.bindLong(17, value.desktopMode);
                stmt.bindLong(18, value.userRemember);
                stmt.bindLong(19, value.userChoice);
                if (value.extras == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.extras);
                }
                // WHERE clause key
                if (value.deviceId == null) {
                    // With a null id, the WHERE clause compares against NULL and matches no row,
                    // so the update changes nothing and does not throw.
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.deviceId);
                }
            }
        };
        // The only placeholder takes the protocol type, and every row carrying that value is
        // removed.
        this.deleteByProtocolTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM devices_history WHERE protocol_type = ?";
            }
        };
        this.deleteByAccessModeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both protocol_type and state_accessmode must match, bound in that order at
                // positions 1 and 2.
                return "DELETE FROM devices_history WHERE protocol_type = ? AND state_accessmode = ?";
            }
        };
        this.deleteByAccessModeAndDevIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Three placeholders, bound in order: protocol type, access mode and device id.
                return "DELETE FROM devices_history WHERE protocol_type = ? AND state_accessmode = ? AND device_id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No placeholders. Every row is removed, while the table itself and its schema
                // remain.
                return "DELETE FROM devices_history";
            }
        };
    }

    /**
     * Runs the single-row insert in its own transaction. If the insert throws, endTransaction runs
     * without the success mark and the write is rolled back. When called inside an outer
     * transaction, the commit waits for that outer transaction.
     */
    @Override
    public void insert(final DeviceHistoryEntity deviceHistoryEntity) {
        // Fails fast when called from a context that already belongs to a suspending Room
        // transaction, where this blocking call must not run.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(deviceHistoryEntity);
            // Must come after the write has succeeded and before endTransaction, because only a
            // transaction marked successful commits.
            database.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always closed, whether by commit or by
            // rollback, even when the insert throws.
            database.endTransaction();
        }
    }

    /**
     * All entities go in one transaction, so either every row is written or, if any one row
     * throws, none are. An empty list simply opens and commits an empty transaction. Duplicate ids
     * within the list follow OR REPLACE, so the later entity wins: [A with name x, A with name y]
     * leaves one row A with name y.
     */
    @Override
    public void insertList( List<DeviceHistoryEntity> deviceHistoryEntity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The iterable overload binds and executes the same compiled statement once per
            // element, in list order.
            insertionAdapter.insert(deviceHistoryEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns nothing, so the caller cannot tell whether a matching row existed; the affected-row
     * count from handle() is discarded.
     */
    @Override
    public void delete(final DeviceHistoryEntity deviceHistoryEntity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle() binds this entity's device_id and runs the DELETE once. If no row has that
            // id, it changes nothing and does not fail.
            deletionAdapter.handle(deviceHistoryEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns nothing, so an entity whose id is not stored changes no rows and raises no error;
     * only a constraint violation under OR ABORT throws.
     */
    @Override
    public void update(final DeviceHistoryEntity device) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The count of rows updated returned by handle() is dropped here, as in delete().
            updateAdapter.handle(device);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, taken from executeUpdateDelete. The result is 0 when no
     * row has the given protocol type.
     */
    @Override
    public int deleteDevicesByProtocolType(final int protocolType) {
        database.assertNotSuspendingTransaction();
        // acquire() returns the cached compiled statement, or a new one if another caller holds
        // it. It must be released in the finally block below; otherwise later callers keep
        // compiling fresh statements.
        final SupportSQLiteStatement _stmt = deleteByProtocolTypeStatement.acquire();
        // Bind positions are 1-based, matching the first question mark in the DELETE text.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, protocolType);
        database.beginTransaction();
        try {
            // The row count is read inside the transaction and returned only after the success
            // mark is set. If the delete throws, nothing is returned and the rollback runs.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Released after endTransaction so that the statement goes back to the cache even when
            // the delete throws.
            deleteByProtocolTypeStatement.release(_stmt);
        }
    }

    /**
     * Counts the rows removed among those matching both values. For example, protocol 1 with mode
     * 2 removes rows (1, 2) but leaves rows (1, 3) and (2, 2) in place.
     */
    @Override
    public int deleteDevicesByAccessMode(final int protocolType, final int accessMode) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByAccessModeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, protocolType);
        _argIndex = 2;
        // The access mode goes at position 2, after the protocol type, in the order the
        // placeholders appear in the SQL.
        _stmt.bindLong(_argIndex, accessMode);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByAccessModeStatement.release(_stmt);
        }
    }

    /**
     * The narrowest of the three filtered deletes: it removes only rows matching all three values.
     * An id stored with a different access mode is kept, and the call returns 0 for it.
     */
    @Override
    public int deleteDevicesByAccessModeAndDevId(final int protocolType, final int accessMode,final String deviceId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByAccessModeAndDevIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, protocolType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, accessMode);
        _argIndex = 3;
        // A null id binds NULL, which equality never matches, so the call deletes nothing and
        // returns 0.
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByAccessModeAndDevIdStatement.release(_stmt);
        }
    }

    /**
     * Clears every row inside one transaction; if the delete throws, the table is left as it was.
     */
    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The row count from executeUpdateDelete is dropped here, unlike in the filtered
            // deletes.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns every stored row in whatever order SQLite yields, since the query has no ORDER BY.
     * An empty table gives an empty list, never null.
     */
    @Override
    public List<DeviceHistoryEntity> getDeviceList() {
        final String _sql = "SELECT * FROM devices_history";
        // Zero bind arguments. The query object comes from a shared pool and goes back to it
        // through release() in the finally block, after which it must not be used.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, so rows are read while the
        // cursor stays open. The null argument passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indices are resolved by column name once, before the loop. A missing column throws
            // IllegalArgumentException, so the table must still hold every column read below.
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfWifiDirectName = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_direct_name");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
            final int _cursorIndexOfDeviceManufacture = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manufacture");
            final int _cursorIndexOfProtocolType = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_type");
            final int _cursorIndexOfConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_type");
            final int _cursorIndexOfAutomaticConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_automatic_connect");
            final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
            final int _cursorIndexOfDeviceCapabilitySet = CursorUtil.getColumnIndexOrThrow(_cursor, "device_capability_set");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfStateRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "state_register");
            final int _cursorIndexOfStateAccessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_accessmode");
            final int _cursorIndexOfFirstAuthUsedVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_auth_used_honor");
            final int _cursorIndexOfDesktopMode = CursorUtil.getColumnIndexOrThrow(_cursor, "desktop_mode");
            final int _cursorIndexOfUserRemember = CursorUtil.getColumnIndexOrThrow(_cursor, "user_remember");
            final int _cursorIndexOfUserChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "user_choice");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            // Capacity is pre-sized to the cursor's row count, so adding rows does not resize the
            // list.
            final List<DeviceHistoryEntity> _result = new ArrayList<DeviceHistoryEntity>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once and does
            // not run at all on an empty result.
            while (_cursor.moveToNext()) {
                final DeviceHistoryEntity _item;
                _item = new DeviceHistoryEntity();
                // Nullable text columns are checked with isNull first. Primitive columns below are
                // read with getInt or getLong without that check.
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _item.deviceId = null;
                } else {
                    _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _item.productId = null;
                } else {
                    _item.productId = _cursor.getString(_cursorIndexOfProductId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _item.deviceName = null;
                } else {
                    _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                if (_cursor.isNull(_cursorIndexOfWifiDirectName)) {
                    _item.wifiDirectName = null;
                } else {
                    _item.wifiDirectName = _cursor.getString(_cursorIndexOfWifiDirectName);
                }
                // Numeric columns are assigned straight into primitive fields, so there is no null
                // state for them on the entity.
                _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _item.deviceModel = null;
                } else {
                    _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceManufacture)) {
                    _item.deviceManufacture = null;
                } else {
                    _item.deviceManufacture = _cursor.getString(_cursorIndexOfDeviceManufacture);
                }
                _item.protocolType = _cursor.getInt(_cursorIndexOfProtocolType);
                _item.connectType = _cursor.getInt(_cursorIndexOfConnectType);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAutomaticConnect);
                // Any nonzero stored value becomes true: 1 and 2 both read as true, and only 0
                // reads as false.
                _item.automaticConnect = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfBtMac)) {
                    _item.btMac = null;
                } else {
                    _item.btMac = _cursor.getString(_cursorIndexOfBtMac);
                }
                _item.deviceCapabilitySet = _cursor.getInt(_cursorIndexOfDeviceCapabilitySet);
                // time_stamp is the only column read with getLong; the other numeric columns go
                // through getInt.
                _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.stateRegister = _cursor.getInt(_cursorIndexOfStateRegister);
                _item.stateAccessMode = _cursor.getInt(_cursorIndexOfStateAccessMode);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFirstAuthUsedVendor);
                // The first-auth flag is decoded the same way, so it reads as false only when 0 is
                // stored.
                _item.firstAuthUsed = _tmp_1 != 0;
                _item.desktopMode = _cursor.getInt(_cursorIndexOfDesktopMode);
                _item.userRemember = _cursor.getInt(_cursorIndexOfUserRemember);
                _item.userChoice = _cursor.getInt(_cursorIndexOfUserChoice);
                if (_cursor.isNull(_cursorIndexOfExtras)) {
                    _item.extras = null;
                } else {
                    _item.extras = _cursor.getString(_cursorIndexOfExtras);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool. Both steps run
            // even when a column lookup or a read throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters on protocol_type and state_register together, bound in that order. Rows come back in
     * unspecified order, and no match gives an empty list.
     */
    @Override
    public List<DeviceHistoryEntity> getDeviceListByRegisterState(int protocolType, int state) {
        final String _sql = "SELECT * FROM devices_history WHERE protocol_type = ? AND state_register = ?";
        // The 2 is the number of bind arguments the pooled query must hold, and it must equal the
        // number of placeholders in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, protocolType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, state);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // From here on, the column lookup and row mapping are identical to getDeviceList. A
            // change to the entity's columns must be repeated in every reader.
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfWifiDirectName = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_direct_name");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
            final int _cursorIndexOfDeviceManufacture = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manufacture");
            final int _cursorIndexOfProtocolType = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_type");
            final int _cursorIndexOfConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_type");
            final int _cursorIndexOfAutomaticConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_automatic_connect");
            final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
            final int _cursorIndexOfDeviceCapabilitySet = CursorUtil.getColumnIndexOrThrow(_cursor, "device_capability_set");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfStateRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "state_register");
            final int _cursorIndexOfStateAccessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_accessmode");
            final int _cursorIndexOfFirstAuthUsedVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_auth_used_honor");
            final int _cursorIndexOfDesktopMode = CursorUtil.getColumnIndexOrThrow(_cursor, "desktop_mode");
            final int _cursorIndexOfUserRemember = CursorUtil.getColumnIndexOrThrow(_cursor, "user_remember");
            final int _cursorIndexOfUserChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "user_choice");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            final List<DeviceHistoryEntity> _result = new ArrayList<DeviceHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DeviceHistoryEntity _item;
                _item = new DeviceHistoryEntity();
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _item.deviceId = null;
                } else {
                    _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _item.productId = null;
                } else {
                    _item.productId = _cursor.getString(_cursorIndexOfProductId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _item.deviceName = null;
                } else {
                    _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                if (_cursor.isNull(_cursorIndexOfWifiDirectName)) {
                    _item.wifiDirectName = null;
                } else {
                    _item.wifiDirectName = _cursor.getString(_cursorIndexOfWifiDirectName);
                }
                _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _item.deviceModel = null;
                } else {
                    _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceManufacture)) {
                    _item.deviceManufacture = null;
                } else {
                    _item.deviceManufacture = _cursor.getString(_cursorIndexOfDeviceManufacture);
                }
                _item.protocolType = _cursor.getInt(_cursorIndexOfProtocolType);
                _item.connectType = _cursor.getInt(_cursorIndexOfConnectType);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAutomaticConnect);
                _item.automaticConnect = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfBtMac)) {
                    _item.btMac = null;
                } else {
                    _item.btMac = _cursor.getString(_cursorIndexOfBtMac);
                }
                _item.deviceCapabilitySet = _cursor.getInt(_cursorIndexOfDeviceCapabilitySet);
                _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.stateRegister = _cursor.getInt(_cursorIndexOfStateRegister);
                _item.stateAccessMode = _cursor.getInt(_cursorIndexOfStateAccessMode);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFirstAuthUsedVendor);
                _item.firstAuthUsed = _tmp_1 != 0;
                _item.desktopMode = _cursor.getInt(_cursorIndexOfDesktopMode);
                _item.userRemember = _cursor.getInt(_cursorIndexOfUserRemember);
                _item.userChoice = _cursor.getInt(_cursorIndexOfUserChoice);
                if (_cursor.isNull(_cursorIndexOfExtras)) {
                    _item.extras = null;
                } else {
                    _item.extras = _cursor.getString(_cursorIndexOfExtras);
                }
                _result.add(_item);
            }
            // The list holds one new entity per matching row. Entities returned to the caller are
            // not shared with any other call.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row with the given device_id, or null when none exists. If more than one row
     * matched, only the first row the cursor yields is mapped.
     */
    @Override
    public DeviceHistoryEntity getDevice(String deviceId) {
        final String _sql = "SELECT * FROM devices_history WHERE device_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which never equals any stored value, so the method returns null.
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfWifiDirectName = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_direct_name");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
            final int _cursorIndexOfDeviceManufacture = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manufacture");
            final int _cursorIndexOfProtocolType = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_type");
            final int _cursorIndexOfConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_type");
            final int _cursorIndexOfAutomaticConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_automatic_connect");
            final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
            final int _cursorIndexOfDeviceCapabilitySet = CursorUtil.getColumnIndexOrThrow(_cursor, "device_capability_set");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfStateRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "state_register");
            final int _cursorIndexOfStateAccessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_accessmode");
            final int _cursorIndexOfFirstAuthUsedVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_auth_used_honor");
            final int _cursorIndexOfDesktopMode = CursorUtil.getColumnIndexOrThrow(_cursor, "desktop_mode");
            final int _cursorIndexOfUserRemember = CursorUtil.getColumnIndexOrThrow(_cursor, "user_remember");
            final int _cursorIndexOfUserChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "user_choice");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            final DeviceHistoryEntity _result;
            // moveToFirst returns false on an empty result, which leads to the null return below
            // rather than an exception.
            if(_cursor.moveToFirst()) {
                _result = new DeviceHistoryEntity();
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _result.deviceId = null;
                } else {
                    _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _result.productId = null;
                } else {
                    _result.productId = _cursor.getString(_cursorIndexOfProductId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _result.deviceName = null;
                } else {
                    _result.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                if (_cursor.isNull(_cursorIndexOfWifiDirectName)) {
                    _result.wifiDirectName = null;
                } else {
                    _result.wifiDirectName = _cursor.getString(_cursorIndexOfWifiDirectName);
                }
                _result.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _result.deviceModel = null;
                } else {
                    _result.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceManufacture)) {
                    _result.deviceManufacture = null;
                } else {
                    _result.deviceManufacture = _cursor.getString(_cursorIndexOfDeviceManufacture);
                }
                _result.protocolType = _cursor.getInt(_cursorIndexOfProtocolType);
                _result.connectType = _cursor.getInt(_cursorIndexOfConnectType);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAutomaticConnect);
                _result.automaticConnect = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfBtMac)) {
                    _result.btMac = null;
                } else {
                    _result.btMac = _cursor.getString(_cursorIndexOfBtMac);
                }
                _result.deviceCapabilitySet = _cursor.getInt(_cursorIndexOfDeviceCapabilitySet);
                _result.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _result.stateRegister = _cursor.getInt(_cursorIndexOfStateRegister);
                _result.stateAccessMode = _cursor.getInt(_cursorIndexOfStateAccessMode);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFirstAuthUsedVendor);
                _result.firstAuthUsed = _tmp_1 != 0;
                _result.desktopMode = _cursor.getInt(_cursorIndexOfDesktopMode);
                _result.userRemember = _cursor.getInt(_cursorIndexOfUserRemember);
                _result.userChoice = _cursor.getInt(_cursorIndexOfUserChoice);
                if (_cursor.isNull(_cursorIndexOfExtras)) {
                    _result.extras = null;
                } else {
                    _result.extras = _cursor.getString(_cursorIndexOfExtras);
                }
            } else {
                _result = null;
            }
            // Callers must check for null, because a missing id is reported here rather than
            // through an exception.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Newest first by time_stamp: stored stamps 100, 300 and 200 come back as 300, 200, 100. Rows
     * with equal stamps have no defined order between them.
     */
    @Override
    public List<DeviceHistoryEntity> getDeviceListByLatestTime( ) {
        final String _sql = "SELECT * FROM devices_history order by time_stamp desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfWifiDirectName = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_direct_name");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
            final int _cursorIndexOfDeviceManufacture = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manufacture");
            final int _cursorIndexOfProtocolType = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_type");
            final int _cursorIndexOfConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_type");
            final int _cursorIndexOfAutomaticConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_automatic_connect");
            final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
            final int _cursorIndexOfDeviceCapabilitySet = CursorUtil.getColumnIndexOrThrow(_cursor, "device_capability_set");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
            final int _cursorIndexOfStateRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "state_register");
            final int _cursorIndexOfStateAccessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_accessmode");
            final int _cursorIndexOfFirstAuthUsedVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_auth_used_honor");
            final int _cursorIndexOfDesktopMode = CursorUtil.getColumnIndexOrThrow(_cursor, "desktop_mode");
            final int _cursorIndexOfUserRemember = CursorUtil.getColumnIndexOrThrow(_cursor, "user_remember");
            final int _cursorIndexOfUserChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "user_choice");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            // Same row mapping as the other readers. Only the ORDER BY in the query distinguishes
            // this method's output.
            final List<DeviceHistoryEntity> _result = new ArrayList<DeviceHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DeviceHistoryEntity _item;
                _item = new DeviceHistoryEntity();
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _item.deviceId = null;
                } else {
                    _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _item.productId = null;
                } else {
                    _item.productId = _cursor.getString(_cursorIndexOfProductId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _item.deviceName = null;
                } else {
                    _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                if (_cursor.isNull(_cursorIndexOfWifiDirectName)) {
                    _item.wifiDirectName = null;
                } else {
                    _item.wifiDirectName = _cursor.getString(_cursorIndexOfWifiDirectName);
                }
                _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _item.deviceModel = null;
                } else {
                    _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceManufacture)) {
                    _item.deviceManufacture = null;
                } else {
                    _item.deviceManufacture = _cursor.getString(_cursorIndexOfDeviceManufacture);
                }
                _item.protocolType = _cursor.getInt(_cursorIndexOfProtocolType);
                _item.connectType = _cursor.getInt(_cursorIndexOfConnectType);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAutomaticConnect);
                _item.automaticConnect = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfBtMac)) {
                    _item.btMac = null;
                } else {
                    _item.btMac = _cursor.getString(_cursorIndexOfBtMac);
                }
                _item.deviceCapabilitySet = _cursor.getInt(_cursorIndexOfDeviceCapabilitySet);
                _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.stateRegister = _cursor.getInt(_cursorIndexOfStateRegister);
                _item.stateAccessMode = _cursor.getInt(_cursorIndexOfStateAccessMode);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFirstAuthUsedVendor);
                _item.firstAuthUsed = _tmp_1 != 0;
                _item.desktopMode = _cursor.getInt(_cursorIndexOfDesktopMode);
                _item.userRemember = _cursor.getInt(_cursorIndexOfUserRemember);
                _item.userChoice = _cursor.getInt(_cursorIndexOfUserChoice);
                if (_cursor.isNull(_cursorIndexOfExtras)) {
                    _item.extras = null;
                } else {
                    _item.extras = _cursor.getString(_cursorIndexOfExtras);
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
     * Reports the type-converter classes this DAO relies on. It needs none, because every column
     * maps to a String, int, long or boolean that is converted inline. The empty list returned
     * cannot be modified.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
