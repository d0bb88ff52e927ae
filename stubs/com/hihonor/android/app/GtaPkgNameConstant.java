// Stand-in for the maker's ROM framework extension GtaPkgNameConstant, which can't be had here.
package com.hihonor.android.app;

public class GtaPkgNameConstant {
    /**
     * The app market package the app's own AppMarketUtils sends the same detail intents to.
     */
    public static final String GTA_PACKAGE_NAME_APPMARKET = "com.hihonor.appmarket";
}
