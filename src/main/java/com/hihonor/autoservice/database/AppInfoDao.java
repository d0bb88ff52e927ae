/*
 * Room DAO for app_info_entity, which stores app rows per device, keyed by deviceId and
 * packageName. Bulk insert replaces conflicting rows, while bulk update only changes rows that
 * already exist. Reads cover all rows, one device, or one device and package.
 */
package com.hihonor.autoservice.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import address.dao.AppInfoEntity;

import java.util.List;

/**
 * app info operations dao
 */
@Dao
public interface AppInfoDao {
    @Update
    void updateAll(List<AppInfoEntity> entityList);

    /**
     * REPLACE overwrites rows whose primary key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AppInfoEntity> entityList);

    @Query("DELETE FROM app_info_entity WHERE deviceId = :deviceId AND packageName = :pkgName")
    void delete(String deviceId, String pkgName);

    @Query("DELETE FROM app_info_entity WHERE deviceId = :deviceId")
    void deleteById(String deviceId);

    @Query("DELETE FROM app_info_entity")
    void deleteAll();

    @Query("SELECT * FROM app_info_entity")
    List<AppInfoEntity> getAllAppList();

    @Query("SELECT * FROM app_info_entity WHERE deviceId = :deviceId")
    List<AppInfoEntity> getAppListById(String deviceId);

    /**
     * Returns a list, which is empty when nothing matches.
     */
    @Query("SELECT * FROM app_info_entity WHERE deviceId = :deviceId AND packageName = :pkgName")
    List<AppInfoEntity> getAppListByIdAndPkg(String deviceId, String pkgName);
}
