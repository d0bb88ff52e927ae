/*
 * Holds one app's configuration entry: its package name, application name and an int type, which
 * Gson maps from the keys packageName, applicationName and type. A separate current type sits
 * beside them. Plain getters and setters expose all four values, and toString prints them.
 */
package com.hihonor.autoservice.service.smartreminder.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * App配置表实体
 *
 */
public class AppConfigBean {
    @SerializedName("packageName")
    private String packageName;

    @SerializedName("applicationName")
    private String applicationName;

    @SerializedName("type")
    private int type;

    private int mCurrentType;

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 设置包名
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取应用名
     *
     * @return 应用名
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * 设置应用名
     *
     * @param applicationName 应用名
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取当前类型
     *
     * @return 当前类型
     */
    public int getCurrentType() {
        return mCurrentType;
    }

    /**
     * 设置当前类型
     *
     * @param mCurrentType 当前类型
     */
    public void setCurrentType(int mCurrentType) {
        this.mCurrentType = mCurrentType;
    }

    @NonNull
    @Override
    public String toString() {
        // Numbers are quoted like strings and a null name prints as null, for example
        // AppConfigBean{packageName='a', applicationName='null', type='3', currentType='0'}.
        return "AppConfigBean{"
                + "packageName='"
                + packageName
                + '\''
                + ", applicationName='"
                + applicationName
                + '\''
                + ", type='"
                + type
                + '\''
                + ", currentType='"
                + mCurrentType
                + '\''
                + '}';
    }
}
