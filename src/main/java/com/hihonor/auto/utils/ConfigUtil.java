/*
 * Decides when the app's configuration files are fetched in the background and which copy of a
 * file to use. checkVersionAndSync allows a fetch at most once a week, using a timestamp kept in
 * preferences. When a fetch runs, the shared syncCallback reloads the supported car model list
 * once that file's fetch ends, whether it succeeded or failed. When no fetch is due, the list is
 * loaded directly instead. loadConfig chooses between the bundled asset and the cached copy by
 * comparing their configVersion fields, and checkAgreementAndSync starts the fetch flow only after
 * the user agreement is accepted.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.autoservice.config.ConfigManager;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.renvetro.AppTransWhiteManager;
import app.carmodel.SupportCarModelManager;
import preference.PreferenceUtil;

/**
 * 拉取配置文件管理工具
 */
public class ConfigUtil {
    private static final String LOG_TAG = "ConfigUtil ";

    /**
     * Callback shared by checkVersionAndSync for every file in one sync. Matching uses contains
     * rather than equals, so a filename that merely includes the car model config name, such as a
     * full path, also triggers the reload.
     */
    public static ConfigManager.ConfigSyncCallback syncCallback = new ConfigManager.ConfigSyncCallback() {
        @Override
        public void onSuccess(String filename) {
            LogUtil.i(LOG_TAG, "sync config file: " + filename);
            // 文件内支持车型更新时，通知车型管理更新内存
            if (!TextUtils.isEmpty(filename) && filename.contains(SupportCarModelManager.getInstance().getConfigFileName())) {
                SupportCarModelManager.getInstance().loadCarListAsync(GaldeRaManager.getAppContext());
            }
        }

        @Override
        public void onFailure(String filename, String msg, int errorCode) {
            // 拉取文件失败时，使用本地缓存创建支持车型
            if (!TextUtils.isEmpty(filename)
                    && filename.contains(SupportCarModelManager.getInstance().getConfigFileName())) {
                SupportCarModelManager.getInstance().loadCarListAsync(GaldeRaManager.getAppContext());
            }
        }
    };

    /**
     * Returns -1 when the text is empty or is not a JSON object. A valid object without a
     * configVersion key yields 0 from optInt, so such a file counts as version 0 when loadConfig
     * compares versions.
     */
    public static int parseConfigVersion(String data) {
        int version = -1;
        if (TextUtils.isEmpty(data)) {
            LogUtil.logWarn("ConfigUtil:", "empty content");
            return -1;
        }
        try {
            JSONObject json = new JSONObject(data);
            version = json.optInt("configVersion");
        } catch (JSONException e) {
            LogUtil.logError("ConfigUtil:", "failed to get config version");
        }
        LogUtil.logInfo("ConfigUtil:", "config version: " + version);
        return version;
    }

    /**
     * The due case runs the empty branch and leaves the flag false, so the method returns true.
     * Returns true when updatedWhen is zero or negative, or when at least WEEK_IN_MILLIS has
     * passed. For example, 8 days after the update the result is true; after 3 days the flag is
     * set and the result is false.
     */
    public static boolean isUpdateDue(long updatedWhen) {
        boolean meetTimeInternal = false;
        if (updatedWhen <= 0 || DateUtils.WEEK_IN_MILLIS + updatedWhen <= System.currentTimeMillis()) {
        } else {
            LogUtil.logInfo("ConfigUtil:", "no meet time internal");
            meetTimeInternal = true;
        }
        return !meetTimeInternal;
    }

