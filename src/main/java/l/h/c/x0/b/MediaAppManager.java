package l.h.c.x0.b;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.appmanager.data.AppDataManager;
import l.h.c.x0.b.s.AppInfo;

/**
 * Apps the car screen lists, looked up for the media card.
 */
public class MediaAppManager {
    private static final MediaAppManager INSTANCE = new MediaAppManager();

    private MediaAppManager() {
    }

    public static MediaAppManager getInstance() {
        return INSTANCE;
    }

    /**
     * The listed app with the package, empty for an unknown or empty package.
     */
    public Optional<AppInfo> getMediaApp(String packageName) {
        return AppDataManager.getInstance().getOptionalItem(packageName).map(AppInfo::new);
    }

    /**
     * All listed apps, as a new list.
     */
    public List<AppInfo> getMediaApps() {
        return AppDataManager.getInstance().getAllAppList().stream().map(AppInfo::new)
                .collect(Collectors.toList());
    }
}
