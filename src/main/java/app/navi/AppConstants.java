/*
 * Holds shared constants: an intent action string built from the app market package name, and a
 * fixed list of package names.
 */
package app.navi;

import com.hihonor.android.app.GtaPkgNameConstant;

public class AppConstants {
    public static final String APP_DETAIL_ACTION = (GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET + ".intent.action.AppDetail");
    public static final String[] MUSIC_APP_PACKAGES = {"com.netease.cloudmusic", "com.zaltatro.android", "com.ximalaya.ting.android", "com.tencent.qqmusic"};
}
