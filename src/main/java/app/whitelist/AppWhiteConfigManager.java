/*
 * Loads two XML whitelists from the app assets and answers whether a package may use a permission
 * or the content provider. init stores the context and runs both loaders, and each one parses app
 * entries with structureAppConfigInfo into its own list. A permission check finds the first entry
 * with a matching package name, then compares the package's hashed signature text with that
 * entry's keys; system apps pass without the key check. Both lists are read and written under one
 * lock. checkPermission answers false until the main list has loaded.
 */
package app.whitelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Xml;

import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.whitelist.ThirdPermissionEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用白名单配置管理
 */
public class AppWhiteConfigManager {
    private static final String TAG_NAME = "name";
    private static final String TAG_APP = "app";
    private static final String TAG_KEY = "key";
    private static final String TAG_TYPE = "type";
    /**
     * split takes a regular expression, so the bar is escaped; a bare "|" would match the empty
     * string and split between every character.
     */
    private static final String SEPARATE = "\\|";
    private static final String TAG = AppWhiteConfigManager.class.getSimpleName();
    private static final String HONOR_AUTO_CONFIG_FILE = "HonorAuto_whitelist.xml";
    private static final String CONTENT_PROVIDER_WHITELIST_CONFIG_FILE = "contentprovider_whitelist.xml";
    public static AppWhiteConfigManager appWhiteConfig;
    /**
     * Static, so only the first init call in the process loads the files.
     */
    public static boolean isInit;
    public List<AppConfigInfo> appConfigs = new ArrayList<>(128);
    public List<AppConfigInfo> mAppConfigAttrListByContentProvider = new ArrayList<>(128);
    /**
     * Set only by loadAppConfig; the content provider list does not affect it.
     */
    public boolean loaded = false;
    public final Object lock = new Object();
    public Context context;

    public AppWhiteConfigManager() {
        // 初始化摘要算法
        HashUtil.initMessageDigest();
    }

    /**
     * get instance
     *
     * @return handle
     */
    public static synchronized AppWhiteConfigManager getInstance() {
        if (appWhiteConfig == null) {
            appWhiteConfig = new AppWhiteConfigManager();
        }
        return appWhiteConfig;
    }

    /**
     * add AppConfig to List
     */
    public final void addAppConfigInfoToList(AppConfigInfo appConfigInfo) {
        synchronized (lock) {
            // AppConfigInfo does not override equals, so contains compares identity; two entries
            // with the same package name are both kept, and checks use only the first.
            if (!appConfigs.contains(appConfigInfo)) {
                LogUtils.logInfo(TAG, "addAppConfigInfoToList name:"
                        + AppConfigInfo.getPackageName(appConfigInfo));
                appConfigs.add(appConfigInfo);
            }
        }
    }

    public final void addAppConfigByContentProvider(AppConfigInfo appConfigInfo) {
        synchronized (lock) {
            if (!mAppConfigAttrListByContentProvider.contains(appConfigInfo)) {
                LogUtils.logInfo(TAG, "mAppConfigAttrListByContentProvider name:"
                    + AppConfigInfo.getPackageName(appConfigInfo));
                mAppConfigAttrListByContentProvider.add(appConfigInfo);
            }
        }
    }

    /**
     * Check the permission, the packageName dont allow null.
     *
     * @param pkgName  packageName
     * @param type     type
     * @return boolean
     */
    public boolean checkPermission(String pkgName, ThirdPermissionEnum type) {
        if (TextUtils.isEmpty(pkgName) || type == null) {
            return false;
        }
        // 本地白名单尚未初始化, 不授予权限
        if (!loaded) {
            LogUtils.logWarn(TAG, "local white list init not completed! return false!" + pkgName);
            return false;
        }

        return checkPermissionInAppList(pkgName, type.getValue());
    }

