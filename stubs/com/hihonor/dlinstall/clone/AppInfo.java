// Stand-in for the maker's app-store install SDK data class AppInfo, which can't be had here.
package com.hihonor.dlinstall.clone;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String packageName;

    private final String appName;

    private final String iconUrl;

    private final String appSize;

    private final int versionCode;

    private final String versionName;

    private final String companyName;

    public AppInfo(String packageName, String appName, String iconUrl, String appSize, int versionCode,
            String versionName, String companyName) {
        this.packageName = packageName;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.appSize = appSize;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.companyName = companyName;
    }

    @Override
    public String toString() {
        return "AppInfo{packageName=" + packageName + ", appName=" + appName + ", appSize=" + appSize
                + ", versionCode=" + versionCode + ", versionName=" + versionName + ", companyName=" + companyName
                + "}";
    }
}
