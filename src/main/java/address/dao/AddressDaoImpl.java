/*
 * Stores and reads address rows in the SQLite table address_list through Room. The constructor
 * receives one RoomDatabase and builds, against it, an adapter or shared statement for each write
 * operation. Each write method first runs Room's suspending-transaction guard and binds its
 * arguments. It then executes the statement in its own transaction and commits only when execution
 * returns normally; shared statements are released in a finally block. The two read methods map
 * each cursor row onto a fresh AddressEntity through column indexes looked up by name, then close
 * the cursor and release the query.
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

import com.hihonor.autoservice.database.AddressDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDaoImpl implements AddressDao {
    // Database that every adapter and shared statement below compiles against; it also supplies
    // the begin, success and end transaction calls that wrap each method's work.
    public final RoomDatabase __db;

    // Writes a whole entity through the INSERT OR REPLACE query built in the constructor.
    public final EntityInsertionAdapter<AddressEntity> __insertionAdapterOfAddressEntity;

    // Removes a row chosen only by the entity's addressId; the other fields of the entity play no
    // part.
    public final EntityDeletionOrUpdateAdapter<AddressEntity> __deletionAdapterOfAddressEntity;

    // Rewrites all columns of the row whose address_id equals the entity's addressId.
    public final EntityDeletionOrUpdateAdapter<AddressEntity> __updateAdapterOfAddressEntity;

    // Shared statements like this one hold a single compiled query that is handed out by acquire
    // and returned by release, so callers must release what they acquire.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeletebyId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteOldestAddr;

    public final SharedSQLiteStatement __preparedStmtOfDeleteOldestNAddr;

    public final SharedSQLiteStatement __preparedStmtOfUpdateAddrbyId;

    public final SharedSQLiteStatement __preparedStmtOfUpdateTimebyAddr;

    public AddressDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAddressEntity = new EntityInsertionAdapter<AddressEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means an entity whose address_id already exists replaces the old row
                // instead of failing on the primary key, so insert also works as a full overwrite.
                return "INSERT OR REPLACE INTO `address_list` (`address_id`,`modify_time`,`bussiness_type`,`is_used`,`address_type`,`start_name`,`start_latitude`,`start_longitude`,`end_name`,`end_latitude`,`end_longtitude`,`coord_type`,`poi_name`,`poi_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder positions 1 to 14 follow the column list in the query above, so adding
            // or reordering a column needs both changed together. Each String field binds SQL NULL
            // when null, and each primitive field always binds a number.
            @Override
            public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
                if (value.addressId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.addressId);
                }
                stmt.bindLong(2, value.modifyTime);
                stmt.bindLong(3, value.businessType);
                stmt.bindLong(4, value.isUsed);
                stmt.bindLong(5, value.addressType);
                // start_name comes from an int field, so it binds as an integer, while end_name at
                // position 9 binds as text.
                stmt.bindLong(6, value.startName);
                if (value.startLatitude == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.startLatitude);
                }
                if (value.startLongitude == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.startLongitude);
                }
                if (value.endName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.endName);
                }
                if (value.endLatitude == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.endLatitude);
                }
                if (value.endLongitude == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.endLongitude);
                }
                if (value.coordType == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.coordType);
                }
                if (value.poiName == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.poiName);
                }
                if (value.poiType == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.poiType);
                }
            }
        };
        this.__deletionAdapterOfAddressEntity = new EntityDeletionOrUpdateAdapter<AddressEntity>(__db) {
            @Override
            public String createQuery() {
                // Matching is by primary key, so at most one row is removed per entity.
                return "DELETE FROM `address_list` WHERE `address_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
                if (value.addressId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.addressId);
                }
            }
        };
        this.__updateAdapterOfAddressEntity = new EntityDeletionOrUpdateAdapter<AddressEntity>(__db) {
            @Override
            public String createQuery() {
                // The SET list repeats all 14 columns and a 15th placeholder selects the row. An
                // entity whose addressId matches no row updates nothing, and OR ABORT makes a
                // constraint failure end this statement with an error.
                return "UPDATE OR ABORT `address_list` SET `address_id` = ?,`modify_time` = ?,`bussiness_type` = ?,`is_used` = ?,`address_type` = ?,`start_name` = ?,`start_latitude` = ?,`start_longitude` = ?,`end_name` = ?,`end_latitude` = ?,`end_longtitude` = ?,`coord_type` = ?,`poi_name` = ?,`poi_type` = ? WHERE `address_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
                if (value.addressId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.addressId);
                }
                stmt.bindLong(2, value.modifyTime);
                stmt.bindLong(3, value.businessType);
                stmt.bindLong(4, value.isUsed);
                stmt.bindLong(5, value.addressType);
                stmt.bindLong(6, value.startName);
                if (value.startLatitude == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.startLatitude);
                }
                if (value.startLongitude == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.startLongitude);
                }
                if (value.endName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.endName);
                }
                if (value.endLatitude == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.endLatitude);
                }
                if (value.endLongitude == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.endLongitude);
                }
                if (value.coordType == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.coordType);
                }
                if (value.poiName == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.poiName);
                }
                if (value.poiType == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.poiType);
                }
                // Position 15 is the WHERE key. Because position 1 binds the same addressId, a
                // row's key stays unchanged through this adapter.
                if (value.addressId == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.addressId);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                return "DELETE FROM address_list";
            }
        };
        this.__preparedStmtOfDeletebyId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A NULL bound here equals no row under SQL comparison rules, so nothing is
                // deleted in that case.
                return "DELETE FROM address_list WHERE address_id = ?";
            }
        };
        this.__preparedStmtOfDeleteOldestAddr = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every row tied at the smallest modify_time is removed, not just one. On an empty
                // table MIN yields NULL, the comparison matches nothing, and nothing is deleted.
                return "DELETE FROM address_list WHERE modify_time = (SELECT MIN(modify_time) FROM address_list)";
            }
        };
        this.__preparedStmtOfDeleteOldestNAddr = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The match is by row, so ties in modify_time never remove more than limit rows.
                // In SQLite, limit 0 deletes nothing and a negative limit removes the cap, so
                // every row is deleted.
                return "DELETE FROM address_list WHERE rowid IN (SELECT rowid FROM address_list ORDER BY modify_time ASC LIMIT ?)";
            }
        };
        this.__preparedStmtOfUpdateAddrbyId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only modify_time and end_name change; every other column keeps its stored value.
                return "UPDATE address_list SET modify_time = ?, end_name = ? WHERE address_id = ?";
            }
        };
        this.__preparedStmtOfUpdateTimebyAddr = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches by end_name instead of by key, so every row sharing that end_name
                // receives the same modify_time.
                return "UPDATE address_list SET modify_time = ? WHERE end_name = ?";
            }
        };
    }

    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back, leaving the table as it was before the call.
    @Override
    public void insert(final AddressEntity address) {
        // Room's guard against running this blocking call from a suspending transaction; it comes
        // first so the check precedes any database work.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAddressEntity.insert(address);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // The adapter's count of removed rows is not returned, so a call for an address that is not
    // stored completes silently.
    @Override
    public void delete(final AddressEntity address) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfAddressEntity.handle(address);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // A row is found by the entity's current addressId; when none matches, the call completes
    // without an error and changes nothing.
    @Override
    public void update(final AddressEntity addresss) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfAddressEntity.handle(addresss);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // The shared statement is acquired before the transaction opens and released in finally after
    // endTransaction, so it goes back for reuse even when execution throws.
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // The id is bound before the transaction opens. A null id binds NULL, which no row equals, so
    // that call deletes nothing.
    @Override
    public void deletebyId(final String addressId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeletebyId.acquire();
        if (addressId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, addressId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeletebyId.release(_stmt);
        }
    }

    // For example, with modify_time values 5, 5 and 9, both rows at 5 are removed and only the row
    // at 9 remains.
    @Override
    public void deleteOldestAddr() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOldestAddr.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOldestAddr.release(_stmt);
        }
    }

    // The int limit widens to a long for the LIMIT placeholder. For example, with times 3, 1 and 2
    // and limit 2, the rows at 1 and 2 are removed and the row at 3 stays.
    @Override
    public void deleteOldestNAddr(final int limit) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOldestNAddr.acquire();
        _stmt.bindLong(1, limit);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOldestNAddr.release(_stmt);
        }
    }

    // Parameter order differs from placeholder order: modifyTime binds position 1, endName
    // position 2 and addressId position 3, matching the SET clause before the WHERE clause. A null
    // addressId matches no row, so nothing changes.
    @Override
    public void updateAddrbyId(final String addressId, final String endName, final long modifyTime) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAddrbyId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, modifyTime);
        _argIndex = 2;
        // A null endName stores NULL in end_name for the matched row.
        if (endName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, endName);
        }
        _argIndex = 3;
        if (addressId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, addressId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateAddrbyId.release(_stmt);
        }
    }

    // A null endName binds NULL, which no row equals, so that call changes nothing; rows whose
    // end_name is NULL cannot be reached through this method.
    @Override
    public void updateTimebyAddr(final long modifyTime, final String endName) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTimebyAddr.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, modifyTime);
        _argIndex = 2;
        if (endName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, endName);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateTimebyAddr.release(_stmt);
        }
    }

    // Returns every row, newest first by modify_time; an empty table yields an empty list, never
    // null.
    @Override
    public List<AddressEntity> getAddressList() {
        final String _sql = "SELECT * FROM address_list ORDER BY modify_time DESC";
        // The query takes no arguments, hence a count of 0; it is released in the finally block
        // below, after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are looked up once by name before the loop, and a name missing from the
            // result throws. These names must match the entity's column names exactly, spellings
            // included.
            final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "bussiness_type");
            final int _cursorIndexOfIsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_used");
            final int _cursorIndexOfAddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "address_type");
            final int _cursorIndexOfStartName = CursorUtil.getColumnIndexOrThrow(_cursor, "start_name");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEndName = CursorUtil.getColumnIndexOrThrow(_cursor, "end_name");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longtitude");
            final int _cursorIndexOfCoordType = CursorUtil.getColumnIndexOrThrow(_cursor, "coord_type");
            final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_name");
            final int _cursorIndexOfPoiType = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_type");
            // Sized to the row count so the list does not grow while it fills.
            final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AddressEntity _item;
                _item = new AddressEntity();
                // Each String column checks for NULL first and keeps null in the field, while the
                // primitive columns below are read directly with no null branch.
                if (_cursor.isNull(_cursorIndexOfAddressId)) {
                    _item.addressId = null;
                } else {
                    _item.addressId = _cursor.getString(_cursorIndexOfAddressId);
                }
                _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _item.businessType = _cursor.getInt(_cursorIndexOfBusinessType);
                _item.isUsed = _cursor.getInt(_cursorIndexOfIsUsed);
                _item.addressType = _cursor.getInt(_cursorIndexOfAddressType);
                // start_name is read back as an int, matching the integer it was bound as on
                // write.
                _item.startName = _cursor.getInt(_cursorIndexOfStartName);
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _item.startLatitude = null;
                } else {
                    _item.startLatitude = _cursor.getString(_cursorIndexOfStartLatitude);
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _item.startLongitude = null;
                } else {
                    _item.startLongitude = _cursor.getString(_cursorIndexOfStartLongitude);
                }
                if (_cursor.isNull(_cursorIndexOfEndName)) {
                    _item.endName = null;
                } else {
                    _item.endName = _cursor.getString(_cursorIndexOfEndName);
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _item.endLatitude = null;
                } else {
                    _item.endLatitude = _cursor.getString(_cursorIndexOfEndLatitude);
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _item.endLongitude = null;
                } else {
                    _item.endLongitude = _cursor.getString(_cursorIndexOfEndLongitude);
                }
                if (_cursor.isNull(_cursorIndexOfCoordType)) {
                    _item.coordType = null;
                } else {
                    _item.coordType = _cursor.getString(_cursorIndexOfCoordType);
                }
                if (_cursor.isNull(_cursorIndexOfPoiName)) {
                    _item.poiName = null;
                } else {
                    _item.poiName = _cursor.getString(_cursorIndexOfPoiName);
                }
                if (_cursor.isNull(_cursorIndexOfPoiType)) {
                    _item.poiType = null;
                } else {
                    _item.poiType = _cursor.getString(_cursorIndexOfPoiType);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or throws, so the cursor and the pooled query are
            // always given back.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the row with this id, or null when none exists. A null id binds NULL, which matches
    // nothing, so that call also returns null.
    @Override
    public AddressEntity getAddressById(final String id) {
        final String _sql = "SELECT * FROM address_list WHERE address_id=?";
        // One argument slot is reserved for the id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "bussiness_type");
            final int _cursorIndexOfIsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_used");
            final int _cursorIndexOfAddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "address_type");
            final int _cursorIndexOfStartName = CursorUtil.getColumnIndexOrThrow(_cursor, "start_name");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEndName = CursorUtil.getColumnIndexOrThrow(_cursor, "end_name");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longtitude");
            final int _cursorIndexOfCoordType = CursorUtil.getColumnIndexOrThrow(_cursor, "coord_type");
            final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_name");
            final int _cursorIndexOfPoiType = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_type");
            final AddressEntity _result;
            // address_id is the primary key, so at most one row comes back, and only the first row
            // is mapped.
            if (_cursor.moveToFirst()) {
                _result = new AddressEntity();
                if (_cursor.isNull(_cursorIndexOfAddressId)) {
                    _result.addressId = null;
                } else {
                    _result.addressId = _cursor.getString(_cursorIndexOfAddressId);
                }
                _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.businessType = _cursor.getInt(_cursorIndexOfBusinessType);
                _result.isUsed = _cursor.getInt(_cursorIndexOfIsUsed);
                _result.addressType = _cursor.getInt(_cursorIndexOfAddressType);
                _result.startName = _cursor.getInt(_cursorIndexOfStartName);
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _result.startLatitude = null;
                } else {
                    _result.startLatitude = _cursor.getString(_cursorIndexOfStartLatitude);
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _result.startLongitude = null;
                } else {
                    _result.startLongitude = _cursor.getString(_cursorIndexOfStartLongitude);
                }
                if (_cursor.isNull(_cursorIndexOfEndName)) {
                    _result.endName = null;
                } else {
                    _result.endName = _cursor.getString(_cursorIndexOfEndName);
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _result.endLatitude = null;
                } else {
                    _result.endLatitude = _cursor.getString(_cursorIndexOfEndLatitude);
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _result.endLongitude = null;
                } else {
                    _result.endLongitude = _cursor.getString(_cursorIndexOfEndLongitude);
                }
                if (_cursor.isNull(_cursorIndexOfCoordType)) {
                    _result.coordType = null;
                } else {
                    _result.coordType = _cursor.getString(_cursorIndexOfCoordType);
                }
                if (_cursor.isNull(_cursorIndexOfPoiName)) {
                    _result.poiName = null;
                } else {
                    _result.poiName = _cursor.getString(_cursorIndexOfPoiName);
                }
                if (_cursor.isNull(_cursorIndexOfPoiType)) {
                    _result.poiType = null;
                } else {
                    _result.poiType = _cursor.getString(_cursorIndexOfPoiType);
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

    // The list is empty because every column maps to a primitive or a String, so no type converter
    // is needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
