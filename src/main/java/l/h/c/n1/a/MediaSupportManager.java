package l.h.c.n1.a;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;

import java.util.HashMap;
import java.util.Map;

import l.h.c.x0.b.s.AppInfo;
import media.MediaWhiteAppManager;

/**
 * Media apps the car's media card supports: those on the media white list.
 */
public class MediaSupportManager {
    private static final MediaSupportManager INSTANCE = new MediaSupportManager();

    private MediaSupportManager() {
    }

    public static MediaSupportManager getInstance() {
        return INSTANCE;
    }

    /**
     * The supported media apps by package name, as a new map.
     */
    public Map<String, AppInfo> getSupportedApps() {
        Map<String, AppInfo> apps = new HashMap<>();
        for (Map.Entry<String, AppItem> entry : MediaWhiteAppManager.getInstance().getMediaAppMap().entrySet()) {
            if (entry.getValue() != null) {
                apps.put(entry.getKey(), new AppInfo(entry.getValue()));
            }
        }
        return apps;
    }
}
