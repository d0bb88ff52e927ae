/*
 * Keeps the list of transferable apps and their type bit masks, loaded from a configuration file
 * in the app cache directory or, failing that, from a bundled asset, and reconciles that list with
 * per-package rows in the car-connect database. Each package has a desired type from the file and
 * a current type in memory, and its database row stores the desired bits that are switched off.
 * init stores the context, builds a handler on the shared DbThread, and runs the
 * load-and-reconcile step directly or, on the main thread, as a posted message. updateAppConfig
 * follows the same split, so its database work runs off the main thread.
 */
package app.renvetro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.hihonor.auto.utils.FileUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigBean;

import address.dao.AppConfigEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class AppTransWhiteManager {
    private static final String TAG = "AppTransWhiteManager: ";
    private static final String RESOURCE_NAME = "app_config_list.json";
    private static final String OTA_CONFIG_PATH = "configuration/";
    private static final String SUPPORT_APP_LIST = "support_app_list";
    private static final String PACKAGE_NAME = "package_name";
    private static final String IS_ENABLED = "isEnabled";
    private static final String TYPE = "type";
    private static final int HASH_MAP_INIT_CAPACITY = 16;
    private static final int MSG_UPDATE_CONFIG = 1;
    private static final int MSG_INIT_CONFIG = 2;

    public static AppTransWhiteManager instance;

    /**
     * Keyed by package name. initTransferableAppConfig replaces the whole map rather than editing
     * it, so references taken earlier keep the old map.
     */
    public Map<String, AppConfigBean> appConfigs = new HashMap<>(HASH_MAP_INIT_CAPACITY);

    /**
     * Created in init on the DbThread looper; main-thread calls to updateAppConfig post to it, so
     * init must run before them.
     */
    public ConfigHandler handler;

    public Context context;

    /**
     * Description:get instance 获取AppTransWhiteManager实例
     *
     * @return AppTransWhiteManager AppTransWhiteManager
     */
    public static synchronized AppTransWhiteManager getInstance() {
        if (null == instance) {
            instance = new AppTransWhiteManager();
        }
        return instance;
    }

    /**
     * @param appName appName
     * @param bean    bean
     * @return equal
     */
    public static boolean matchesAppName(String appName, AppConfigBean bean) {
        // TextUtils.equals treats two nulls as equal, so a bean with no application name matches
        // only a null appName.
        return TextUtils.equals(appName, bean.getApplicationName());
    }

    /**
     * get app configs
     */
    public static Map fetchConfigs(AppTransWhiteManager manager) {
        // Used by ConfigHandler for the init message; it loads the map that applyConfigs then
        // reconciles against the database.
        return manager.loadConfigs();
    }

    /**
     * init transferable app configs
     */
    public static void applyConfigs(AppTransWhiteManager manager, Map map) {
        manager.initTransferableAppConfig(map);
    }

    /**
     * Description:calculate Description:calculate the app type col.<br/>
     *
     * @param packageName packageName
     * @param isEnabled isEnabled
     * @param type type
     * @return type Config type.
     *
     */
    public synchronized int calculateConfigType(String packageName, boolean isEnabled, int type) {
        // Only computes and never stores anything: it returns the new current bits when the change
        // would alter them, and otherwise returns the passed type itself.
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "updateAppConfig, context or packageName is null!");
            return type;
        }
        if (appConfigs == null || !appConfigs.containsKey(packageName)) {
            LogUtil.logWarn(TAG, "updateAppConfig, map is null or not contain key!");
            return type;
        }

        int curConfigType = appConfigs.get(packageName).getCurrentType();

        if (isEnabled) {
            // Example: current 0b101 with type 0b010 enabled gives 0b111; enabling 0b010 on 0b111
            // changes nothing, so 0b010 is returned.
            int retTypeBit = curConfigType | type;
            if (curConfigType != retTypeBit) {
                LogUtil.logWarn(TAG, "calculateConfigType_enable, pkgName: " + packageName + " , " + retTypeBit);
                return retTypeBit;
            }
        }
        if (!isEnabled) {
            // Example: current 0b111 with type 0b100 disabled gives 0b011; disabling bits that are
            // already off falls through to return type.
            int retTypeBit = curConfigType & (~type);
            if (curConfigType != retTypeBit) {
                LogUtil.logWarn(TAG, "calculateConfigType_disable, pkgName: " + packageName + " , " + retTypeBit);
                return retTypeBit;
            }
        }

        return type;
    }

    /** clear configs */
    public synchronized void clearConfigs() {
        appConfigs.clear();
    }

    /**
     * Description: get application configs Description: get application configs.<br/>>
     *
     * @return Map application configs
     */
    public synchronized Map<String, AppConfigBean> getAppConfigs() {
        // Returns the field itself. The lock covers only this read, so a caller iterating the map
        // is not guarded by this monitor.
        return appConfigs;
    }

    /**
     * Description:find the pkgName by appName Description:find the pkgName by appName.<br/>
     *
     * @param appName String
     * @return packageName
     */
    public synchronized String getPackageNameByAppName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            LogUtil.logWarn(TAG, "getPackageNameByAppName, appName is null");
            return "";
        }
        // findAny over HashMap values has no defined order, so when several beans share an
        // application name, any one of their package names may be returned.
        Optional<AppConfigBean> appConfigBeanOptional =
                appConfigs.values()
                        .stream()
                        .filter((bean) -> matchesAppName(appName, bean))
                        .findAny();
        if (appConfigBeanOptional.isPresent()) {
            return appConfigBeanOptional.get().getPackageName();
        }
        LogUtil.logError(TAG, "getPackageNameByAppName, miss match!");
        return "";
    }

    public String getConfigFileName() {
        return RESOURCE_NAME;
    }

    /**
     * Description:init Description:init.<br/>
     */
    public void init(Context context) {
        this.context = context;
        // Each init builds a new handler on the same DbThread looper. Off the main thread the
        // configs are loaded and reconciled at once; on it they are queued as MSG_INIT_CONFIG, so
        // file and database reads leave the main thread.
        handler = new ConfigHandler(DbThread.getInstance().getDbLooper());
        if (!isMainThread()) {
            initTransferableAppConfig(loadConfigs());
        } else {
            Message message = handler.obtainMessage(MSG_INIT_CONFIG);
            handler.sendMessage(message);
        }
    }

    public final void initTransferableAppConfig(Map<String, AppConfigBean> configMap) {
        if (context == null) {
            LogUtil.logWarn(TAG, "initTransferableAppConfig, mContext is null!");
            return;
        }
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
        if (dataBase == null) {
            return;
        }

        List<AppConfigEntity> entityList = dataBase.getAppConfigDao().getAllSupportAppList();
        List<String> needDeleteList = new ArrayList<>();
        // The new map replaces appConfigs once its rows are reconciled. Packages stored in the
        // database but absent from the map are deleted, so an empty map deletes every row.

        for (AppConfigEntity entity : entityList) {
            // Packages in the file that have no row are not visited, so they keep the current type
            // equal to the desired type that loadConfigs set.
            boolean isContainsApp = configMap.containsKey(entity.getPackageName());
            if (!isContainsApp) {
                needDeleteList.add(entity.getPackageName());
                continue;
            } else {
                int desiredType = configMap.get(entity.getPackageName()).getType();

                int updateType = entity.getConfigType();

                // the database keeps the disabled type bits, the current type is the rest
                int changedBit = desiredType & (~updateType);

                configMap.get(entity.getPackageName()).setCurrentType(changedBit);

                // Example: desired 0b111 with stored row 0b1010 gives current 0b101, and the row
                // is rewritten as 0b111 ^ 0b101 = 0b010, dropping stored bits the file no longer
                // declares.
                dataBase.getAppConfigDao()
                        .setType(
                                entity.getPackageName(),
                                (desiredType ^ changedBit));
            }
        }

        // Swapped under the monitor that the synchronized readers use, and only after each kept
        // package's current type is set, so readers see either the old map or the fully reconciled
        // one.
        synchronized (this) {
            appConfigs = configMap;
        }

        // Stale rows are deleted after the swap; these DAO calls run outside the lock.
        for (String packageName : needDeleteList) {
            dataBase.getAppConfigDao().deleteEntityByPkgName(packageName);
        }
    }

    /**
     * Writes a new row holding the given bits; updateAppConfig passes the bits being disabled when
     * a package has no row yet.
     */
    public final void insertConfigToDb(String pkgName, int defaultConfigType) {
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
        if (null == dataBase) {
            return;
        }
        AppConfigEntity entity = new AppConfigEntity();
        LogUtil.logInfo(TAG, "insert to db, pkg: " + pkgName + " type: " + defaultConfigType);
        entity.setPackageName(pkgName);
        entity.setConfigType(defaultConfigType);
        dataBase.getAppConfigDao()
                .insertEntity(entity);
    }

    /**
     * Description:is main thread Description:is mainTrhead or not.<br/>
     *
     * @return boolean whether is mainTrhead.
     */
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final Map<String, AppConfigBean> loadConfigs() {
        // The file under the cache directory takes precedence. The bundled asset of the same name
        // is read every time but is used only when the cache file yields no JSON object.
        String loadFilePath = FileUtil.getAppCachePath(context) + "/" + OTA_CONFIG_PATH + "/" + getConfigFileName();
        String originConfigString = FileUtil.readFileAsString(context, loadFilePath, StandardCharsets.UTF_8.toString());
        String appConfigListFileName = getConfigFileName();
        String configString = FileUtil.readAssetAsString(context, appConfigListFileName, StandardCharsets.UTF_8.toString());
        Optional<JsonObject> optionalJsonObject = GsonUtil.parseJsonObject(originConfigString);
        Optional<JsonObject> configJsonObject = GsonUtil.parseJsonObject(configString);

        List<AppConfigBean> configs;
        Map<String, AppConfigBean> configsMap = new HashMap<>(HASH_MAP_INIT_CAPACITY);
        if (optionalJsonObject.isPresent()) {
            configs = GsonUtil.parseList(optionalJsonObject.get(), SUPPORT_APP_LIST, AppConfigBean.class);
        } else if (configJsonObject.isPresent()) {
            configs = GsonUtil.parseList(configJsonObject.get(), SUPPORT_APP_LIST, AppConfigBean.class);
        } else {
            // With neither source usable, an empty map is returned, and initTransferableAppConfig
            // then treats it as having no supported apps.
            LogUtil.logError(TAG, "no profile!");
            return configsMap;
        }
        for (AppConfigBean config : configs) {
            // The current type starts equal to the desired type, and reconciliation later removes
            // the disabled bits. A repeated package name overwrites the earlier entry.
            config.setCurrentType(config.getType());
            configsMap.put(config.getPackageName(), config);
        }

        return configsMap;
    }

    /**
     * Description:update app configs
     *
     * @param packageName packageName
     * @param isOpen      isOpen
     * @param type        type
     */
    public synchronized void updateAppConfig(String packageName, boolean isOpen, int type) {
        // On the main thread, the arguments are packed into a Bundle and posted instead.
        // ConfigHandler then calls this method again on DbThread, where this branch runs.
        if (!isMainThread()) {
            if (context == null || TextUtils.isEmpty(packageName)) {
                LogUtil.logWarn(TAG, "updateAppConfig, context or packageName is null!");
                return;
            }
            if (appConfigs == null || !appConfigs.containsKey(packageName)) {
                LogUtil.logWarn(TAG, "updateAppConfig, map is null or not contain key!");
                return;
            }
            CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
            if (null == dataBase) {
                return;
            }

            int curConfigType = appConfigs.get(packageName).getCurrentType();
            int desiredType = appConfigs.get(packageName).getType();
            if (isOpen) {
                int retCfgType = curConfigType | type;
                if (curConfigType != retCfgType) {
                    LogUtil.logWarn(TAG, "updateAppConfig_enable, pkgName: " + packageName + " , " + retCfgType);
                    appConfigs.get(packageName).setCurrentType(retCfgType);
                    // Enabling back to the desired type leaves nothing disabled, so the row is
                    // removed; otherwise the row keeps desired ^ current. Example: desired 0b111
                    // with current 0b101, after enabling 0b010, gives 0b111, which deletes the
                    // row.
                    if (retCfgType == desiredType) {
                        dataBase.getAppConfigDao()
                                .deleteEntityByPkgName(packageName);
                        return;
                    } else {
                        dataBase.getAppConfigDao()
                                .setType(packageName, (desiredType ^ retCfgType));
                        return;
                    }
                }
            }

            if (!isOpen) {
                int retCfgType = curConfigType & (~type);
                if (curConfigType != retCfgType) {
                    LogUtil.logWarn(TAG, "updateAppConfig_disable, pkgName: " + packageName + " , " + retCfgType);
                    appConfigs.get(packageName).setCurrentType(retCfgType);
                    AppConfigEntity configEntity = dataBase.getAppConfigDao()
                            .getEntityByPkgName(packageName);
                    // Example: desired 0b111 and current 0b111, disabling 0b100, gives 0b011; with
                    // no row, 0b100 is inserted. Disabling 0b001 next gives 0b010, and the
                    // existing row becomes 0b010 ^ 0b111 = 0b101.
                    if (null == configEntity) {
                        insertConfigToDb(packageName, type);
                    } else {
                        dataBase.getAppConfigDao()
                                .setType(packageName, (retCfgType ^ desiredType));
                    }
                }
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putString(PACKAGE_NAME, packageName);
            bundle.putBoolean(IS_ENABLED, isOpen);
            bundle.putInt(TYPE, type);
            // Uses the handler created by init, so this path depends on init having run.
            Message message = handler.obtainMessage(MSG_UPDATE_CONFIG, bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * A shared HandlerThread whose looper runs the config messages one at a time; it is created
     * and started on the first getInstance call.
     */
    public static class DbThread extends HandlerThread {
        public static DbThread instance;

        public DbThread() {
            super("SmartReminderDbMsgThread");
        }

        /**
         * Description: get instance Description:get instance.<br/>
         *
         * @return DbThread instance
         */
        public static synchronized DbThread getInstance() {
            if (instance == null) {
                instance = new DbThread();
                instance.start();
            }
            return instance;
        }

        /**
         * Description: get Looper
         *
         * @return Looper
         */
        public Looper getDbLooper() {
            // Reads the looper of the shared instance rather than of this object, and starts that
            // thread first if it does not exist.
            return DbThread.getInstance().getLooper();
        }
    }

    /**
     * Handles config init and config update messages on the db thread
     */
    public class ConfigHandler extends Handler {
        public ConfigHandler(@NonNull Looper looper) {
            super(looper, null);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_CONFIG:
                    // Update messages without a Bundle payload are ignored. Because this runs on
                    // DbThread, updateAppConfig takes its database branch.
                    if (msg.obj instanceof Bundle) {
                        updateAppConfig(
                                ((Bundle) msg.obj).getString(PACKAGE_NAME),
                                ((Bundle) msg.obj).getBoolean(IS_ENABLED),
                                ((Bundle) msg.obj).getInt(TYPE));
                    }
                    break;
                case MSG_INIT_CONFIG:
                    // Loads and reconciles on DbThread, the same work init does directly when it
                    // is called off the main thread.
                    applyConfigs(AppTransWhiteManager.this, fetchConfigs(AppTransWhiteManager.this));
                    break;
                default:
                    break;
            }
        }
    }
}
