/*
 * Builds the app lists shown to the user in one background pass started by init and keeps them in
 * shared, public lists. Apps come from two sources: intent queries made per app type, and entries
 * in the galdera_support_app.json config that are resolved against the package manager. On the
 * first load the shown list is seeded from every installed app; on later loads it is read back
 * from the app database and reconciled with what is installed now. The lists are filled in a fixed
 * order: clearPreviousListData empties them, the intent queries run before the json parse so the
 * parse can see which packages intents already found, and the velteLio XML settings are read last.
 * Listeners given to addCompletedListener are called when the pass ends, or at once if it has
 * already ended.
 */
package galdera.support;

import app.database.AppDataBaseManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.JsonObject;
import com.hihonor.android.app.PackageManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.database.OnAppDataLoadCallBack;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LanguageUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.config.ConfigManager;

import app.prefs.PrefManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.ui.common.CommonUtils;

import app.appmanager.data.AppDataManager;

/**
 * galdera supported app function
 *
 */
public class GaldeRaSupportAppManager implements ConfigurationStatusManager.ConfigurationCallback {
    private static final String LOG_TAG = "GaldeRaSupportAppMgr: ";

    /**
     * Read once, when the class loads, from the current server config. parseAppListFromJson
     * prefixes each json icon name with this value plus "appicon/", so an icon named "x.png"
     * becomes CONTENT_BASE_URL + "appicon/x.png".
     */
    public static final String CONTENT_BASE_URL =
            ConfigManager.getInstance().getCurrentServerConfig().getContentBaseUrl();

    /**
     * Built when the class loads. The app context from GaldeRaManager must already be available
     * before this class is first used.
     */
    public static final List<AppItem> DEFAULT_SUPPORT_APPS = Arrays.asList(
            new AppItem("StartVoiceAssistant",
                    "StartVoiceAssistantActivity",
                    ResourcesCompat.getDrawable(GaldeRaManager.getAppContext().getResources(),
                            R.drawable.yoyo_icon, null), 0),
            new AppItem("GoToDownloadMapPackage",
                    "GoToDownloadMapPackageActivity",
                    ResourcesCompat.getDrawable(GaldeRaManager.getAppContext().getResources(),
                            R.drawable.no_map_icon, null), 0),
            new AppItem("GoToDownloadMusicPackage",
                    "GoToDownloadMusicPackageActivity",
                    ResourcesCompat.getDrawable(GaldeRaManager.getAppContext().getResources(),
                            R.drawable.no_music_icon, null), 0),
            new AppItem("BackToCarPackage",
                    "BackToCarActivity",
                    ResourcesCompat.getDrawable(GaldeRaManager.getAppContext().getResources(),
                            R.drawable.ic_quit, null), 0),
            new AppItem("StartCarSettingPackage",
                    "StartCarSettingActivity",
                    CommonUtils.getAppIcon("com.android.settings"), 0),
            new AppItem("com.hihonor.auto.app_folder",
                    "StartAddMoreAppActivity",
                    ResourcesCompat.getDrawable(GaldeRaManager.getAppContext().getResources(),
                            R.drawable.add_more_apps, null), 0));

    // display order of the app types
    public static final ArrayList<Integer> APP_TYPE_ODER = new ArrayList<>(List.of(
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9
    ));

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * does once, so the shared instance is built lazily on the first getInstance call. Creating it
     * also loads the outer class, whose static DEFAULT_SUPPORT_APPS needs the app context.
     */
    public static final class SingletonHolder {
        public static final GaldeRaSupportAppManager INSTANCE = new GaldeRaSupportAppManager();

        public static GaldeRaSupportAppManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Set to true only inside notifyAppListInitCompleted, under the instance lock, once no
     * listeners are queued. addCompletedListener reads it under the same lock to choose between
     * queueing a listener and calling it directly.
     */
    public boolean appListInitCompleted;

    // intent apps plus json support apps not found by intent
    public List<AppItem> availableAppList = new CopyOnWriteArrayList<>();

    // json supportItem list
    public List<AppItem> supportAppList = new CopyOnWriteArrayList<>();

    // intent supportItem list
    public List<AppItem> intentAppList = new CopyOnWriteArrayList<>();

    // install supportItem list
    public List<AppItem> installedAppList = new CopyOnWriteArrayList<>();

    // addToshow supportItem list
    public List<AppItem> addToShowAppList = new CopyOnWriteArrayList<>();


    /**
     * Installed apps whose package is not in addToShowAppList. It is rebuilt by
     * collectNotAddedApps, which classifyApps calls only on loads after the first.
     */
    public List<AppItem> notAddedAppList = new CopyOnWriteArrayList<>();

    // json need update supportItem list
    public List<AppItem> needUpdateAppList = new CopyOnWriteArrayList<>();

    // json need download supportItem list
    public List<AppItem> needDownloadAppList = new CopyOnWriteArrayList<>();

    // json reserved supportItem list
    public List<AppItem> reservedAppList = new CopyOnWriteArrayList<>();

    // top supportItem list
    public List<AppItem> priorityAppList = new CopyOnWriteArrayList<>();

    // used to notify velteLio setting update
    public List<AppItem> velteLioAppList = new CopyOnWriteArrayList<>();

    // template app list
    public List<AppItem> templateAppList = new CopyOnWriteArrayList<>();

    public List<AppItem> pendingAppList = new CopyOnWriteArrayList<>();

    // default virtual apps by package name
    public Map<String, AppItem> virtualAppMap = new ConcurrentHashMap<>();

    // Packages need to be restored for mobile phone
    public List<String> recoverPackageNames = new CopyOnWriteArrayList<>();

    // packages left out of the json support list
    public List<String> blockedPackageNames = new CopyOnWriteArrayList<>();

    /**
     * A plain ArrayList that is only touched inside synchronized(this) blocks in
     * addCompletedListener and notifyAppListInitCompleted. It holds the listeners registered
     * before the load pass ends and is emptied as they are notified.
     */
    public List<OnAppDataLoadCallBack> completionListeners = new ArrayList<>(5);

    /**
     * Built from the GaldeRaManager app context at field initialization; init creates it from its
     * own context argument only when this field is null.
     */
    public PackageUtil packageUtil = PackageUtil.getInstance(GaldeRaManager.getAppContext());

    /**
     * Registers each default virtual app under its package name so that isVirtualApp and
     * getVirtualAppItem can find it. It then registers this instance for configuration changes, so
     * onLocaleChanged runs when the locale changes.
     */
    public GaldeRaSupportAppManager() {
        DEFAULT_SUPPORT_APPS.forEach(appItem -> addVirtualApp(appItem));

        // listen for configuration changes such as the locale
        ConfigurationStatusManager.getInstance().addCallback(this);
    }

