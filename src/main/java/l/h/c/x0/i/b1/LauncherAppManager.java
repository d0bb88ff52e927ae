package l.h.c.x0.i.b1;

import android.text.TextUtils;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;

import java.util.List;
import java.util.Optional;

import galdera.support.GaldeRaSupportAppManager;
import l.h.c.x0.b.s.AppInfo;

/**
 * Apps the car launcher can start.
 */
public class LauncherAppManager {
    private static final LauncherAppManager INSTANCE = new LauncherAppManager();

    private LauncherAppManager() {
    }

    public static LauncherAppManager getInstance() {
        return INSTANCE;
    }

    /**
     * The app with the package among those allowed on the car screen.
     */
    public Optional<AppInfo> getAllowedApp(String packageName) {
        return find(GaldeRaSupportAppManager.getInstance().getAvailableAppList(), packageName);
    }

    /**
     * The app with the package among the installed supported apps.
     */
    public Optional<AppInfo> getInstalledApp(String packageName) {
        return find(GaldeRaSupportAppManager.getInstance().getInstalledAppList(), packageName);
    }

    private static Optional<AppInfo> find(List<AppItem> apps, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return Optional.empty();
        }
        return apps.stream().filter(item -> item != null && packageName.equals(item.getPackageName()))
                .findFirst().map(AppInfo::new);
    }
}
