// Stand-in for the maker's app-store install SDK data class AppInfoList, which can't be had here.
package com.hihonor.dlinstall.clone;

import java.util.ArrayList;

public class AppInfoList {
    private final int code;

    private final String message;

    private final ArrayList<AppInfo> appInfoList;

    public AppInfoList(int code, String message, ArrayList<AppInfo> appInfoList) {
        this.code = code;
        this.message = message;
        this.appInfoList = appInfoList;
    }
}