    /**
     * get single instance
     *
     * @return instance object
     */
    public static GaldeRaSupportAppManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * load and classify the app lists, then notify the listeners
     *
     * @param context context
     */
    private void initAppLists(Context context) {
        // The order matters. loadAllSupportApps fills installedAppList, which classifyApps copies
        // or reconciles. The recover list is loaded after that, and listeners are notified last,
        // so they only run once every list is filled.
        loadAllSupportApps(context);
        classifyApps(context);
        loadRecoverAppList(context);
        notifyAppListInitCompleted();
    }

    /**
     * Add a default virtual app to the virtual app map
     *
     * @param appItem app entity class
     */
    private void addVirtualApp(AppItem appItem) {
        // Keyed by package name, so a later item with the same package name replaces the earlier
        // one.
        virtualAppMap.put(appItem.getPackageName(), appItem);
    }

    /**
     * Load all supported app lists
     * support app, download list, support list,
     * install list, top list, magic window list
     *
     * @param context context
     */
    public void loadAllSupportApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // This returns before clearPreviousListData runs, so when there is no package manager
        // every list keeps its previous contents.
        if (packageManager == null) {
            LogUtil.logWarn(LOG_TAG, "loadAllSupportApps error, packageManager is null");
            return;
        }
        // The lists are emptied first so a repeated load does not duplicate entries.
        // addToShowAppList, notAddedAppList, virtualAppMap and recoverPackageNames are not cleared
        // here.
        clearPreviousListData();
        // Must run before the json parse, because parseAppListFromJson skips any package in
        // blockedPackageNames.
        loadIawareVersionFilter();
        // Intent apps are loaded before the json entries because parseAppListFromJson uses
        // intentAppList to decide whether a resolved json app is new or already installed through
        // an intent.
        loadAppsFromIntents();
        loadSupportAppsFromRes(context, packageManager);
        // availableAppList gets every intent app first, then the json entries whose package no
        // intent app has. Example: intents find A and B and the json lists B and C, so the result
        // is A, B, C, with B taken from the intent list.
        availableAppList.addAll(intentAppList);
        // Runs after the parse because the json icon names only gain the CONTENT_BASE_URL prefix
        // there; the prefixed value is what gets copied to the intent apps.
        matchIconsFromSupport();
        availableAppList.addAll(supportAppList.stream()
                .filter(this::isNotInIntentList)
                .collect(Collectors.toList()));
        // Must follow the filling of availableAppList, since reserved apps are picked from it.
        collectReservedApps();
        updateAppItemsStatus(installedAppList);
        // priorityAppList already holds the json entries flagged as top. Each installed item
        // flagged as top replaces the entry with the same package at the same index, so the order
        // from the json is kept. Top items whose package is not in priorityAppList are dropped.
        List<AppItem> topApps = installedAppList.stream()
                .filter(AppItem::isTopApp)
                .collect(Collectors.toList());
        topApps.forEach(this::replaceInPriorityList);
        // Runs last because it only updates items that the parse already put into
        // velteLioAppList.
        loadVelteLioSettings();
    }

    /**
     * copy the icon urls of the json support apps to the matching intent apps
     */
    public final void matchIconsFromSupport() {
        // For each json entry, only the first intent item with the same package gets its icon
        // value. Json entries with no matching intent item change nothing.
        for (AppItem supportApp : supportAppList) {
            for (AppItem intentApp : intentAppList) {
                if (supportApp.getPackageName().equals(intentApp.getPackageName())) {
                    intentApp.setDefaultAppIcon(supportApp.getDefaultAppIcon());
                    break;
                }
            }
        }
    }

    private boolean isNotInIntentList(AppItem app) {
        return !containsAppItem(app, intentAppList);
    }

    /**
     * Removing and re-adding at the same index swaps the element while keeping its position. An
     * index of -1 leaves the list unchanged.
     */
    private void replaceInPriorityList(AppItem app) {
        int index = indexOfAppItem(app, priorityAppList);
        if (index != -1) {
            priorityAppList.remove(index);
            priorityAppList.add(index, app);
        }
    }

    /**
     * Load the blocked package names, cleared when the iaware appmng version is above 120
     */
    public final void loadIawareVersionFilter() {
        // The list starts from the media manager's supported packages. Only the last
        // comma-separated part of the system property is read, with "120,120" as the default.
        // Example: "100,130" gives "130", and 130 > 120 clears the list so nothing is blocked.
        // Example: "," splits to an empty array, so index is -1 and the list is kept. A part that
        // does not parse falls back to 120, which also keeps the list.
        blockedPackageNames.clear();
        blockedPackageNames.addAll(MediaSupportAppManager.getInstance().getSupportedPackages());
        String packageVersion = SystemPropertiesEx.get("sys.iaware.appmng.version", "120,120");
        if (TextUtils.isEmpty(packageVersion)) {
            LogUtil.logWarn(LOG_TAG, "iaware appmng version empty");
            return;
        }
        final String versionSplit = ",";
        String[] versionsString = packageVersion.split(versionSplit);
        int index = versionsString.length - 1;
        if (index >= 0) {
            String releaseVersionStr = versionsString[index];
            if (!TextUtils.isEmpty(releaseVersionStr)) {
                int whiteListVersion = StringUtils.parseIntOrDefault(releaseVersionStr, 120);
                LogUtil.logInfo(LOG_TAG, "iaware appmng version = " + whiteListVersion);
                if (whiteListVersion > 120) {
                    blockedPackageNames.clear();
                }
            }
        }
    }

    /**
     * loadAppList from json file
     *
     * @param context context
     * @param packageManager packagemanager
     */
    public final void loadSupportAppsFromRes(Context context, PackageManager packageManager) {
        LogUtil.logInfo(LOG_TAG, "loadAppsFromRes start...");
        // When the config cannot be read or is empty, the method returns with supportAppList,
        // needUpdateAppList and needDownloadAppList left empty after the earlier clear.
        String jsonStr = ConfigUtil.loadConfig(context, "galdera_support_app.json");
        if (TextUtils.isEmpty(jsonStr)) {
            LogUtil.logWarn(LOG_TAG, "loadSupportApps fail, data is null");
            return;
        }

        // The entries are parsed only when the text is a valid JSON object; otherwise nothing is
        // added and the loops below log nothing.
        GsonUtil.parseJsonObject(jsonStr)
                .ifPresent(jsonObject -> parseSupportApps(context, packageManager, jsonObject));
        for (AppItem appItem : needUpdateAppList) {
            LogUtil.logInfo(LOG_TAG, "mNeedToUpdateAppList, appItem: " + appItem);
        }
        for (AppItem appItem : needDownloadAppList) {
            LogUtil.logInfo(LOG_TAG, "mNeedToDownloadAppList, appItem: " + appItem);
        }
    }

