/*
 * Opens and maintains the car-connection database through Room. createOpenHelper gives the SQLite
 * layer a delegate that creates seven tables and drops them for a destructive migration. The same
 * delegate checks an existing file table by table against the expected columns, and passes create,
 * open and destructive-migration events to the callbacks in mCallbacks. onOpen stores the opened
 * handle and starts invalidation tracking over the same seven tables that
 * createInvalidationTracker lists. clearAllTables empties all seven tables in one transaction,
 * then checkpoints and vacuums. Each DAO getter builds its implementation on first use under a
 * lock and returns that same instance afterwards.
 */
package com.hihonor.autoservice.database;

import address.dao.AddressDaoImpl;
import address.dao.AppConfigDaoImpl;
import address.dao.AppDisplayDaoImpl;
import address.dao.AppInfoDaoImpl;
import address.dao.DeviceCastConfigDaoImpl;
import address.dao.DeviceDaoImpl;
import address.dao.DriveModeDeviceDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * RoomDatabase calls createOpenHelper and createInvalidationTracker while it is initialised, so
 * both must work before any DAO getter is used.
 */
public final class CarConnectDatabase_Impl extends CarConnectDatabase {
    /**
     * Each DAO field starts null and is set once by its getter. Being volatile, a thread that
     * reads it as non-null on the unlocked fast path also sees the fully constructed DAO.
     */
    public volatile AddressDao addressDao;
    public volatile AppConfigDao appConfigDao;
    public volatile AppDisplayDao appDisplayDao;
    public volatile AppInfoDao appInfoDao;
    public volatile DeviceCastConfigDao deviceCastConfigDao;
    public volatile DeviceDao deviceDao;
    public volatile DriveModeDeviceDao driveModeDeviceDao;