    /**
     * The asset copy is read first and serves as the fallback; the cached copy is looked up under
     * the app cache path plus "/configuration//" plus fileName. The cached copy wins only if its
     * version is strictly greater. For example, asset 3 with cache 5 returns the cache, while 3
     * with 3 returns the asset. If the asset cannot be parsed it reports -1, so any cached file
     * reporting 0 or more wins. Returns null only for an empty name.
     */
    public static String loadConfig(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtil.logWarn("ConfigUtil:", "invalid file name");
            return null;
        }
        String assetConfig = FileUtil.readAssetAsString(context, fileName, StandardCharsets.UTF_8.toString());
        String realName = "/configuration//" + fileName;
        String path = FileUtil.getAppCachePath(context) + realName;
        if (!TextUtils.isEmpty(path)) {
            String fileConfig = FileUtil.readFileAsString(context, path, StandardCharsets.UTF_8.toString());
            if (TextUtils.isEmpty(fileConfig)) {
                LogUtil.logWarn("ConfigUtil:", "failed to read config data");
                return assetConfig;
            }
            int assetVersion = parseConfigVersion(assetConfig);
            int fileVersion = parseConfigVersion(fileConfig);
            LogUtil.logInfo("ConfigUtil:", "localVersion = " + assetVersion + ", cloudVersion = " + fileVersion);
            if (fileVersion > assetVersion) {
                LogUtil.logWarn("ConfigUtil:", "use cloud config");
                return fileConfig;
            }
            LogUtil.logInfo("ConfigUtil:", "use local config");
            return assetConfig;
        }
        LogUtil.logWarn("ConfigUtil:", "invalid config file");
        return assetConfig;
    }

    /**
     * 初始化，拉取配置文件
     *
     * @param context 上下文环境
     */
    public static void init(Context context) {
        checkVersionAndSync(context);
    }

    /**
     * 获取配置文件名称列表
     *
     * @return List<String>
     */
    public static List<String> getConfigFileNames() {
        // The names are passed in this order to ConfigManager.syncConfigurations. Of these, only
        // the car model file has follow-up work in syncCallback.
        List<String> configList = new ArrayList<>();
        // 支持车型
        configList.add(SupportCarModelManager.getInstance().getConfigFileName());
        // 媒体应用白名单
        configList.add(MediaSupportAppManager.getInstance().getConfigFileName());
        // 需要跨屏映射cast屏显的应用名单
        configList.add(AppTransWhiteManager.getInstance().getConfigFileName());
        // 车机应用黑名单
        configList.add(CarSettingConfigManager.getInstance().getCarCastConfigFileName());
        // 车机支持的分辨率
        configList.add(CarSettingConfigManager.getInstance().getResolutionListFileName());
        // 副驾屏保白名单、图标白名单、包名黑名单
        configList.add(DesktopConfigManager.getInstance().getConfigFileName());
        // carlife支持应用清单
        configList.add("galdera_support_app.json");
        return configList;
    }

    /**
     * 拉取文件到本地app缓存路径，在文件拉取完成后执行特殊逻辑；
     * 拉取任务无结果返回，特殊逻辑由回调通知执行。
     */
    public static void syncConfigurations(ConfigManager.ConfigSyncCallback download) {
        // Runs on the calling thread; syncConfigsAsync moves this call onto a compute executor.
        // Files are written to ConfigManager's own config path.
        ConfigManager.getInstance().syncConfigurations(getConfigFileNames(),
                ConfigManager.getInstance().getConfigPath(), download);
    }

    /**
     * 获取标题高度
     *
     * @param context 上下文环境
     * @return 标题高度
     */
    public static int getToolBarHeight(Context context) {
        // The dimension resource is kept if reading the theme throws
        // UnsupportedOperationException, which happens when actionBarSize is not a dimension. If
        // the theme lacks the attribute, the dimension resource is kept as well.
        if (context == null) {
            // With no context there are no resources, so 0 is returned instead of a dimension.
            return 0;
        }
        int defaultToolbarHigh = context.getResources().getDimensionPixelSize(
                R.dimen.setting_toolbar_height_shrink);
        try {
            TypedArray actionbarSizeTypedArray =
                    context.obtainStyledAttributes(new int[] {android.R.attr.actionBarSize});
            defaultToolbarHigh = actionbarSizeTypedArray.getDimensionPixelSize(0, defaultToolbarHigh);
            // recycle returns the TypedArray for reuse, so the array must not be read after this
            // line.
            actionbarSizeTypedArray.recycle();
        } catch (UnsupportedOperationException exp) {
            LogUtil.e(LOG_TAG, "getToolBarHeight exception");
        }
        return defaultToolbarHigh;
    }

    /**
     * 通过时间节点判断是否需要查询版本号
     * 超过了下次查询最大的时间点则需要查询，否则不需要查询
     *
     * @param lastCheckTime 上版本检测时间
     * @return boolean
     */
    public static boolean isVersionCheckNeeded(long lastCheckTime) {
        // 检测是否超过7天
        if (lastCheckTime > 0
                && (lastCheckTime + DateUtils.WEEK_IN_MILLIS > System.currentTimeMillis())) {
            LogUtil.i(LOG_TAG, "not do version check this time");
            return false;
        }
        // Returns true when no check time has been stored (zero or negative) or when a full week
        // has passed. The comparison is strict, so exactly 7 days after the last check already
        // counts as due.
        return true;
    }

    /**
     * 拉取配置文件
     */
    public static void syncConfigsAsync(ConfigManager.ConfigSyncCallback download) {
        // The caller gets no result; outcomes reach it only through the callback's onSuccess or
        // onFailure.
        AppExecutors.getInstance().executeCompute(() -> syncConfigurations(download));
    }

    /**
     * 隐私弹框更新处理
     */
    public static void checkAgreementAndSync(final Context context) {
        if (context == null) {
            LogUtil.w(LOG_TAG, "null context");
            return;
        }
        // If the agreement is not accepted, nothing runs: there is no sync and no car list load.
        if (AgreementVersionHelper.getInstance().isAgreementAccepted()) {
            if (AgreementVersionHelper.getInstance().needsAgreementUpdate()) {
                // Only completing the update continues the flow, through init and then
                // checkVersionAndSync, so the weekly gate still applies. Dismissing or cancelling
                // the update leaves configuration untouched.
                AgreementVersionHelper.getInstance().registerUpdateListener(
                        new AgreementVersionHelper.OnUpdateAgreement() {
                    @Override
                    public void onUpdateAgreementDismiss() {
                        // do nothing
                    }

                    @Override
                    public void onUpdateAgreementCancel() {
                        // do nothing
                    }

                    @Override
                    public void onUpdateAgreementComplete(int operateResult) {
                        // after agreement updated, ensure further actions
                        init(context);
                    }
                });
            } else {
                checkVersionAndSync(context);
            }
        }
    }

    /**
     * 检测版本并执行sync任务，在时间节点过期时执行
     */
    public static void checkVersionAndSync(Context context) {
        // 读取上次版本检测时间
        long lastCheckTime = PreferenceUtil.getLong(context, PrefType.PREF_LAST_VERSION_CHECK_TIME);
        // 判断是否需要检测版本
        if (isVersionCheckNeeded(lastCheckTime)) {
            // 拉取配置并更新最后版本检测时间
            syncConfigsAsync(syncCallback);
            // The timestamp is written as soon as the sync is queued, before it finishes, so a
            // fetch that later fails still counts as this week's check. When no check is due, the
            // else branch loads the car list directly because syncCallback will not run.
            PreferenceUtil.putLong(context, PrefType.PREF_LAST_VERSION_CHECK_TIME, System.currentTimeMillis());
        } else {
            // 直接加载本地支持车型
            SupportCarModelManager.getInstance().loadCarListAsync(GaldeRaManager.getAppContext());
        }
    }
}
