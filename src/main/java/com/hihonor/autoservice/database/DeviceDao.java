package com.hihonor.autoservice.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import address.dao.DeviceHistoryEntity;

import java.util.List;

/**
 * 设备dao
 *
 */
@Dao
public interface DeviceDao {
    /**
     * 获取设备列表
     *
     * @return 设备列表
     */
    @Query("SELECT * FROM devices_history")
    List<DeviceHistoryEntity> getDeviceList();

    /**
     * 根据ID获取设备
     *
     * @param deviceId 设备ID
     * @return 设备
     */
    @Query("SELECT * FROM devices_history WHERE device_id = :deviceId")
    DeviceHistoryEntity getDevice(String deviceId);

    /**
     * 根据注册状态获取设备列表
     *
     * @param protocolType 协议类型
     * @param registerState 设备注册状态
     * @return 设备列表
     */
    @Query("SELECT * FROM devices_history "
            + "WHERE protocol_type = :protocolType "
            + "AND state_register = :registerState")
    List<DeviceHistoryEntity> getDeviceListByRegisterState(int protocolType, int registerState);

    /**
     * 根据接入方式和设备ID删除设备记录
     *
     * @param protocolType 协议类型
     * @param accessMode 接入方式
     * @param devId 设备ID
     * @return 删除的数量
     */
    @Query("DELETE FROM devices_history "
            + "WHERE protocol_type = :protocolType "
            + "AND state_accessmode = :accessMode "
            + "AND device_id = :devId")
    int deleteDevicesByAccessModeAndDevId(int protocolType, int accessMode, String devId);

    /**
     * 根据接入方式删除设备
     *
     * @param protocolType 协议类型
     * @param accessMode 接入方式
     * @return 删除的数量
     */
    @Query("DELETE FROM devices_history WHERE protocol_type = :protocolType "
            + "AND state_accessmode = :accessMode")
    int deleteDevicesByAccessMode(int protocolType, int accessMode);

    /**
     * 根据协议类型删除设备
     *
     * @param protocolType 协议类型
     * @return 删除的数量
     */
    @Query("DELETE FROM devices_history WHERE protocol_type = :protocolType")
    int deleteDevicesByProtocolType(int protocolType);

    /**
     * 插入设备
     *
     * @param device 设备
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeviceHistoryEntity device);

    /**
     * 批量插入设备
     *
     * @param devices 设备列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertList(List<DeviceHistoryEntity> devices);

    /**
     * 更新
     *
     * @param device 设备
     */
    @Update
    void update(DeviceHistoryEntity device);

    /**
     * 删除
     *
     * @param device 设备
     */
    @Delete
    void delete(DeviceHistoryEntity device);

    /**
     * 删除所有
     */
    @Query("DELETE FROM devices_history")
    void deleteAll();

    /**
     * 按时间戳降序查询获取设备列表
     *
     * @return 设备列表
     */
    @Query("SELECT * FROM devices_history order by time_stamp desc")
    List<DeviceHistoryEntity> getDeviceListByLatestTime();
}
