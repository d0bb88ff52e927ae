/*
 * Static package-name lists filled once when the class is initialized. addedApps is built from
 * AppDataManager's full app list at that moment, so apps that change later are not reflected.
 */
package app.audio;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;

import java.util.ArrayList;
import java.util.List;

import app.appmanager.data.AppDataManager;

public class PackageLists {
    public static final List<String> feedApps = new ArrayList<>();

    public static final List<String> systemApps = new ArrayList<>();

    public static final List<String> addedApps = new ArrayList<>();

    public static final List<String> navigationApps = new ArrayList<>();

    public static final List<String> mediaApps = new ArrayList<>();

    static {
        feedApps.add("com.ss.android.ugc.aweme");
        feedApps.add("com.ss.android.article.news");

        //System
        systemApps.add("com.android.bluetooth");
        systemApps.add("com.hihonor.camera");
        systemApps.add("com.hihonor.appmarket");
        systemApps.add("com.baidu.galdera.honor");

        //media
        mediaApps.add("com.netease.cloudmusic");
        // Two packages here also appear in navigationApps; the lists are kept independently and
        // may overlap.
        mediaApps.add("com.baidu.BaiduMap");
        mediaApps.add("com.autonavi.minimap");
        mediaApps.add("com.hihonor.auto");

        //navigation
        navigationApps.add("com.baidu.BaiduMap");
        navigationApps.add("com.autonavi.minimap");

        //every app except the navigation apps, plus the assistant
        for (AppItem item : AppDataManager.getInstance().getAllAppList()) {
            // navigationApps must already be filled above, since this filter reads it.
            if (!navigationApps.contains(item.getPackageName())) {
                addedApps.add(item.getPackageName());
            }
        }
        // Appended unconditionally, so it appears twice if the app list already contains it.
        addedApps.add("com.hihonor.assistant");
    }
}