    /**
     * Builds the open helper from the factory in the configuration, using its context and file
     * name. RoomOpenHelper calls the delegate on create, upgrade and open, and 16 is the schema
     * version it compares with the version stored in the file to decide whether migrations run.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The first hash string after the delegate is the same literal that createAllTables writes
        // into room_master_table. RoomOpenHelper compares the stored value with it on open, so a
        // schema change has to update both places together.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(16) {
            // Runs for a new file and again after dropAllTables. Every statement uses IF NOT
            // EXISTS, so a table that already exists is left as it is rather than altered to this
            // definition.
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // device_id is the text primary key, so a second row with the same device_id
                // conflicts instead of adding a row.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `devices_history` (`device_id` TEXT NOT NULL, `product_id` TEXT, `device_name` TEXT, `wifi_direct_name` TEXT, `device_type` INTEGER NOT NULL, `device_model` TEXT, `device_manufacture` TEXT, `protocol_type` INTEGER NOT NULL, `connect_type` INTEGER NOT NULL, `is_automatic_connect` INTEGER NOT NULL, `bt_mac` TEXT, `device_capability_set` INTEGER NOT NULL, `time_stamp` INTEGER NOT NULL, `state_register` INTEGER NOT NULL, `state_accessmode` INTEGER NOT NULL, `is_first_auth_used_honor` INTEGER NOT NULL, `desktop_mode` INTEGER NOT NULL, `user_remember` INTEGER NOT NULL, `user_choice` INTEGER NOT NULL, `extras` TEXT, PRIMARY KEY(`device_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `address_list` (`address_id` TEXT NOT NULL, `modify_time` INTEGER NOT NULL, `bussiness_type` INTEGER NOT NULL, `is_used` INTEGER NOT NULL, `address_type` INTEGER NOT NULL, `start_name` INTEGER NOT NULL, `start_latitude` TEXT, `start_longitude` TEXT, `end_name` TEXT, `end_latitude` TEXT, `end_longtitude` TEXT, `coord_type` TEXT, `poi_name` TEXT, `poi_type` TEXT, PRIMARY KEY(`address_id`))");
                // The DEFAULT clauses ('' for package_name, 1 for is_enabled) must stay textually
                // the same as the defaults expected in onValidateSchema, which compares them.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_config_table` (`package_name` TEXT NOT NULL DEFAULT '', `is_enabled` INTEGER NOT NULL DEFAULT 1, `config_type` INTEGER NOT NULL, PRIMARY KEY(`package_name`))");
                // id is an AUTOINCREMENT key and device_id carries no uniqueness rule, so several
                // rows can hold the same device_id.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `device_cast_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT NOT NULL, `cast_config` TEXT)");
                // applicationType defaults to 1, matching the "1" default expected during
                // validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_info_entity` (`packageName` TEXT, `appName` TEXT, `id` TEXT NOT NULL, `deviceId` TEXT, `iconCode` TEXT, `supportWindowMode` INTEGER NOT NULL, `applicationType` INTEGER NOT NULL DEFAULT 1, `versionCode` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `drive_mode_device_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT NOT NULL, `device_name` TEXT NOT NULL, `add_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL)");
                // isUserSelected defaults to 0, matching its expected default in onValidateSchema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_display_entity` (`id` TEXT NOT NULL, `deviceId` TEXT, `package` TEXT, `appDpi` TEXT, `isUserSelected` INTEGER NOT NULL DEFAULT 0, `extras` TEXT, PRIMARY KEY(`id`))");
                // room_master_table holds the schema identity. INSERT OR REPLACE with a fixed id
                // keeps it to one row, which is overwritten each time the tables are created.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4860a3b9a50dc7aea900c9947b4430c9')");
            }

            // Drops the seven entity tables for a destructive migration. room_master_table stays
            // in place, and its row is rewritten when createAllTables runs next.
            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `devices_history`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `address_list`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_config_table`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `device_cast_config`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_info_entity`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `drive_mode_device_list`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_display_entity`");
                // mCallbacks is null when no callback was registered, so every loop is guarded.
                // Callbacks run in list order, after the tables are already gone.
                if (CarConnectDatabase_Impl.this.mCallbacks != null) {
                    int size = CarConnectDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CarConnectDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            // Only notifies callbacks, because RoomOpenHelper has already run createAllTables when
            // this is reached.
            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (CarConnectDatabase_Impl.this.mCallbacks != null) {
                    int size = CarConnectDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CarConnectDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle is stored and tracking is started before any callback runs. This way,
                // code reached from a callback's onOpen already sees an open database and a
                // working tracker.
                CarConnectDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                CarConnectDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (CarConnectDatabase_Impl.this.mCallbacks != null) {
                    int size = CarConnectDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CarConnectDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS content-sync triggers before the migration steps change tables, so
                // such triggers don't fire against altered tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Left empty, since this schema declares no FTS tables whose triggers would need
            // restoring.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // For each table, builds the expected TableInfo, reads the real one from the file and
            // returns a failing result at the first table that differs. Tables are checked in
            // creation order, and success comes only when all seven match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column arguments are name, declared type, not-null flag, position in the primary
                // key (0 when outside it) and default text; the last argument is the same for
                // every column. The map capacity of 20 equals the column count.
                HashMap devicesHistoryColumns = new HashMap(20);
                // true and 1 make device_id NOT NULL and the single primary-key column. The false
                // and 0 used below mean nullable and outside the key.
                devicesHistoryColumns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 1, null, 1));
                devicesHistoryColumns.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
                devicesHistoryColumns.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, 1));
                devicesHistoryColumns.put("wifi_direct_name", new TableInfo.Column("wifi_direct_name", "TEXT", false, 0, null, 1));
                devicesHistoryColumns.put("device_type", new TableInfo.Column("device_type", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("device_model", new TableInfo.Column("device_model", "TEXT", false, 0, null, 1));
                devicesHistoryColumns.put("device_manufacture", new TableInfo.Column("device_manufacture", "TEXT", false, 0, null, 1));
                devicesHistoryColumns.put("protocol_type", new TableInfo.Column("protocol_type", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("connect_type", new TableInfo.Column("connect_type", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("is_automatic_connect", new TableInfo.Column("is_automatic_connect", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("bt_mac", new TableInfo.Column("bt_mac", "TEXT", false, 0, null, 1));
                devicesHistoryColumns.put("device_capability_set", new TableInfo.Column("device_capability_set", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("state_register", new TableInfo.Column("state_register", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("state_accessmode", new TableInfo.Column("state_accessmode", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("is_first_auth_used_honor", new TableInfo.Column("is_first_auth_used_honor", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("desktop_mode", new TableInfo.Column("desktop_mode", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("user_remember", new TableInfo.Column("user_remember", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("user_choice", new TableInfo.Column("user_choice", "INTEGER", true, 0, null, 1));
                devicesHistoryColumns.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, 1));
                // The two empty sets mean the table is expected to have no foreign keys and no
                // indices.
                TableInfo expectedDevicesHistory = new TableInfo("devices_history", devicesHistoryColumns, new HashSet(0), new HashSet(0));
                // TableInfo.read queries the file's actual column, foreign-key and index
                // definitions, so the comparison reflects what is on disk.
                TableInfo existingDevicesHistory = TableInfo.read(supportSQLiteDatabase, "devices_history");
                if (!expectedDevicesHistory.equals(existingDevicesHistory)) {
                    // The failing message names the table and its entity class and prints both
                    // descriptions. For example, a missing extras column shows up as a difference
                    // between the Expected and Found blocks.
                    return new RoomOpenHelper.ValidationResult(false, "devices_history(com.hihonor.autoservice.database.DeviceEntity).\n Expected:\n" + expectedDevicesHistory + "\n Found:\n" + existingDevicesHistory);
                }
                HashMap addressListColumns = new HashMap(14);
                addressListColumns.put("address_id", new TableInfo.Column("address_id", "TEXT", true, 1, null, 1));
                addressListColumns.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, 1));
                addressListColumns.put("bussiness_type", new TableInfo.Column("bussiness_type", "INTEGER", true, 0, null, 1));
                addressListColumns.put("is_used", new TableInfo.Column("is_used", "INTEGER", true, 0, null, 1));
                addressListColumns.put("address_type", new TableInfo.Column("address_type", "INTEGER", true, 0, null, 1));
                addressListColumns.put("start_name", new TableInfo.Column("start_name", "INTEGER", true, 0, null, 1));
                addressListColumns.put("start_latitude", new TableInfo.Column("start_latitude", "TEXT", false, 0, null, 1));
                addressListColumns.put("start_longitude", new TableInfo.Column("start_longitude", "TEXT", false, 0, null, 1));
                addressListColumns.put("end_name", new TableInfo.Column("end_name", "TEXT", false, 0, null, 1));
                addressListColumns.put("end_latitude", new TableInfo.Column("end_latitude", "TEXT", false, 0, null, 1));
                addressListColumns.put("end_longtitude", new TableInfo.Column("end_longtitude", "TEXT", false, 0, null, 1));
                addressListColumns.put("coord_type", new TableInfo.Column("coord_type", "TEXT", false, 0, null, 1));
                addressListColumns.put("poi_name", new TableInfo.Column("poi_name", "TEXT", false, 0, null, 1));
                addressListColumns.put("poi_type", new TableInfo.Column("poi_type", "TEXT", false, 0, null, 1));
                TableInfo expectedAddressList = new TableInfo("address_list", addressListColumns, new HashSet(0), new HashSet(0));
                TableInfo existingAddressList = TableInfo.read(supportSQLiteDatabase, "address_list");
                if (!expectedAddressList.equals(existingAddressList)) {
                    return new RoomOpenHelper.ValidationResult(false, "address_list(com.hihonor.autoservice.database.AddressEntity).\n Expected:\n" + expectedAddressList + "\n Found:\n" + existingAddressList);
                }
                HashMap appConfigColumns = new HashMap(3);
                // The expected default is the two-character text '' exactly as written in the DDL.
                // A file whose column was created without that default can fail this comparison.
                appConfigColumns.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, "''", 1));
                appConfigColumns.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0, "1", 1));
                appConfigColumns.put("config_type", new TableInfo.Column("config_type", "INTEGER", true, 0, null, 1));
                TableInfo expectedAppConfig = new TableInfo("app_config_table", appConfigColumns, new HashSet(0), new HashSet(0));
                TableInfo existingAppConfig = TableInfo.read(supportSQLiteDatabase, "app_config_table");
                if (!expectedAppConfig.equals(existingAppConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_config_table(com.hihonor.autoservice.database.AppConfigEntity).\n Expected:\n" + expectedAppConfig + "\n Found:\n" + existingAppConfig);
                }
                HashMap deviceCastConfigColumns = new HashMap(3);
                // id is INTEGER at key position 1. The AUTOINCREMENT keyword in the DDL is not
                // among the column attributes passed here.
                deviceCastConfigColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                deviceCastConfigColumns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                deviceCastConfigColumns.put("cast_config", new TableInfo.Column("cast_config", "TEXT", false, 0, null, 1));
                TableInfo expectedDeviceCastConfig = new TableInfo("device_cast_config", deviceCastConfigColumns, new HashSet(0), new HashSet(0));
                TableInfo existingDeviceCastConfig = TableInfo.read(supportSQLiteDatabase, "device_cast_config");
                if (!expectedDeviceCastConfig.equals(existingDeviceCastConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_cast_config(com.hihonor.autoservice.database.DeviceCastConfigEntity).\n Expected:\n" + expectedDeviceCastConfig + "\n Found:\n" + existingDeviceCastConfig);
                }
                HashMap appInfoColumns = new HashMap(8);
                appInfoColumns.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                appInfoColumns.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                // Here the key is id, while packageName and deviceId are nullable. The same
                // package can therefore appear in several rows under different ids.
                appInfoColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                appInfoColumns.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
                appInfoColumns.put("iconCode", new TableInfo.Column("iconCode", "TEXT", false, 0, null, 1));
                appInfoColumns.put("supportWindowMode", new TableInfo.Column("supportWindowMode", "INTEGER", true, 0, null, 1));
                // The expected default "1" matches DEFAULT 1 in the DDL.
                appInfoColumns.put("applicationType", new TableInfo.Column("applicationType", "INTEGER", true, 0, "1", 1));
                appInfoColumns.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, 1));
                TableInfo expectedAppInfo = new TableInfo("app_info_entity", appInfoColumns, new HashSet(0), new HashSet(0));
                TableInfo existingAppInfo = TableInfo.read(supportSQLiteDatabase, "app_info_entity");
                if (!expectedAppInfo.equals(existingAppInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_info_entity(com.hihonor.autoservice.database.AppInfoEntity).\n Expected:\n" + expectedAppInfo + "\n Found:\n" + existingAppInfo);
                }
                HashMap driveModeDeviceColumns = new HashMap(5);
                // Every column of drive_mode_device_list is NOT NULL, including device_name. The
                // key id is INTEGER at position 1, like device_cast_config.
                driveModeDeviceColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                driveModeDeviceColumns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                driveModeDeviceColumns.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
                driveModeDeviceColumns.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0, null, 1));
                driveModeDeviceColumns.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, 1));
                TableInfo expectedDriveModeDevice = new TableInfo("drive_mode_device_list", driveModeDeviceColumns, new HashSet(0), new HashSet(0));
                TableInfo existingDriveModeDevice = TableInfo.read(supportSQLiteDatabase, "drive_mode_device_list");
                if (!expectedDriveModeDevice.equals(existingDriveModeDevice)) {
                    return new RoomOpenHelper.ValidationResult(false, "drive_mode_device_list(com.hihonor.autoservice.database.DriveModeDeviceEntity).\n Expected:\n" + expectedDriveModeDevice + "\n Found:\n" + existingDriveModeDevice);
                }
                HashMap appDisplayColumns = new HashMap(6);
                appDisplayColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                appDisplayColumns.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
                appDisplayColumns.put("package", new TableInfo.Column("package", "TEXT", false, 0, null, 1));
                appDisplayColumns.put("appDpi", new TableInfo.Column("appDpi", "TEXT", false, 0, null, 1));
                // isUserSelected expects default "0", matching DEFAULT 0 in the DDL.
                appDisplayColumns.put("isUserSelected", new TableInfo.Column("isUserSelected", "INTEGER", true, 0, "0", 1));
                appDisplayColumns.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, 1));
                TableInfo expectedAppDisplay = new TableInfo("app_display_entity", appDisplayColumns, new HashSet(0), new HashSet(0));
                TableInfo existingAppDisplay = TableInfo.read(supportSQLiteDatabase, "app_display_entity");
                if (!expectedAppDisplay.equals(existingAppDisplay)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_display_entity(com.hihonor.autoservice.database.AppDisplayEntity).\n Expected:\n" + expectedAppDisplay + "\n Found:\n" + existingAppDisplay);
                }
                // Reached only after all seven tables matched; a passing result carries no
                // message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4860a3b9a50dc7aea900c9947b4430c9", "e9a5778b4a0983368a000e54eee0b48c")).build());
    }

    /**
     * The two empty maps mean there are no shadow tables and no views. The listed names are the
     * tables whose writes notify observers, and they must match the tables created above, because
     * observing a name not listed here cannot be tracked.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "devices_history", "address_list", "app_config_table", "device_cast_config", "app_info_entity", "drive_mode_device_list", "app_display_entity");
    }

    /**
     * Empties every entity table but keeps the schema and room_master_table.
     */
    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed when
        // the database was built.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction. If any statement throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every delete back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `devices_history`");
            writableDatabase.execSQL("DELETE FROM `address_list`");
            writableDatabase.execSQL("DELETE FROM `app_config_table`");
            writableDatabase.execSQL("DELETE FROM `device_cast_config`");
            writableDatabase.execSQL("DELETE FROM `app_info_entity`");
            writableDatabase.execSQL("DELETE FROM `drive_mode_device_list`");
            writableDatabase.execSQL("DELETE FROM `app_display_entity`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even after an exception, so the transaction begun above is always ended.
            super.endTransaction();
            // A full WAL checkpoint copies the write-ahead log into the main file. The returned
            // cursor is closed at once, because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. So it runs only when no outer
            // transaction is still open, for instance one the caller began before calling this; it
            // then rebuilds the file to reclaim pages freed by the deletes.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room checks these
     * against the converters supplied when the database is built.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(DeviceDao.class, DeviceDaoImpl.getRequiredConverters());
        hashMap.put(AddressDao.class, AddressDaoImpl.getRequiredConverters());
        hashMap.put(AppConfigDao.class, AppConfigDaoImpl.getRequiredConverters());
        hashMap.put(DeviceCastConfigDao.class, DeviceCastConfigDaoImpl.getRequiredConverters());
        hashMap.put(AppInfoDao.class, AppInfoDaoImpl.getRequiredConverters());
        hashMap.put(DriveModeDeviceDao.class, DriveModeDeviceDaoImpl.getRequiredConverters());
        hashMap.put(AppDisplayDao.class, AppDisplayDaoImpl.getRequiredConverters());
        return hashMap;
    }

