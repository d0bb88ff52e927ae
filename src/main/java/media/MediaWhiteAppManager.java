/*
 * Keeps a map from each supported media package name to an AppItem, built once by init and then
 * refreshed by package callbacks. Callers get the single instance from getInstance and must call
 * init with a context that supplies a PackageManager. Until then, handlePackageStatus only logs.
 * Entries come from AppDataManager when it already knows the package. Otherwise they are built
 * through GaldeRaSupportAppManager for enabled packages, or stored as a bare item holding only the
 * package name. Later callbacks rebuild only keys that are already present and never add new ones.
 * destroy releases the map and listener and drops the instance, so the next getInstance creates a
 * fresh one.
 */
package media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.LogUtils;

import galdera.support.GaldeRaSupportAppManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import app.ui.common.CommonUtils;

import app.appmanager.data.AppDataManager;

/**
 * Receives package status callbacks after init registers it with GaldeRaManager.
 */
public class MediaWhiteAppManager implements PackageStatusListener {
    public static MediaWhiteAppManager instance;

    /**
     * Keys are only package names from MediaSupportAppManager's supported list. getMediaAppMap
     * hands out this same live map.
     */
    public Map<String, AppItem> mediaAppMap = new HashMap<>();

    /**
     * Set by init and then passed to every createCommonAppItem call. It is null before init
     * succeeds.
     */
    public PackageManager packageManager;

    /**
     * Becomes true only when init finds both a context and a PackageManager.
     */
    public boolean initialized = false;

    /**
     * Lazily creates the singleton. Because the method is synchronized, concurrent first calls
     * still produce one instance.
     */
    public static synchronized MediaWhiteAppManager getInstance() {
        if (instance == null) {
            instance = new MediaWhiteAppManager();
        }
        return instance;
    }

    /**
     * TextUtils.equals also treats two nulls as equal, so a null packageName matches an item whose
     * package name is null.
     */
    public static boolean matchesPackage(String packageName, AppItem appItem) {
        return TextUtils.equals(packageName, appItem.getPackageName());
    }