    /**
     * get package name is contains in the list or not.
     *
     * @param pkgName pkgName app package
     * @param type permission
     * @return boolean
     */
    public final boolean checkPermissionInAppList(String pkgName, String type) {
        LogUtils.logInfo(TAG, "use white list check permission " + pkgName);
        // 读取内置应用白名单, 权限检测
        synchronized (lock) {
            for (AppConfigInfo appConfig : appConfigs) {
                // Only the first entry whose name matches decides the result; later entries for
                // the same package are not reached.
                if (!pkgName.equals(AppConfigInfo.getPackageName(appConfig))) {
                    // 包名不在白名单
                    continue;
                }
                AppAuthInfo appAuthInfo = null;
                Optional<AppAuthInfo> opt = getAppAuthInfo(context, pkgName);
                if (opt.isPresent()) {
                    appAuthInfo = opt.get();
                }
                // getAppAuthInfo returns empty only when context is null. An uninstalled package
                // still gets an AppAuthInfo with no signatures, so its signature text is empty and
                // the check below returns false.
                if (appAuthInfo == null) {
                    LogUtils.logWarn(TAG, "appAuthInfo is null");
                    return false;
                }
                // 系统应用默认绕过签名校验
                if (appAuthInfo.isSystemApp()) {
                    return true;
                }
                String signatureText = appAuthInfo.getSignatureText();
                if (!TextUtils.isEmpty(signatureText)
                        && AppConfigInfo.getKeys(appConfig).contains(signatureText)) {
                    // For example, an entry with keys [h1] and types [a, b] grants "a" to a
                    // package whose signature text is h1, and denies "c".
                    return appConfig.hasPermission(type);
                } else {
                    LogUtils.logWarn(TAG, "packageName " + pkgName + " not matching!");
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Check content provider permission, the packageName dont allow null.
     *
     * @param pkgName  packageName
     * @return boolean
     */
    public boolean checkContentProviderPermission(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtils.logWarn(TAG, "checkPermissionByContentProvider pkgName is empty");
            return false;
        }
        return checkContentProviderPermissionInList(pkgName);
    }

    /**
     * Check the package against the content provider white list.
     *
     * @param pkgName pkgName app package
     * @return boolean
     */
    public final boolean checkContentProviderPermissionInList(String pkgName) {
        LogUtils.logInfo(TAG, "use white list check permission By Content Provider" + pkgName);
        // 读取内置应用白名单, 权限检测
        synchronized (lock) {
            AppAuthInfo appAuthInfo = null;
            // Fetched once before the loop, unlike checkPermissionInAppList, which fetches it for
            // each matching entry; it is looked up even when no entry matches.
            Optional<AppAuthInfo> opt = getAppAuthInfo(context, pkgName);
            for (AppConfigInfo appConfig : mAppConfigAttrListByContentProvider) {
                if (!pkgName.equals(AppConfigInfo.getPackageName(appConfig))) {
                    // 包名不在白名单
                    continue;
                }
                if (opt.isPresent()) {
                    appAuthInfo = opt.get();
                }
                if (appAuthInfo == null) {
                    LogUtils.logWarn(TAG, "checkPermissionbyContentProvider appAuthInfo is null");
                    return false;
                }
                // 系统应用默认绕过签名校验
                if (appAuthInfo.isSystemApp()) {
                    return true;
                }
                String signatureText = appAuthInfo.getSignatureText();
                if (!TextUtils.isEmpty(signatureText)
                    && AppConfigInfo.getKeys(appConfig).contains(signatureText)) {
                    // The content provider list holds no type check, so a key match alone grants
                    // access.
                    return true;
                } else {
                    LogUtils.logWarn(TAG, "packageName " + pkgName + " not matching!");
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * call from Third-party app is in contentProvider list or not.
     *
     * @param packageName packageName
     *
     * @return isInContentProviderList return true, else return false;
     */
    public boolean isContentProviderCaller(String packageName) {
        LogUtils.logInfo(TAG, "Content Provider calling pkg name: " + packageName);
        // With no context, neither the package manager nor the fallback lookup can run.
        if (context == null) {
            return false;
        }
        // The nested check takes the same lock again; Java monitors are reentrant, so this does
        // not deadlock.
        synchronized (lock) {
            // 读取内置应用白名单, 权限检测
            if (checkContentProviderPermission(packageName)) {
                return true;
            }
            // Fallback for when the first check fails: the SHA-256 signature text from
            // PackageUtils is compared with the keys of the first entry whose name matches.
            String signatureText = PackageUtils.getApkSignatureSha256(context, packageName);
            if (TextUtils.isEmpty(signatureText)) {
                return false;
            }
            for (AppConfigInfo appConfig : mAppConfigAttrListByContentProvider) {
                if (!packageName.equals(AppConfigInfo.getPackageName(appConfig))) {
                    // 包名不在白名单
                    continue;
                }
                if (AppConfigInfo.getKeys(appConfig).contains(signatureText)) {
                    LogUtils.logWarn(TAG, "packageName " + packageName + "  matched!");
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 获取应用签名信息
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return AppAuthInfo
     */
    public final Optional<AppAuthInfo> getAppAuthInfo(Context context, String pkgName) {
        if (context == null) {
            LogUtils.logWarn(TAG, "getSignatures context is null");
            return Optional.empty();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            int flags = applicationInfo.flags;
            // Preinstalled apps and updated preinstalled apps both count as system apps.
            boolean isSys = (flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
            // The value is never null here; the Optional is empty only on the null-context path.
            return Optional.ofNullable(new AppAuthInfo(isSys, signatures));
        } catch (PackageManager.NameNotFoundException ignored) {
            LogUtils.logError(TAG, "getSignatures fail :" + pkgName);
            // An unknown package gets a non-system entry with no signatures, and its empty
            // signature text fails every key match.
            return Optional.ofNullable(new AppAuthInfo(false, new Signature[0]));
        }
    }

    /**
     * AppConfigInfo.
     */
    public static class AppConfigInfo {
        public String packageName;
        public List<String> permissions;
        public List<String> keys;

        public AppConfigInfo() {
            this.permissions = new ArrayList<>(4);
            this.keys = new ArrayList<>(4);
        }

        public static String getPackageName(AppConfigInfo appConfig) {
            return appConfig.packageName;
        }

        /**
         * Returns the live list with no element type, so contains works on any object.
         */
        public static List getKeys(AppConfigInfo appConfig) {
            return appConfig.keys;
        }

        /**
         * addPermissions
         *
         * @param permission permission
         */
        public void addPermissions(String permission) {
            if (TextUtils.isEmpty(permission)) {
                return;
            }
            // For example, "a|b" adds both "a" and "b"; repeated calls add to the list rather than
            // replace it.
            permissions.addAll(Arrays.asList(permission.split(SEPARATE)));
        }

        /**
         * hasPermission
         *
         * @param permission permission
         * @return boolean
         */
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        /**
         * addKeys
         *
         * @param key key
         */
        public void addKeys(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // Only the whole string is trimmed, so " h1 | h2 " becomes "h1 " and " h2", and those
            // values must match the signature text exactly.
            keys.addAll(Arrays.asList(key.trim().split(SEPARATE)));
        }

        /**
         * setPackageName
         *
         * @param pkgName pkgName
         */
        public void setPackageName(String pkgName) {
            this.packageName = pkgName;
        }
    }

    /**
     * init with context and load the white lists.
     */
    public void init(Context context) {
        LogUtils.logInfo(TAG, "init for mContext");
        // A second call returns at once, even with a different context.
        if (isInit) {
            LogUtils.logWarn(TAG, "has init return.");
            return;
        }
        isInit = true;
        this.context = context;
        loadAppConfig(HONOR_AUTO_CONFIG_FILE);
        loadAppConfigByContentProvider(CONTENT_PROVIDER_WHITELIST_CONFIG_FILE);
    }

    /**
     * load local app config
     */
    public final void loadAppConfig(String config) {
        if (context == null) {
            LogUtils.logWarn(TAG, "loadAppConfig mContext is null");
            return;
        }
        // Cleared first and set again only after a full parse, so a failed reload leaves
        // checkPermission denying everything.
        loaded = false;
        XmlPullParser parser;
        // try-with-resources closes the asset stream on success and on either exception.
        try (InputStream inputStream = context.getAssets().open(config)) {
            /* 获取解析xml文件的对象 */
            parser = Xml.newPullParser();
            /* 设置解析xml文件的输入流 */
            parser.setInput(inputStream, null);
            parseAppConfig(parser);
        } catch (XmlPullParserException ignored) {
            LogUtils.logError(TAG, "loadAppConfig fail XmlPullParserException");
            return;
        } catch (IOException ignored) {
            LogUtils.logError(TAG, "loadAppConfig fail IOException");
            return;
        }
        loaded = true;
        // success
        LogUtils.logInfo(TAG, "loadAppConfig end");
    }

    /**
     * load app config by content provider
     */
    public final void loadAppConfigByContentProvider(String config) {
        if (context == null) {
            LogUtils.logWarn(TAG, "loadAppConfigbyContentProvider mContext is null");
            return;
        }
        XmlPullParser parser;
        try (InputStream inputStream = context.getAssets().open(config)) {
            /* 获取解析xml文件的对象 */
            parser = Xml.newPullParser();
            /* 设置解析xml文件的输入流 */
            parser.setInput(inputStream, null);
            parseAppConfigByContentProvider(parser);
        } catch (XmlPullParserException ignored) {
            LogUtils.logError(TAG, "loadAppConfig fail XmlPullParserException");
            return;
        } catch (IOException ignored) {
            LogUtils.logError(TAG, "loadAppConfig fail IOException");
            return;
        }
        // success
        LogUtils.logInfo(TAG, "loadAppConfig end");
    }

    /**
     * parseAppConfig.
     */
    public final void parseAppConfig(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Reads events until END_DOCUMENT. An app start tag starts a new entry, every start tag
        // goes to structureAppConfigInfo, and the app end tag stores the entry and clears it.
        // Name, key and type tags outside an app element are ignored because no entry is open.
        int eventType = parser.next();
        AppConfigInfo appConfigInfo = null;
        /* 如果没到文档的结束位置，就接着往下执行 */
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TAG_APP.equals(parser.getName())) {
                        appConfigInfo = new AppConfigInfo();
                    }
                    // Also called for the app tag itself, where none of the name checks match and
                    // nothing changes.
                    structureAppConfigInfo(parser, appConfigInfo);
                    break;
                case XmlPullParser.END_TAG:
                    if (TAG_APP.equals(parser.getName()) && appConfigInfo != null) {
                        addAppConfigInfoToList(appConfigInfo);
                        appConfigInfo = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * parseAppConfigByContentProvider
     *
     * @param parser parser
     * @throws XmlPullParserException
     *             XmlPullParserException
     * @throws IOException
     *             IOException
     */
    public final void parseAppConfigByContentProvider(XmlPullParser parser)
        throws XmlPullParserException, IOException {
        // Same walk as parseAppConfig, but finished entries go to the content provider list.
        int eventType = parser.next();
        AppConfigInfo appConfigInfo = null;
        /* 如果没到文档的结束位置，就接着往下执行 */
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TAG_APP.equals(parser.getName())) {
                        appConfigInfo = new AppConfigInfo();
                    }
                    structureAppConfigInfo(parser, appConfigInfo);
                    break;
                case XmlPullParser.END_TAG:
                    if (TAG_APP.equals(parser.getName()) && appConfigInfo != null) {
                        addAppConfigByContentProvider(appConfigInfo);
                        appConfigInfo = null;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * structureAppConfigInfo.
     */
    public final void structureAppConfigInfo(XmlPullParser parser, AppConfigInfo appConfigInfo) {
        // appConfigInfo is null,do nothing
        if (appConfigInfo == null) {
            // Ignoring a null entry drops elements that appear before any app tag.
            return;
        }
        try {
            if (TAG_NAME.equals(parser.getName())) {
                // nextText reads the element text and leaves the parser on its end tag, so the
                // outer loop does not add this element twice.
                appConfigInfo.setPackageName(parser.nextText());
            }
            if (TAG_KEY.equals(parser.getName())) {
                appConfigInfo.addKeys(parser.nextText());
            }
            if (TAG_TYPE.equals(parser.getName())) {
                appConfigInfo.addPermissions(parser.nextText());
            }
        } catch (XmlPullParserException ignored) {
            LogUtils.logError(TAG, "structureAppConfigInfo fail XmlPullParserException");
        } catch (IOException ignored) {
            LogUtils.logError(TAG, "structureAppConfigInfo fail IOException");
        }
    }

}
