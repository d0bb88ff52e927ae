/*
 * Room database over seven entity tables, reached through the lazily built singleton returned by
 * getDataBase. The first build registers one migration per schema step from 1 up to VERSION. It
 * then opens the writable database and recreates a trigger that deletes device_cast_config rows
 * whenever a devices_history row is deleted. When the PREF_DB_VALID preference is true,
 * getDataBase returns null without building anything, so callers must handle null. clearAllTable
 * empties every table through the DAOs inside one transaction.
 */
package com.hihonor.autoservice.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.hihonor.auto.pref.PrefType;

import address.dao.AddressEntity;
import address.dao.AppConfigEntity;
import address.dao.AppDisplayEntity;
import address.dao.AppInfoEntity;
import address.dao.DatabaseMigrations;
import address.dao.DeviceCastConfigEntity;
import address.dao.DeviceHistoryEntity;
import address.dao.DriveModeDeviceEntity;

import app.prefs.PrefManager;

/**
 * 数据库操作类
 */
@Database(entities = {DeviceHistoryEntity.class, AddressEntity.class,
        AppConfigEntity.class, DeviceCastConfigEntity.class, AppInfoEntity.class,
        DriveModeDeviceEntity.class, AppDisplayEntity.class}, version = CarConnectDatabase.VERSION)
public abstract class CarConnectDatabase extends RoomDatabase {
    // Raising this needs a matching migration from the previous version added to the builder
    // below; without one, Room cannot open a database created at the old version.
    public static final int VERSION = 16;

    public static final String DB_NAME = "carconnect.db";

    // Trigger body: old.device_id is the id of the devices_history row being deleted, so that
    // device's cast configs go with it.
    private static final String DEVICE_CLESNUP_TRIGGER_SQL =
            "DELETE FROM device_cast_config "
                    + "WHERE  device_cast_config.device_id=old.device_id;";

    // volatile lets other threads see the fully built instance under the double-checked locking in
    // getDataBase.
    private static volatile CarConnectDatabase sInstance;

    private Context mContext;

    public static CarConnectDatabase getDataBase(Context context) {
        // The first check skips the lock once the instance exists.
        if (sInstance == null) {
            synchronized (CarConnectDatabase.class) {
                // The second check, inside the lock, makes sure only one thread builds the
                // database.
                if (sInstance == null) {
                    // When the preference is true this returns null and leaves sInstance unset, so
                    // each later call checks the preference again.
                    if (PrefManager.getBooleanPref(context, PrefType.PREF_DB_VALID)) {
                        return null;
                    }
                    // Room chains these steps in order; for example, a database at version 14 runs
                    // 14→15 and then 15→16 on open.
                    sInstance = Room.databaseBuilder(context, CarConnectDatabase.class,
                            DB_NAME).addMigrations(DatabaseMigrations.migration1To2)
                            .addMigrations(
                                    DatabaseMigrations.migration2To3).addMigrations(
                                    DatabaseMigrations.migration3To4).addMigrations(
                                    DatabaseMigrations.migration4To5).addMigrations(
                                    DatabaseMigrations.migration5To6).addMigrations(
                                    DatabaseMigrations.migration6To7).addMigrations(
                                    DatabaseMigrations.migration7To8).addMigrations(
                                    DatabaseMigrations.migration8To9).addMigrations(
                                    DatabaseMigrations.migration9To10).addMigrations(
                                    DatabaseMigrations.migration10To11).addMigrations(
                                    DatabaseMigrations.migration11To12).addMigrations(
                                    DatabaseMigrations.migration12To13).addMigrations(
                                    DatabaseMigrations.migration13To14).addMigrations(
                                    DatabaseMigrations.migration14To15).addMigrations(
                                    DatabaseMigrations.migration15To16).build();
                    // Opening the writable database here runs any migrations now, so the trigger
                    // is created on the current schema.
                    SupportSQLiteDatabase db = sInstance.getOpenHelper().getWritableDatabase();
                    // Dropping first matters because CREATE TRIGGER without IF NOT EXISTS fails if
                    // the trigger exists, and dropping also replaces any older definition.
                    db.execSQL("DROP TRIGGER IF EXISTS device_cleanup");
                    // 删除历史设备时同步删除其投屏配置
                    db.execSQL(
                            "CREATE TRIGGER device_cleanup "
                                    + "DELETE ON devices_history BEGIN "
                                    + DEVICE_CLESNUP_TRIGGER_SQL
                                    + "END");
                }
            }
        }
        // This may be an instance built by another thread under the lock.
        return sInstance;
    }

    // 应用配置表操作Dao
    public abstract AppConfigDao getAppConfigDao();

    // 设备表操作Dao
    public abstract DeviceDao getDeviceDao();

    // 地址表操作Dao
    public abstract AddressDao getAddressDao();

    // app信息Dao
    public abstract AppInfoDao getAppInfoDao();

    // 设备投屏配置表Dao
    public abstract DeviceCastConfigDao getDeviceCastConfigDao();

    // 自动唤起配置表Dao
    public abstract DriveModeDeviceDao getDriveModeDeviceDao();

    // 投屏app显示配置操作Dao
    public abstract AppDisplayDao getAppDisplayDao();

    // 清空所有表的数据
    public void clearAllTable() {
        // Inside runInTransaction, the deletions commit together, or none of them do if one
        // throws.
        this.runInTransaction(() -> {
            getAppConfigDao().deleteAll();
            getDeviceDao().deleteAll();
            getAddressDao().deleteAll();
            getDeviceCastConfigDao().deleteAll();
            getAppInfoDao().deleteAll();
            getDriveModeDeviceDao().deleteAll();
            getAppDisplayDao().deleteAll();
        });
    }
}