    /**
     * Double-checked lazy creation: the unlocked read returns the DAO once it exists. Otherwise,
     * the lock on this ensures that two threads racing on first use create only one DeviceDaoImpl,
     * because the second finds the field already set when it gets the lock.
     */
    @Override
    public DeviceDao getDeviceDao() {
        DeviceDao deviceDao;
        if (this.deviceDao != null) {
            return this.deviceDao;
        }
        synchronized (this) {
            if (this.deviceDao == null) {
                this.deviceDao = new DeviceDaoImpl(this);
            }
            // The local copy is taken while holding the lock, so the value returned is the one the
            // locked check saw or created.
            deviceDao = this.deviceDao;
        }
        return deviceDao;
    }

    /**
     * Same single-instance pattern as getDeviceDao, creating AddressDaoImpl only on the first call
     * that finds the field null under the lock.
     */
    @Override
    public AddressDao getAddressDao() {
        AddressDao addressDao;
        if (this.addressDao != null) {
            return this.addressDao;
        }
        synchronized (this) {
            if (this.addressDao == null) {
                this.addressDao = new AddressDaoImpl(this);
            }
            addressDao = this.addressDao;
        }
        return addressDao;
    }

    /**
     * Same locked lazy creation, for AppConfigDaoImpl; later calls take the unlocked path.
     */
    @Override
    public AppConfigDao getAppConfigDao() {
        AppConfigDao appConfigDao;
        if (this.appConfigDao != null) {
            return this.appConfigDao;
        }
        synchronized (this) {
            if (this.appConfigDao == null) {
                this.appConfigDao = new AppConfigDaoImpl(this);
            }
            appConfigDao = this.appConfigDao;
        }
        return appConfigDao;
    }

