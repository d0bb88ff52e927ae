package com.hihonor.autoservice.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import address.dao.DeviceCastConfigEntity;

import java.util.List;

@Dao
public interface DeviceCastConfigDao {
    @Query("DELETE FROM device_cast_config")
    void deleteAll();

    /**
     * Returns how many rows were removed, which is 0 when no row has that device_id.
     */
    @Query("DELETE FROM device_cast_config WHERE device_id = :deviceId")
    int deleteCastConfigByDeviceId(String deviceId);

    @Query("SELECT * FROM device_cast_config WHERE device_id = :deviceId")
    DeviceCastConfigEntity getCastConfigByDevId(String deviceId);

    @Query("SELECT * FROM device_cast_config")
    List<DeviceCastConfigEntity> getDeviceCastConfigList();

    /**
     * onConflict 1 is REPLACE in Room's OnConflictStrategy, so inserting a row whose id already
     * exists replaces the old row.
     */
    @Insert(onConflict = 1)
    void insert(DeviceCastConfigEntity deviceCastConfigEntity);

    @Delete
    void delete(DeviceCastConfigEntity deviceCastConfigEntity);

    @Update
    void update(DeviceCastConfigEntity deviceCastConfigEntity);
}
