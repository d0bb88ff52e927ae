package com.hihonor.auto.carlifeplus.carlifeupdate;

import java.io.Serializable;

/**
 * 更新信息封装类
 */
public class AppUpdateInfo implements Serializable {
    /**
     * 应用名 appName
     */
    String appName;

    /**
     * 应用版本 appVersion
     */
    String appVersion;

    /**
     * 应用大小 appSize
     */
    String appSize;

    /**
     * 应用详情 appDetail
     */
    String appDetail;

    /**
     * 应用包名 appPakageName
     */
    String appPakageName;

    /**
     * 版本号 appVersionCode
     */
    String appVersionCode;

    /**
     * 文件md5 md5
     */
    String md5;

    /**
     * 文件 url
     */
    String url;

    /**
     * 更新标题 updateTitle
     */
    String updateTitle;

    /**
     * Placeholder values until setters run. appVersionCode "0" parses to 0, so the default is
     * never newer than a non-negative installed code. The appSize default keeps a trailing space
     * after "MB" is stripped.
     */
    public AppUpdateInfo() {
        appName = "百度carlife+";
        appVersion = "00.0.0.1";
        appSize = "82MB ";
        appDetail = "1.优化应用体验问题";
        appPakageName = "com.baidu.galdera.honor";
        appVersionCode = "0";
        md5 = "";
        url = "";
    }

    /**
     * 获取appDetail 应用详情
     *
     * @return appDetail
     */
    public String getAppDetail() {
        return appDetail;
    }

    /**
     * 获取appName 应用名
     *
     * @return appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 获取appSize 应用大小
     *
     * @return appSize
     */
    public String getAppSize() {
        return appSize;
    }

    /**
     * 获取appVersion 应用版本
     *
     * @return appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取url 下载链接
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置appDetail 应用详情
     *
     * @param appdetail appdetail
     */
    public void setAppDetail(String appdetail) {
        this.appDetail = appdetail;
    }

    /**
     * 设置appName 应用名称
     *
     * @param appName appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 设置appSize 应用大小
     *
     * @param appSize appSize
     */
    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    /**
     * 设置appVersion  appVersion
     *
     * @param appVersion appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * 设置 appVersionCode  appVersionCode
     *
     * @param appVersionCode appVersionCode
     */
    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /**
     * 设置 md5 md5
     *
     * @param md5 md5
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * 设置 url url
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置 updateTitle 更新标题
     *
     * @param updateTitle 更新标题
     */
    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }
}