    private void parseSupportApps(Context context, PackageManager packageManager, JsonObject jsonObject) {
        parseAppListFromJson(context, jsonObject, packageManager);
    }

    /**
     * analysis json file
     *
     * @param context context
     * @param jsonObj jsonObject
     * @param pm PackageManager
     */
    public final void parseAppListFromJson(Context context, JsonObject jsonObj, PackageManager pm) {
        // Each json entry is filtered, then either sent to the download list or resolved to a live
        // AppItem. The json entry stays in supportAppList, while the resolved item is what goes
        // into installedAppList, velteLioAppList and templateAppList. Several flags are written to
        // both objects so that they stay in step.
        List<AppItem> list = GsonUtil.parseList(jsonObj, "support_app_list", AppItem.class);
        for (AppItem appItem : list) {
            if (appItem == null || TextUtils.isEmpty(appItem.getPackageName())) {
                LogUtil.logWarn(LOG_TAG, "setWhiteListSupportAppList, item is null");
                continue;
            }
            // Blocked packages are left out of supportAppList entirely, and so out of
            // availableAppList as well.
            if (blockedPackageNames.contains(appItem.getPackageName())) {
                continue;
            }
            // Runs before the install checks, so every json entry kept in supportAppList,
            // including those needing download, carries the full icon URL.
            appItem.setDefaultAppIcon(CONTENT_BASE_URL + "appicon/" + appItem.getDefaultAppIcon());
            supportAppList.add(appItem);
            if (appItem.isTopApp()) {
                priorityAppList.add(appItem);
            }
            // A package that is disabled or not installed is marked for download and never
            // resolved. It is not added to installedAppList.
            if (!packageUtil.isPackageEnabled(appItem.getPackageName())) {
                appItem.setInstalled(false);
                appItem.setEditType(AppItem.EditType.APP_TYPE_NEED_DOWNLOAD);
                needDownloadAppList.add(appItem);
                continue;
            }
            // An enabled package that cannot be resolved also goes to the download list, for
            // example any entry of application type 0. Unlike the branch above, its installed flag
            // and edit type are not changed.
            Optional<AppItem> appItemOpt = createAppItemByType(appItem, pm);
            if (!appItemOpt.isPresent()) {
                needDownloadAppList.add(appItem);
                continue;
            }
            AppItem item = appItemOpt.get();
            // Extra fields from the json entry are copied onto the resolved item, and the
            // installed version name is copied back onto the json entry.
            item.copyExtrasFrom(appItem);
            appItem.setVersionName(item.getVersionName());
            if (appItem.isSupportVelteLio()) {
                velteLioAppList.add(item);
            }
            if (appItem.isShowInTemplate()) {
                templateAppList.add(item);
            }
            // True when the intent queries already created an installed item for this package.
            boolean itemExistInIntentAppList = containsAppItem(item, intentAppList);
            // An item that needs an update and did not come from an intent is marked NEED_UPDATE
            // on both objects. Otherwise support is judged by version code. Example: versionCode
            // 300 with min 250 is supported; 200 is not, so the item joins needUpdateAppList but
            // keeps its edit type.
            if (item.isNeedUpdate() && !itemExistInIntentAppList) {
                item.setSupportCarVersion(false);
                appItem.setSupportCarVersion(false);
                item.setEditType(AppItem.EditType.APP_TYPE_NEED_UPDATE);
                appItem.setEditType(AppItem.EditType.APP_TYPE_NEED_UPDATE);
                needUpdateAppList.add(item);
            } else {
                long versionCode = packageUtil.getLongVersionCode(item.getPackageName());
                LogUtil.logInfo(LOG_TAG, "pkg: " + item.getPackageName()
                        + " vercode: " + versionCode + " minSupportVer: " + item.getMinSupportVersion()
                        + " itemExistInIntentAppList: " + itemExistInIntentAppList);
                item.setSupportCarVersion(versionCode >= item.getMinSupportVersion());
                appItem.setSupportCarVersion(versionCode >= item.getMinSupportVersion());
                if (!item.isSupportCarVersion()) {
                    needUpdateAppList.add(item);
                }
            }
            item.setInstalled(true);
            appItem.setInstalled(true);
            // Items new to this pass are added to installedAppList. For an intent-found package,
            // the existing intent item stays in the list, and copyOrder gives it the priority of
            // the resolved item.
            if (!itemExistInIntentAppList) {
                installedAppList.add(item);
            } else {
                findAppItemByPackageName(item.getPackageName(), installedAppList)
                        .ifPresent(oldItem -> copyOrder(item, oldItem));
            }
        }
    }

