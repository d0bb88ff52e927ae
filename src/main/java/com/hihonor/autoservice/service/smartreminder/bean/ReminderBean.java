package com.hihonor.autoservice.service.smartreminder.bean;

/**
 * 提示信息接口
 *
 */
public interface ReminderBean {
    /**
     * 获取包名
     *
     * @return 包名
     */
    String getRemindPkgName();

    /**
     * 获取提示ID
     *
     * @return 提示ID
     */
    String getRemindId();

    /**
     * 获取数据
     *
     * @return 数据
     */
    String getRemindData();

    /**
     * 获取提示类型
     *
     * @return 提示类型
     */
    int getRemindType();
}
