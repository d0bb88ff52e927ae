package com.hihonor.autoservice.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import address.dao.DriveModeDeviceEntity;

import java.util.List;

/**
 * 驾驶模式设备Dao。
 *
 */
@Dao
public interface DriveModeDeviceDao {

    /**
     * 获取所有驾驶模式设备信息(按照修改时间的逆序)
     *
     * @return 列表
     */
    @Query("SELECT * FROM drive_mode_device_list ORDER BY modify_time DESC")
    List<DriveModeDeviceEntity> getEntityList();

    /**
     * 按deviceId查询实体
     *
     * @param deviceId 设备ID
     * @return 查询结果
     */
    @Query("SELECT * FROM drive_mode_device_list WHERE device_id = :deviceId")
    DriveModeDeviceEntity getEntityByDeviceId(String deviceId);

    /**
     * 插入实体
     *
     * @param deviceEntity 设备实体
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DriveModeDeviceEntity deviceEntity);

    /**
     * 更新实体
     *
     * @param deviceEntity 设备实体
     */
    @Update
    void update(DriveModeDeviceEntity deviceEntity);

    /**
     * 删除实体
     *
     * @param deviceEntity 设备实体
     */
    @Delete
    void delete(DriveModeDeviceEntity deviceEntity);

    /**
     * 删除所有数据
     */
    @Query("DELETE FROM drive_mode_device_list")
    void deleteAll();

    /**
     * 删除最老实体（modifyTime最小）
     */
    @Query("DELETE FROM drive_mode_device_list "
            + "WHERE modify_time = (SELECT MIN(modify_time) FROM drive_mode_device_list)")
    void deleteOldestEntity();

    /**
     * 更新实体modifyTime
     *
     * @param deviceId  设备ID
     * @param timestamp 修改时间
     */
    @Query("UPDATE drive_mode_device_list SET modify_time = :timestamp WHERE device_id = :deviceId")
    void updateEntityByDeviceId(String deviceId, long timestamp);

    /**
     * deviceId删除
     */
    @Query("DELETE FROM drive_mode_device_list WHERE device_id = :deviceId")
    void deleteByDeviceId(String deviceId);
}