    /**
     * load magic settings
     */
    public final void loadVelteLioSettings() {
        // The copy under the app files directory is read when present; otherwise the bundled asset
        // with the same file name is used. Each <setting> tag whose name matches a velteLio app
        // sets that app's magic switch. Only the exact attribute value "true" turns the switch on;
        // any other value, or a missing attribute, turns it off.
        File settingFile = new File(GaldeRaManager.getAppContext().getFilesDir()
                + "/settings/config/magic_window_setting_config.xml");
        InputStream is = null;
        try {
            if (settingFile.exists()) {
                is = Files.newInputStream(settingFile.toPath());
            } else {
                is = GaldeRaManager.getAppContext().getAssets().open("magic_window_setting_config.xml");
            }
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, null);
            // The loop starts from the first event after the start of the document and walks the
            // events until END_DOCUMENT.
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("setting".equals(parser.getName())) {
                            String pkgName = parser.getAttributeValue(null, "name");
                            if (TextUtils.isEmpty(pkgName)) {
                                // This break only leaves the switch, so parsing goes on with the
                                // next event.
                                break;
                            }
                            // findVelteLioAppItem never returns null. For an unmatched name it
                            // returns a new AppItem that is not an element of velteLioAppList.
                            AppItem item = findVelteLioAppItem(pkgName);
                            if (item != null && item.isSupportVelteLio()) {
                                boolean enabled =
                                        ("true".equals(parser.getAttributeValue(null, "hwMagicWinEnabled")));
                                item.setMagicSwitchOn(enabled);
                                // The found item is already the list element, so the replacement
                                // puts the same object back at the same index.
                                replaceAppItemInList(item, velteLioAppList);
                            }
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtil.logError(LOG_TAG, "loadVelteLioSettingList fail XmlPullParserException");
        } catch (IOException e) {
            LogUtil.logError(LOG_TAG, "loadVelteLioSettingList fail IOException");
        } finally {
            // The stream is closed on every path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.logError(LOG_TAG, " close got an exception");
                }
            }
        }
    }

    /**
     * A null or empty list is a no-op. Otherwise each item's own updateStatus runs in list order.
     */
    public final void updateAppItemsStatus(List<AppItem> appItems) {
        if (appItems == null || appItems.isEmpty()) {
            return;
        }
        appItems.forEach(AppItem::updateStatus);
    }

    /**
     * Routes by application type. Type 0 always gives empty; 1 builds the contact item; 2 builds
     * the map item; 3 to 5 build a template media item when flagged as template and a common item
     * otherwise; every other type builds a common item.
     */
    public final Optional<AppItem> createAppItemByType(AppItem appItem, PackageManager pm) {
        switch (appItem.getApplicationType()) {
            case 0 :
                return Optional.empty();
            case 1 :
                return createContactAppItem(appItem);
            case 2 :
                return createMapAppItem(appItem);
            case 3 :
            case 4 :
            case 5 :
                return appItem.isTemplateApp()
                        ? createTemplateMediaAppItem(appItem)
                        : createCommonAppItem(appItem, pm);
            default :
                return createCommonAppItem(appItem, pm);
        }
    }

    /**
     * createCommonAppItem
     *
     * @param appItem appItem
     * @param pm PackageManager
     * @return supportItem entity
     */
    public Optional<AppItem> createCommonAppItem(AppItem appItem, PackageManager pm) {
        // Builds a MAIN/LAUNCHER intent restricted to the package. When the json gives an activity
        // name, the intent targets that exact component instead. The flags passed to
        // resolveActivity are fixed.
        if (appItem == null || pm == null) {
            LogUtil.logWarn(LOG_TAG, "createCommonAppItem, appItem or pm is null");
            return Optional.empty();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(appItem.getPackageName());
        if (!TextUtils.isEmpty(appItem.getActivityName())) {
            intent.setComponent(new ComponentName(appItem.getPackageName(), appItem.getActivityName()));
        }
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 786560);
        if (resolveInfo == null) {
            LogUtil.logWarn(LOG_TAG, "createCommonAppItem, resolveInfo is null, item: " + appItem);
            return Optional.empty();
        }
        // The new item takes its label and icon from the resolved activity, and its type and
        // template flag from the json entry. The version name is read for the json package name.
        AppItem item = new AppItem(resolveInfo, packageUtil.getActivityLabel(resolveInfo),
                packageUtil.getActivityIcon(resolveInfo), appItem.getApplicationType(),
                packageUtil.getVersionName(appItem.getPackageName()), appItem.isTemplateApp());
        return Optional.of(item);
    }

    public final Optional<AppItem> createContactAppItem(AppItem appItem) {
        // The json activity name is ignored here. The contact activity of the fixed contacts
        // package is resolved and then redirected; getContactAppName and getContactIcon repeat
        // that same resolution to supply the label and icon.
        ResolveInfo resolveInfo = packageUtil
                .resolveContactActivity("com.hihonor.contacts");
        resolveInfo = packageUtil.redirectToDialtacts(resolveInfo);
        if (resolveInfo == null) {
            LogUtil.logWarn(LOG_TAG, "createContactAppItem, resolveInfo is null, item: " + appItem);
            return Optional.empty();
        }
        AppItem item = new AppItem(resolveInfo, getContactAppName(),
                getContactIcon(), appItem.getApplicationType(),
                packageUtil.getVersionName(appItem.getPackageName()), appItem.isTemplateApp());
        return Optional.of(item);
    }

    /**
     * Only two fixed package names map to a specific activity. Every other map package passes an
     * empty activity name to resolveLauncherActivity.
     */
    public final Optional<AppItem> createMapAppItem(AppItem appItem) {
        final String packageName = appItem.getPackageName();
        String activityName = "";
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
            activityName = "com.baidu.hicar.HiCarMapsActivity";
        } else if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
            activityName = "com.autonavi.map.activity.UcarMapActivity";
        }
        ResolveInfo resolveInfo = packageUtil.resolveLauncherActivity(packageName, activityName);
        if (resolveInfo == null) {
            LogUtil.logWarn(LOG_TAG, "createMapAppItem, resolveInfo is null, item: " + appItem);
            return Optional.empty();
        }
        AppItem item = new AppItem(resolveInfo, packageUtil.getActivityLabel(resolveInfo),
                packageUtil.getActivityIcon(resolveInfo), appItem.getApplicationType(),
                packageUtil.getVersionName(appItem.getPackageName()), appItem.isTemplateApp());
        return Optional.of(item);
    }

    /**
     * Resolves the activity named in the json entry as it stands, without any package-specific
     * mapping.
     */
    public final Optional<AppItem> createTemplateMediaAppItem(AppItem appItem) {
        ResolveInfo resolveInfo = packageUtil
                .resolveLauncherActivity(appItem.getPackageName(), appItem.getActivityName());
        if (resolveInfo == null) {
            LogUtil.logWarn(LOG_TAG, "createTemplateMediaAppItem, resolveInfo is null, item: " + appItem);
            return Optional.empty();
        }
        AppItem item = new AppItem(resolveInfo, packageUtil.getActivityLabel(resolveInfo),
                packageUtil.getActivityIcon(resolveInfo), appItem.getApplicationType(),
                packageUtil.getVersionName(appItem.getPackageName()), appItem.isTemplateApp());
        return Optional.of(item);
    }

    /**
     * Returns null rather than an empty list when nothing is shown, so callers must check for
     * null. The names follow the order of addToShowAppList.
     */
    @Nullable
    public List<String> getAddToShowPackageNameList() {
        if (addToShowAppList == null || addToShowAppList.isEmpty()) {
            LogUtil.logInfo(LOG_TAG, "getAddToShowPackageNameList invalid list return");
            return null;
        }
        List<String> packageList = new ArrayList<>();
        for (AppItem appItem : addToShowAppList) {
            packageList.add(appItem.getPackageName());
        }
        return packageList;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change this shared state. The
     * plain getters below behave the same way.
     */
    public List<AppItem> getInstalledAppList() {
        return installedAppList;
    }

    public List<AppItem> getVelteLioAppList() {
        return velteLioAppList;
    }

    public List<AppItem> getTemplateAppList() {
        return templateAppList;
    }

    public List<AppItem> getTopAppList() {
        return priorityAppList;
    }

    public List<AppItem> getAvailableAppList() {
        return availableAppList;
    }

    public List<AppItem> getAddToShowList() {
        return addToShowAppList;
    }

    public List<AppItem> getNotAddedAppList() {
        return notAddedAppList;
    }

    /**
     * Returns a new list holding the installed items of type 2; getContactAppList below does the
     * same for type 1.
     */
    public List<AppItem> getMapAppList() {
        return getAppListByType(2);
    }

    public List<AppItem> getContactAppList() {
        return getAppListByType(1);
    }

    /**
     * collectNotAddedApps
     */
    public final void collectNotAddedApps() {
        // The not-shown items are computed before the clear, so notAddedAppList is emptied and
        // refilled in two separate steps.
        List<AppItem> notAddedApps = installedAppList.stream()
                .filter(this::isNotInAddToShowList)
                .collect(Collectors.toList());
        notAddedAppList.clear();
        notAddedAppList.addAll(notAddedApps);
    }

    /**
     * collectReservedApps
     */
    public final void collectReservedApps() {
        // Appends without clearing first; repeated loads rely on clearPreviousListData having
        // emptied reservedAppList.
        reservedAppList.addAll(availableAppList.stream()
                .filter(AppItem::isUnRemovable)
                .collect(Collectors.toList()));
    }

    private boolean isNotInAddToShowList(AppItem app) {
        return !containsAppItem(app, addToShowAppList);
    }

    /**
     * find index of package
     *
     * @param appItem     appItem
     * @param targetItems target item list
     * @return index of item
     */
    public int indexOfAppItem(AppItem appItem, List<AppItem> targetItems) {
        // A null item gives -1 without searching.
        return appItem == null ? -1 : indexOfPackage(appItem.getPackageName(), targetItems);
    }

    /**
     * index Of Package
     *
     * @param packageName packageName
     * @param targetItems target item list
     * @return index of item
     */
    public int indexOfPackage(String packageName, List<AppItem> targetItems) {
        // Returns -1 for an empty name or empty list. Otherwise the first element with the same
        // package is found, and its position comes from targetItems.indexOf, which relies on
        // AppItem's equals. Example: for packages [a, b, c], looking up b gives 1.
        return TextUtils.isEmpty(packageName) || CommonUtils.isListEmpty(targetItems)
                ? -1
                : targetItems.stream()
                .filter(targetItem -> isPackageInList(packageName,targetItem))
                .findFirst()
                .map(targetItems::indexOf)
                .orElse(-1);
    }

    /**
     * replace the item with the same package name in the list
     *
     * @param appItem     appItem
     * @param targetItems target item list
     */
    public void replaceAppItemInList(AppItem appItem, List<AppItem> targetItems) {
        // Replaces only the first element with the same package, at the same index. When no
        // element matches, the list is left unchanged and a warning is logged.
        if (appItem == null || TextUtils.isEmpty(appItem.getPackageName())) {
            LogUtil.logWarn(LOG_TAG, "replaceAppItemInList, appItem is null: " + appItem);
            return;
        }
        if (targetItems == null || targetItems.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "replaceAppItemInList, list is null");
            return;
        }
        int index = -1;
        for (int i = 0; i < targetItems.size(); i++) {
            if (TextUtils.equals(targetItems.get(i).getPackageName(), appItem.getPackageName())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            targetItems.remove(index);
            targetItems.add(index, appItem);
        } else {
            LogUtil.logWarn(LOG_TAG, "replaceAppItemInList, appItem not in list");
        }
    }

    /**
     * Never returns null. An empty name or an unknown package gives a new blank AppItem, so
     * callers cannot detect a miss by checking for null.
     */
    public AppItem getVirtualAppItem(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.logWarn(LOG_TAG, "getVirtualAppItem error, packageName is null");
            return new AppItem();
        }
        AppItem appItem = virtualAppMap.get(pkgName);
        if (appItem == null) {
            LogUtil.logWarn(LOG_TAG, "getVirtualAppItem fail, packageName: " + pkgName);
            appItem = new AppItem();
        }
        return appItem;
    }

    /**
     * The list is cleared, then each path in the scan-install list is read as an APK archive and
     * its package name is kept. Any exception stops the loop, but names collected before it remain
     * in the list.
     */
    public void loadRecoverAppList(Context context) {
        if (context == null) {
            LogUtil.logWarn(LOG_TAG, "loadRecoverAppList, context is null");
            return;
        }
        recoverPackageNames.clear();
        PackageManager pm = context.getPackageManager();
        try {
            List<String> appList = PackageManagerEx.getScanInstallList();
            for (String apkPath : appList) {
                PackageInfo packageInfo =
                        pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
                    recoverPackageNames.add(packageInfo.packageName);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG, "loadRecoverAppList happen exception, ex: " + e.getMessage());
        }
    }

    /**
     * get the package names of the scan install list
     *
     * @return package names
     */
    public List<String> getRecoverPackageNames() {
        return recoverPackageNames;
    }

    /**
     * set flag which magic window set to true or false
     *
     * @param enabled enabled
     * @param appItem          appItem
     * @return is success
     */
    public boolean setVelteLioEnabled(boolean enabled, AppItem appItem) {
        // Returns true for any non-null item, even when no element of velteLioAppList has its
        // package, in which case only the item's own flag changes.
        if (appItem == null) {
            return false;
        }
        appItem.setMagicSwitchOn(enabled);
        replaceAppItemInList(appItem, velteLioAppList);
        return true;
    }

    /**
     * find supportItem velteLio appItem from the magic window app list
     *
     * @param pkgName packageName
     * @return AppItem supportItem appItem
     */
    public AppItem findVelteLioAppItem(String pkgName) {
        // Returns the first velteLio app with this package name. An empty name or no match gives a
        // new blank AppItem rather than null.
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.logWarn(LOG_TAG, "getSupportVelteLioAppItem error, packageName is null");
            return new AppItem();
        }
        return velteLioAppList.stream()
                .filter(item -> isVelteLioPackage(pkgName, item))
                .findFirst()
                .orElseGet(AppItem::new);
    }

    public static boolean isVelteLioPackage(String packageName, AppItem item) {
        return TextUtils.equals(item.getPackageName(), packageName);
    }

    /**
     * The load runs on the compute executor, so init returns before the lists are filled; use
     * addCompletedListener to run code once they are ready. A null context does nothing.
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.logWarn(LOG_TAG, "init error, context is null");
            return;
        }
        if (packageUtil == null) {
            packageUtil = PackageUtil.getInstance(context);
        }
        AppExecutors.getInstance().executeCompute(() -> initAppLists(context));
    }

    /**
     * Looks only at the json entries in supportAppList, not at intent-only apps. It returns "" for
     * an empty name or an unknown package.
     */
    public String getApplicationName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.logWarn(LOG_TAG, "getApplicationName, package name is null");
            return "";
        }
        Optional<AppItem> itemOpt = supportAppList.stream()
                .filter(item -> hasPackageName(pkgName, item))
                .findFirst();
        if (!itemOpt.isPresent()) {
            LogUtil.logWarn(LOG_TAG, "getApplicationName, unKnown app: " + pkgName);
            return "";
        }
        return itemOpt.get().getAppName();
    }

    public boolean isVirtualApp(String packageName) {
        return virtualAppMap.containsKey(packageName);
    }

    /**
     * Only installed items refresh their labels; the other lists keep the labels they already
     * have.
     */
    @Override
    public void onLocaleChanged() {
        LogUtil.logInfo(LOG_TAG, "onLocaleChanged");
        if (!installedAppList.isEmpty()) {
            installedAppList.forEach(AppItem::refreshLabel);
        }
    }

    /**
     * Reading the flag and queueing happen under the same lock that notifyAppListInitCompleted
     * uses to set the flag when its queue is empty. So a listener is either queued in time to be
     * drained or sees the flag as true. The direct call runs outside the lock, on the caller's
     * thread.
     */
    public void addCompletedListener(OnAppDataLoadCallBack listener) {
        if (listener == null) {
            return;
        }
        LogUtil.logInfo(LOG_TAG, "addCompletedListener mIsAppListInitCompleted: "
                + appListInitCompleted);
        boolean completed;
        synchronized (this) {
            completed = appListInitCompleted;
            if (!completed) {
                completionListeners.add(listener);
            }
        }
        if (completed) {
            listener.onAppListInitCompleted();
        }
    }

    /**
     * On the first load the flag is cleared, every installed app is shown, sorted, and saved to
     * the database; notAddedAppList is not rebuilt in this branch. On later loads the saved list
     * is reconciled with the installed apps, and the not-added list is rebuilt.
     */
    public void classifyApps(Context context) {
        if (PrefManager.getBooleanPref(context, PrefType.PREF_GALDERA_FIRST_LOAD)) {
            LogUtil.logInfo(LOG_TAG, "classifyApps, the first time to load app list");
            PrefManager.putBooleanPref(context, PrefType.PREF_GALDERA_FIRST_LOAD, false);
            addToShowAppList.addAll(installedAppList);
            // sortByTypeAndName returns a new list, so this replaces the field reference. A list
            // obtained earlier from getAddToShowList is no longer updated, and apps whose type is
            // not in APP_TYPE_ODER are dropped.
            addToShowAppList = sortByTypeAndName(addToShowAppList);
            AppDataBaseManager.addItems(context, addToShowAppList);
        } else {
            List<AppItem> addToShowList = AppDataBaseManager.getAddedApps(context);
            updateAppOrder(context, addToShowList);
            collectNotAddedApps();
        }
    }

    /**
     * Reads the package-name set stored under "sp_unshow_app_list". When no set is stored, no app
     * counts as hidden.
     */
    public final boolean isHiddenApp(Context context, AppItem addedApp) {
        if (addedApp == null || TextUtils.isEmpty(addedApp.getPackageName())) {
            return false;
        }
        Set<String> unshowSet = PrefManager.getStringSetPref(context,
                "sp_unshow_app_list", null);
        return (unshowSet != null && unshowSet.contains(addedApp.getPackageName()));
    }

    /**
     * False for a null item or an empty list; otherwise true when any element has the same package
     * name.
     */
    public boolean containsAppItem(AppItem appItem, List<AppItem> targetItems) {
        if (appItem == null || CommonUtils.isListEmpty(targetItems)) {
            return false;
        }
        return targetItems.stream().anyMatch(targetItem -> equalsByPackage(appItem, targetItem));
    }

    public boolean containsPackage(String packageName, List<AppItem> targetItems) {
        if (TextUtils.isEmpty(packageName) || CommonUtils.isListEmpty(targetItems)) {
            return false;
        }
        return targetItems.stream().anyMatch(targetItem -> matchesPackage(packageName, targetItem));
    }

    /**
     * The saved list is appended to addToShowAppList. Each saved app that is no longer installed
     * is deleted from the database and the unshow prefs, and removed from the list. Each saved app
     * that is still installed is swapped for its fresh installed item, which keeps the saved
     * priority. Installed apps not yet shown and not hidden are then appended, saved to the
     * database, and given priority equal to the current list size, so with 5 shown the next one
     * gets 5. The list is reordered only when something was removed or added.
     */
    public final void updateAppOrder(Context context, List<AppItem> addToShowList) {
        boolean isNeedReOrder;
        addToShowAppList.addAll(addToShowList);
        isNeedReOrder = false;
        for (AppItem addedApp : addToShowList) {
            if (!containsAppItem(addedApp, installedAppList)) {
                AppDataBaseManager.deleteItem(context, addedApp);
                removeAppItemFromList(addedApp, addToShowAppList);
                AppDataManager.getInstance().removeFromUnshowPrefs(addedApp);
                isNeedReOrder = true;
                continue;
            }
            // The saved entry is removed and the fresh item is appended, so reconciled items move
            // to the end in the order of the saved list while keeping their saved priority.
            findAppItemByPackageName(addedApp.getPackageName(), installedAppList)
                    .ifPresent(newItem -> addToShowListWithOrder(addedApp, newItem));
        }
        for (AppItem tmpApp : installedAppList) {
            if (containsAppItem(tmpApp, addToShowAppList)) {
                continue;
            }
            if (isHiddenApp(context, tmpApp)) {
                continue;
            }
            tmpApp.setPriority(addToShowAppList.size());
            addToShowAppList.add(tmpApp);
            AppDataBaseManager.addItem(context, tmpApp);
            isNeedReOrder = true;
        }
        LogUtil.logInfo(LOG_TAG, "isNeedReOrder: " + isNeedReOrder);
        if (isNeedReOrder) {
            AppDataManager.getInstance().reOrderAppList(context, addToShowAppList);
        }
    }

    /**
     * These package comparisons use TextUtils.equals, which treats two null package names as
     * equal, so two items without a package match each other.
     */
    public static boolean equalsByPackage(AppItem item, AppItem appItem) {
        return TextUtils.equals(item.getPackageName(), appItem.getPackageName());
    }

    public static boolean matchesPackage(String targetPkgName, AppItem it) {
        return TextUtils.equals(it.getPackageName(), targetPkgName);
    }

    public static boolean hasAppType(int type, AppItem item) {
        return item.getApplicationType() == type;
    }

    public static boolean matchesPackageName(String pkgName, AppItem item) {
        return TextUtils.equals(pkgName, item.getPackageName());
    }

    public static boolean hasPackageName(String pkgName, AppItem item) {
        return TextUtils.equals(pkgName, item.getPackageName());
    }

    public static boolean equalsByPackageSwapped(AppItem ai, AppItem it) {
        return TextUtils.equals(it.getPackageName(), ai.getPackageName());
    }

    public static boolean isMapPackage(String packageName, AppItem item) {
        return TextUtils.equals(item.getPackageName(), packageName);
    }

    public static boolean isPackageInList(String pkgName, AppItem appItem) {
        return TextUtils.equals(pkgName, appItem.getPackageName());
    }

    public static boolean isMediaPackage(String packageName, AppItem item) {
        return TextUtils.equals(item.getPackageName(), packageName);
    }

    public static boolean isMediaAppPackage(String packageName, AppItem item) {
        return TextUtils.equals(item.getPackageName(), packageName);
    }

    public static boolean isTemplateMediaPackage(String packageName, AppItem item) {
        // Unlike the other predicates, this one also requires the template flag.
        return TextUtils.equals(item.getPackageName(), packageName) && item.isTemplateApp();
    }

    /**
     * Unboxes the Integer type, so a null type throws NullPointerException.
     */
    public static boolean isOfType(Integer type, AppItem appItem) {
        return appItem.getApplicationType() == type.intValue();
    }

    /**
     * Moves the priority from the saved entry to the fresh item, then swaps the saved entry for
     * the fresh item by removing the old package match and appending the new item.
     */
    private void addToShowListWithOrder(AppItem appItem, AppItem list) {
        list.setPriority(appItem.getPriority());
        removeAppItemFromList(appItem, addToShowAppList);
        addToShowAppList.add(list);
    }

    /**
     * removeIf drops every element with the same package, not only the first one.
     */
    public void removeAppItemFromList(AppItem addedApp, List<AppItem> appItemList) {
        if (addedApp == null) {
            LogUtil.logWarn(LOG_TAG, "removeAppItemFromList, appItem is null");
            return;
        }
        if (CommonUtils.isListEmpty(appItemList)) {
            LogUtil.logWarn(LOG_TAG, "removeAppItemFromList, list is null");
            return;
        }
        appItemList.removeIf(targetApp -> equalsByPackageSwapped(addedApp, targetApp));
    }

    /**
     * create app item from intent
     *
     * @param type         int
     * @param resolveInfos list of resolveInfo
     */
    public final void createAppItemsFromIntents(int type, List<ResolveInfo> resolveInfos) {
        // Each resolved activity becomes an installed, intent-found, default-shown AppItem with
        // the template flag set, added to both intentAppList and installedAppList. A missing
        // activityInfo gives an empty package name for the version lookup.
        if (CommonUtils.isListEmpty(resolveInfos)) {
            LogUtil.logWarn(LOG_TAG, "createAppItemFromIntent, resolveInfo list is null, type: " + type);
            return;
        }
        for (ResolveInfo resolveInfo : resolveInfos) {
            String appPkgName = "";
            if (resolveInfo.activityInfo != null) {
                appPkgName = resolveInfo.activityInfo.packageName;
            }
            AppItem appItem;
            // For contacts the redirected entry is used only to pick the package whose version is
            // read. The item itself is built from the original resolveInfo, with the contact name
            // and icon.
            if (type == 1) {
                ResolveInfo conRes = packageUtil
                        .redirectToSmallCardEdit(resolveInfo);
                appPkgName = conRes.activityInfo != null
                        ? conRes.activityInfo.packageName : "";
                appItem = new AppItem(resolveInfo, getContactAppName(), getContactIcon(),
                        type, packageUtil.getVersionName(appPkgName), true);
                appItem.setContactApp(true);
            } else {
                appItem = new AppItem(resolveInfo, packageUtil.getActivityLabel(resolveInfo),
                        packageUtil.getActivityIcon(resolveInfo), type,
                        packageUtil.getVersionName(appPkgName), true);
            }
            appItem.setInstalled(true);
            appItem.setIntentApp(true);
            appItem.setDefaultShow(true);
            intentAppList.add(appItem);
            installedAppList.add(appItem);
        }
    }

    /**
     * Each call repeats the resolve and redirect steps; getContactIcon does the same.
     */
    public final String getContactAppName() {
        return packageUtil.getActivityLabel(packageUtil.redirectToDialtacts(
                packageUtil.resolveContactActivity("com.hihonor.contacts")));
    }

    public final Drawable getContactIcon() {
        return packageUtil.getActivityIcon(packageUtil.redirectToDialtacts(
                packageUtil.resolveContactActivity("com.hihonor.contacts")));
    }

    public final void notifyAppListInitCompleted() {
        LogUtil.logInfo(LOG_TAG, "onCompleted" + completionListeners.size());
        // The listeners are called on a snapshot. A callback that changes completionListeners
        // cannot break the iteration. Listeners added meanwhile are taken by the next snapshot.
        while (true) {
            List<OnAppDataLoadCallBack> tmps;
            synchronized (this) {
                if (completionListeners.isEmpty()) {
                    // The flag is set in the same locked block as the emptiness check. A listener
                    // added before this point is drained by the loop, and one added after it is
                    // called directly.
                    appListInitCompleted = true;
                    return;
                }
                tmps = new ArrayList<>(completionListeners);
                completionListeners.clear();
            }
            for (OnAppDataLoadCallBack tmp : tmps) {
                tmp.onAppListInitCompleted();
            }
        }
    }

    /**
     * get the  App list of specified type
     *
     * @param type app type
     * @return list
     */
    public List<AppItem> getAppListByType(int type) {
        // Always returns a new list, empty rather than null when nothing matches, with items in
        // the order of installedAppList.
        List<AppItem> list = new ArrayList<>();
        if (CommonUtils.isListEmpty(installedAppList)) {
            LogUtil.logInfo(LOG_TAG, "getAppListByType, install app list is empty, type: " + type);
            return list;
        }
        List<AppItem> matchedApps = installedAppList.stream()
                .filter(item -> hasAppType(type,item))
                .collect(Collectors.toList());
        list.addAll(matchedApps);
        return list;
    }

    /**
     * query the activities for the given app type and create app items from them
     *
     * @param type app type
     */
    public final void queryIntentApps(int type) {
        // Type 1 queries contacts, type 2 queries maps, and type 4 queries preferred media
        // activities first, falling back to the general media query. Every other type uses
        // queryCommonActivities.
        List<ResolveInfo> resolveInfos;
        if (type == 1) {
            resolveInfos = packageUtil.queryContactActivities();
        } else if (type == 2) {
            resolveInfos = packageUtil.queryMapActivities();
        } else if (type == 4) {
            resolveInfos = packageUtil.queryPreferredMediaActivities();
            // fall back when the first query finds nothing
            if (CommonUtils.isListEmpty(resolveInfos)) {
                resolveInfos = packageUtil.queryMediaActivities();
            }
        } else {
            resolveInfos = packageUtil.queryCommonActivities();
        }
        createAppItemsFromIntents(type, resolveInfos);
    }

    /**
     * load intent support app
     */
    public final void loadAppsFromIntents() {
        LogUtil.logInfo(LOG_TAG, "loadAppsFromIntent start...");
        // The call order fixes the order of intent items within intentAppList and
        // installedAppList: types 7, 2, 3, 4, 5, 1, 6, 8, 9.
        queryIntentApps(7);
        queryIntentApps(2);
        queryIntentApps(3);
        queryIntentApps(4);
        queryIntentApps(5);
        queryIntentApps(1);
        queryIntentApps(6);
        queryIntentApps(8);
        queryIntentApps(9);
        for (AppItem intentApp : intentAppList) {
            LogUtil.logInfo(LOG_TAG, "mIntentSupportedAppList, appItem: " + intentApp);
        }
    }

    public List<AppItem> getNeedUpdateAppList() {
        return needUpdateAppList;
    }

    public List<AppItem> getNeedDownloadAppList() {
        return needDownloadAppList;
    }

    /**
     * Collects the installed type 3 items and then type 4; getAllMediaAppList below also adds type
     * 5.
     */
    public final List<AppItem> getMediaTypeAppList() {
        List<AppItem> list = new ArrayList<>();
        int[] typeList = {3, 4};
        for (int type : typeList) {
            list.addAll(getAppListByType(type));
        }
        return list;
    }

    /**
     * Searches the installed type 3 and 4 items, and requires both the same package name and the
     * template flag.
     */
    public Optional<AppItem> findTemplateMediaAppByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(LOG_TAG, "getTemplateMediaAppByPackageName fail, packageName is null");
            return Optional.empty();
        }
        return getMediaTypeAppList().stream()
                .filter(item -> isTemplateMediaPackage(packageName, item))
                .findFirst();
    }

    /**
     * Searches the installed type 3, 4 and 5 items and returns the first one with the same package
     * name.
     */
    public Optional<AppItem> findMediaAppByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(LOG_TAG, "getMediaAppByPackageName fail, packageName is null");
            return Optional.empty();
        }
        return getAllMediaAppList().stream()
                .filter(item -> isMediaAppPackage(packageName, item))
                .findFirst();
    }

    /**
     * isMediaPackage here is a plain package-name match, so this returns the first installed type
     * 2 item with that package. findContactAppByPackage below does the same for type 1 through
     * isMapPackage.
     */
    public Optional<AppItem> findMapAppByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(LOG_TAG, "getMapAppByPackageName fail, packageName is null");
            return Optional.empty();
        }
        return getMapAppList().stream()
                .filter(item -> isMediaPackage(packageName, item))
                .findFirst();
    }

    public Optional<AppItem> findContactAppByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(LOG_TAG, "getMapAppByPackageName fail, packageName is null");
            return Optional.empty();
        }
        return getContactAppList().stream()
                .filter(item -> isMapPackage(packageName, item))
                .findFirst();
    }

    public List<AppItem> getAllMediaAppList() {
        List<AppItem> list = new ArrayList<>();
        int[] typeList = {3, 4, 5};
        for (int type : typeList) {
            list.addAll(getAppListByType(type));
        }
        return list;
    }

    /**
     * Returns the first element whose package equals the given name. An empty name or an empty
     * list gives empty.
     */
    public Optional<AppItem> findAppItemByPackageName(String appPkgName, List<AppItem> appList) {
        if (TextUtils.isEmpty(appPkgName)) {
            LogUtil.logInfo(LOG_TAG, "getAppItemFromListByPkgName fail, packageName is null");
            return Optional.empty();
        }
        if (CommonUtils.isListEmpty(appList)) {
            LogUtil.logInfo(LOG_TAG, "getAppItemFromListByPkgName fail, list is null");
            return Optional.empty();
        }
        return appList.stream()
                .filter(item -> matchesPackageName(appPkgName, item))
                .findFirst();
    }

    /**
     * Clears exactly the ten lists that loadAllSupportApps rebuilds. The shown lists, the virtual
     * map, the blocked names and the recover names are left as they are.
     */
    public final void clearPreviousListData() {
        LogUtil.logInfo(LOG_TAG, "clearPreviousListData");
        availableAppList.clear();
        supportAppList.clear();
        intentAppList.clear();
        installedAppList.clear();
        needUpdateAppList.clear();
        needDownloadAppList.clear();
        reservedAppList.clear();
        priorityAppList.clear();
        velteLioAppList.clear();
        templateAppList.clear();
    }

    /**
     * sort app list by type order, then by flags and name
     *
     * @param itemList app list
     * @return list
     */
    public List<AppItem> sortByTypeAndName(List<AppItem> itemList) {
        // Groups the items by APP_TYPE_ODER, so all type 1 items come before type 2 and so on,
        // then sorts each group with compareByNameAndFlags. Items of any other type are left out
        // of the result.
        List<AppItem> sortedList = new CopyOnWriteArrayList<>();
        for (Integer type : APP_TYPE_ODER) {
            List<AppItem> tempList = itemList.stream()
                    .filter(item -> isOfType(type,item))
                    .sorted((a,b) -> compareByNameAndFlags(a,b))
                    .collect(Collectors.toList());
            sortedList.addAll(tempList);
        }
        return sortedList;
    }

    /**
     * The copy goes from newItem to oldItem, so the item already in the list takes the priority of
     * the newly built item.
     */
    public static void copyOrder(AppItem newItem, AppItem oldItem) {
        oldItem.setPriority(newItem.getPriority());
    }

    /**
     * Template apps come first, then preferred apps, then the names compared as pinyin ignoring
     * case. Example: if b is a template and a is not, Boolean.compare(true, false) is 1, so a
     * sorts after b.
     */
    public static int compareByNameAndFlags(AppItem a, AppItem b) {
        final int compareResult = Boolean.compare(b.isTemplateApp(), a.isTemplateApp());
        if (compareResult != 0) {
            return compareResult;
        }
        final int compareResultB = Boolean.compare(b.isPreferred(), a.isPreferred());
        if (compareResultB != 0) {
            return compareResultB;
        }
        return LanguageUtil.toPinyin(a.getAppName())
                .compareToIgnoreCase(LanguageUtil.toPinyin(b.getAppName()));
    }

    /**
     * Sort by example mode flags, then type order, then flags and name
     *
     * @param itemList app list
     * @return List
     */
    public List<AppItem> sortForDisplay(List<AppItem> itemList) {
        // Sorts the given list in place and returns the same list object.
        itemList.sort((a, b) -> compareForDisplayOrder(a, b));
        return itemList;
    }

    /**
     * Apps that support example mode and have it enabled come first, then apps that only support
     * it, then apps by their position in APP_TYPE_ODER, then by compareByNameAndFlags. A type not
     * in APP_TYPE_ODER has index -1, so for example type 0 sorts before type 1.
     */
    public static int compareForDisplayOrder(AppItem a, AppItem b) {
        final int rank =
                Boolean.compare(b.isSupportExampleMode() && b.isExampleModeEnabled(),
                        a.isSupportExampleMode() && a.isExampleModeEnabled());
        if (rank != 0) {
            return rank;
        }
        final int exampleRank = Boolean.compare(b.isSupportExampleMode(), a.isSupportExampleMode());
        if (exampleRank != 0) {
            return exampleRank;
        }
        final int typeRank = Integer.compare(APP_TYPE_ODER.indexOf(a.getApplicationType()),
                APP_TYPE_ODER.indexOf(b.getApplicationType()));
        if (typeRank != 0) {
            return typeRank;
        }
        return compareByNameAndFlags(a, b);
    }
}
