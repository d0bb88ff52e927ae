// Stand-in for the maker's app-store install SDK data class AppShelfStatus, which can't be had here.
package com.hihonor.dlinstall;

import java.util.ArrayList;

public class AppShelfStatus {
    private final String packageName;

    private final boolean online;

    private final boolean onlineMaxVersion;

    private final ArrayList<String> supportedCountryList;

    public AppShelfStatus(String packageName, boolean online, boolean onlineMaxVersion,
            ArrayList<String> supportedCountryList) {
        this.packageName = packageName;
        this.online = online;
        this.onlineMaxVersion = onlineMaxVersion;
        this.supportedCountryList = supportedCountryList;
    }
}