    /**
     * Same locked lazy creation, for DeviceCastConfigDaoImpl, which works on device_cast_config.
     */
    @Override
    public DeviceCastConfigDao getDeviceCastConfigDao() {
        DeviceCastConfigDao deviceCastConfigDao;
        if (this.deviceCastConfigDao != null) {
            return this.deviceCastConfigDao;
        }
        synchronized (this) {
            if (this.deviceCastConfigDao == null) {
                this.deviceCastConfigDao = new DeviceCastConfigDaoImpl(this);
            }
            deviceCastConfigDao = this.deviceCastConfigDao;
        }
        return deviceCastConfigDao;
    }

    /**
     * Same locked lazy creation, for AppInfoDaoImpl.
     */
    @Override
    public AppInfoDao getAppInfoDao() {
        AppInfoDao appInfoDao;
        if (this.appInfoDao != null) {
            return this.appInfoDao;
        }
        synchronized (this) {
            if (this.appInfoDao == null) {
                this.appInfoDao = new AppInfoDaoImpl(this);
            }
            appInfoDao = this.appInfoDao;
        }
        return appInfoDao;
    }

    /**
     * Same locked lazy creation, for DriveModeDeviceDaoImpl.
     */
    @Override
    public DriveModeDeviceDao getDriveModeDeviceDao() {
        DriveModeDeviceDao driveModeDeviceDao;
        if (this.driveModeDeviceDao != null) {
            return this.driveModeDeviceDao;
        }
        synchronized (this) {
            if (this.driveModeDeviceDao == null) {
                this.driveModeDeviceDao = new DriveModeDeviceDaoImpl(this);
            }
            driveModeDeviceDao = this.driveModeDeviceDao;
        }
        return driveModeDeviceDao;
    }

    /**
     * Same locked lazy creation, for AppDisplayDaoImpl. All seven getters lock on this, so they
     * also wait for each other during first-time creation.
     */
    @Override
    public AppDisplayDao getAppDisplayDao() {
        AppDisplayDao appDisplayDao;
        if (this.appDisplayDao != null) {
            return this.appDisplayDao;
        }
        synchronized (this) {
            if (this.appDisplayDao == null) {
                this.appDisplayDao = new AppDisplayDaoImpl(this);
            }
            appDisplayDao = this.appDisplayDao;
        }
        return appDisplayDao;
    }
}
