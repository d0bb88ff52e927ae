/*
 * Room DAO for app_display_entity, which stores display settings per device and package, keyed by
 * deviceId together with package. Rows are written by replacing insert or by update, and are
 * removed per device and package pair, per device, or all at once. Reads return lists even when
 * filtering by both keys.
 */
package com.hihonor.autoservice.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import address.dao.AppDisplayEntity;

import java.util.List;

/**
 * app display operations dao
 */
@Dao
public interface AppDisplayDao {
    @Update
    void updateAll(List<AppDisplayEntity> entityList);

    /**
     * REPLACE overwrites existing rows with the same primary key, so this works as
     * insert-or-overwrite.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AppDisplayEntity> entityList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAppDisplayEntity(AppDisplayEntity entity);

    @Update
    void updateAppDisplayEntity(AppDisplayEntity entity);

    /**
     * Changes only appDpi, isUserSelected and extras on the matching row; if no row matches,
     * nothing is written, unlike insertAppDisplayEntity.
     */
    @Query("UPDATE app_display_entity SET appDpi = :appDpi, isUserSelected = :isUserSelected, "
            + "extras = :extras WHERE deviceId = :deviceId AND package = :pkgName")
    void updateAppDisplayEntity(String deviceId, String pkgName, String appDpi, boolean isUserSelected, String extras);

    @Query("DELETE FROM app_display_entity WHERE deviceId = :deviceId AND package = :pkgName")
    void delete(String deviceId, String pkgName);

    @Query("DELETE FROM app_display_entity WHERE deviceId = :deviceId")
    void deleteById(String deviceId);

    @Query("DELETE FROM app_display_entity")
    void deleteAll();

    @Query("SELECT * FROM app_display_entity WHERE deviceId = :deviceId")
    List<AppDisplayEntity> getAppListById(String deviceId);

    /**
     * Returns an empty list when the device has no row for this package.
     */
    @Query("SELECT * FROM app_display_entity WHERE deviceId = :deviceId AND package = :pkgName")
    List<AppDisplayEntity> getAppListByIdAndPkg(String deviceId, String pkgName);
}