    /**
     * Empties the map and stops package callbacks. The initialized flag and packageManager are
     * left as they are.
     */
    public final void release() {
        mediaAppMap.clear();
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);
    }

    public Map<String, AppItem> getMediaAppMap() {
        return mediaAppMap;
    }

    /**
     * A fresh item from AppDataManager wins. Otherwise the stored item is rebuilt with type 9. If
     * neither yields an item, the old entry stays. Unlike onPackageAdded, this path neither clears
     * supportGaldeRa nor refreshes the icon.
     */
    public final void refreshApp(String packageName) {
        if (!mediaAppMap.containsKey(packageName)) {
            return;
        }
        Optional<AppItem> optional = AppDataManager.getInstance().getOptionalItem(packageName);
        if (optional.isPresent()) {
            mediaAppMap.replace(packageName, optional.get());
            return;
        }
        Optional<AppItem> optionalAppItem = GaldeRaSupportAppManager.getInstance()
                .createCommonAppItem(mediaAppMap.get(packageName), packageManager);
        if (optionalAppItem.isPresent()) {
            AppItem newAppItem = optionalAppItem.get();
            newAppItem.setApplicationType(9);
            mediaAppMap.replace(packageName, newAppItem);
        }
    }

    public final void handleAppAdded(String packageName) {
    }

    public void handlePackageStatus(String packageName, int status) {
        // Guards against callbacks arriving before init has loaded the map and set packageManager.
        if (!initialized) {
            LogUtils.logInfo("MediaWhiteAppManager: ", "not init yet");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn("MediaWhiteAppManager: ", "handlePackageAdded, package name is null");
            return;
        }
        // Status 1 is routed to handleAppAdded, and statuses 2 and 3 both refresh the stored
        // entry. Any other status is ignored.
        switch (status) {
            case 1:
                handleAppAdded(packageName);
                return;
            case 3:
            case 2:
                refreshApp(packageName);
                return;
            default:
                return;
        }
    }

    public void init(Context context) {
        if (context == null) {
            LogUtils.logWarn("MediaWhiteAppManager: ", "init error, context is null");
            return;
        }
        // packageManager must be set before loading, because each createCommonAppItem call during
        // the load receives it.
        packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogUtils.logWarn("MediaWhiteAppManager: ", "init error, package manager is null");
            return;
        }
        // The list is loaded before the listener is registered and before initialized is set, so
        // callbacks only ever see a filled map.
        loadMediaAppWhiteList(context);
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        initialized = true;
    }

    public final void loadMediaAppWhiteList(Context context) {
        List<String> supportMediaList = MediaSupportAppManager.getInstance().getSupportedPackages();
        // If the list is empty or missing, the method returns, the map keeps its current contents,
        // and init still completes.
        if (CommonUtils.isListEmpty(supportMediaList)) {
            LogUtils.logWarn("MediaWhiteAppManager: ", "initMediaAppWhiteList, supportMediaList is empty");
            return;
        }
        // Each package is matched against AppDataManager's sorted list, and the first item with an
        // equal package name is used. If a package name appears twice in the supported list, put
        // keeps the item from the later pass.
        for (String packageName : supportMediaList) {
            Optional<AppItem> appItemOpt = AppDataManager.getInstance()
                    .getSortedAppList()
                    .stream()
                    .filter(appItem -> matchesPackage(packageName, appItem))
                    .findFirst();
            if (appItemOpt.isPresent()) {
                mediaAppMap.put(packageName, appItemOpt.get());
            } else {
                AppItem appItem = new AppItem();
                appItem.setPackageName(packageName);
                // Enabled packages get a built item marked as not supporting GaldeRa, with type 9
                // and a refreshed icon. If the builder returns empty, the package gets no map
                // entry at all.
                if (PackageUtil.getInstance(GaldeRaManager.getAppContext()).isPackageEnabled(packageName)) {
                    Optional<AppItem> optionalAppItem = GaldeRaSupportAppManager.getInstance()
                            .createCommonAppItem(appItem, packageManager);
                    if (optionalAppItem.isPresent()) {
                        AppItem newAppItem = optionalAppItem.get();
                        newAppItem.setSupportGaldeRa(false);
                        newAppItem.setApplicationType(9);
                        newAppItem.refreshIcon();
                        mediaAppMap.put(packageName, newAppItem);
                    }
                } else {
                    // Disabled packages still get an entry, but it holds only the package name and
                    // the cleared GaldeRa flag.
                    appItem.setSupportGaldeRa(false);
                    mediaAppMap.put(appItem.getPackageName(), appItem);
                }
            }
        }
    }

    /**
     * Acts on the static instance rather than on this object, then clears it. A later getInstance
     * therefore creates a new manager that needs init again.
     */
    public void destroy() {
        if(instance != null) {
            instance.release();
        }
        instance = null;
    }

    @Override
    public void onPackageAdded(String pkgName) {
        if (!mediaAppMap.containsKey(pkgName)) {
            return;
        }
        AppItem oldAppItem = mediaAppMap.get(pkgName);
        Optional<AppItem> optionalAppItem = GaldeRaSupportAppManager.getInstance()
                .createCommonAppItem(oldAppItem, packageManager);
        if (optionalAppItem.isPresent()) {
            AppItem newAppItem = optionalAppItem.get();
            newAppItem.setSupportGaldeRa(false);
            newAppItem.setApplicationType(9);
            newAppItem.refreshIcon();
            mediaAppMap.replace(pkgName, newAppItem);
        }
    }

    @Override
    public void onPackageRemoved(String pkgName) {
    }

    @Override
    public void onPackageDataCleared(String pkgName) {
    }

    @Override
    public void onPackageUpdated(String pkgName) {
    }
}
