package com.hihonor.autoservice.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import address.dao.AppConfigEntity;

import java.util.List;

/**
 * 应用配置表操作dao
 */
@Dao
public interface AppConfigDao {
    /**
     * 查询所有支持的应用
     *
     * @return 所有支持的应用数据
     */
    @Query("SELECT * FROM app_config_table")
    List<AppConfigEntity> getAllSupportAppList();

    /**
     * 查询符合类型的应用
     *
     * @return 符合类型的应用数据
     * @param type 查询的类型
     */
    @Query("SELECT * FROM app_config_table WHERE config_type = :type")
    List<AppConfigEntity> getAllSupportAppListByType(int type);

    /**
     * 根据包名查询应用
     *
     * @param packageName 应用包名
     * @return 符合包名对应的应用数据
     */
    @Query("SELECT * FROM app_config_table WHERE package_name = :packageName")
    AppConfigEntity getEntityByPkgName(String packageName);

    /**
     * 根据包名查询应用是否启用
     *
     * @param packageName 应用包名
     * @return 是否启用
     */
    @Query("SELECT is_enabled FROM app_config_table WHERE package_name = :packageName")
    boolean isEnabled(String packageName);

    /**
     * 根据包名设置应用是否启用
     *
     * @param packageName 应用包名
     * @param enabled 是否启用
     */
    @Query("UPDATE app_config_table SET is_enabled = :enabled WHERE package_name = :packageName")
    void setEnabled(String packageName, boolean enabled);

    /**
     * 根据包名设置应用类型
     *
     * @param packageName 应用包名
     * @param type 类型
     */
    @Query("UPDATE app_config_table SET config_type = :type WHERE package_name = :packageName")
    void setType(String packageName, int type);

    /**
     * 根据包名删除应用数据
     *
     * @param packageName 应用包名
     */
    @Query("DELETE FROM app_config_table WHERE package_name = :packageName")
    void deleteEntityByPkgName(String packageName);

    /**
     * 插入列表数据
     *
     * @param appConfigEntities 应用数据列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEntities(List<AppConfigEntity> appConfigEntities);

    /**
     * 插入单个应用信息
     *
     * @param appConfigEntity 应用数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEntity(AppConfigEntity appConfigEntity);

    // 删除所有数据
    @Query("DELETE FROM app_config_table")
    void deleteAll();
}
