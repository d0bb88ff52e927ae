/*
 * Process-wide singleton that chooses the service base URLs for the current build and downloads
 * named configuration files from them. init stores the context and build type and installs a
 * placeholder BaseUrlInfo. It then parses the rest_api_url_config array from the bundled
 * cloud_url_config.json asset with Gson and switches to the entry whose versionType matches the
 * clamped build type. If the read or parse fails, or no entry matches, the placeholder stays.
 * syncConfigurations builds each download URL from the selected content base URL and reports each
 * file's outcome through ConfigSyncCallback. init has to run before any method that reads the
 * context or the selected config.
 */
package com.hihonor.autoservice.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hihonor.auto.utils.FileUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.restful.FileDownloadStatusListener;

import app.download.FileDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：云配置参数管理类
 *
 */

@Keep
public class ConfigManager {
    /**
     * 配置项
     */
    public static final String CONFIGURATION_PATH = "/configuration/";
    private static final String TAG = ConfigManager.class.getSimpleName();
    /**
     * Set to a placeholder in init and replaced only by a list entry that matches the build type.
     */
    private BaseUrlInfo mBaseUrlInfo;
    /**
     * Raw value passed to init. getCurrentConfigType clamps it before it is used.
     */
    private int mBuildType;
    private Context mContext = null;
    /**
     * Entries parsed from the asset. It stays null when the asset is empty or the JSON lacks the
     * array.
     */
    private List<BaseUrlInfo> mUrlInfoList;

    private ConfigManager() {
    }

    /**
     * 获取实例对象
     *
     * @return 返回实例对象
     */
    public static final ConfigManager getInstance() {
        // The holder's field is built once, when InstanceHolder is first initialised, so every
        // call returns the same object.
        return ConfigManager.InstanceHolder.get();
    }

    // 创建默认的基础 URL，以防读取配置异常
    private void createDefaultBaseUrlInfo() {
        mBaseUrlInfo = new BaseUrlInfo();
        // Placeholder values that stay in use when the asset cannot be read or has no entry for
        // the build type.
        mBaseUrlInfo.setHaUrl("https://");
        mBaseUrlInfo.setContentBaseUrl("https://");
    }

    /**
     * 获取-智能车联配置文件放置路径
     *
     * @param path 配置文件路径
     * @return 文件路径
     */
    private String getDownloadPath(String path) {
        if (path == null) {
            // A null path falls back to the app cache directory plus /configuration/, which is the
            // same path getConfigPath returns.
            path = FileUtil.getAppCachePath(mContext) + CONFIGURATION_PATH;
        }
        // The directory is created if needed before the downloader writes into it.
        FileUtil.ensureDirectory(path);
        return path;
    }

    // 读取配置文件，获取不同环境的访问路径
    private void loadConfig() {
        String configData = readAssetFile("cloud_url_config.json");
        // readAssetFile returns an empty string on failure, so a missing asset also ends here and
        // the placeholder URLs stay.
        if (TextUtils.isEmpty(configData)) {
            LogUtil.logError(TAG, "failed to load config file");
            return;
        }
        try {
            JSONObject json = new JSONObject(configData);
            // Only the array is handed to Gson. getJSONArray throws JSONException when the key is
            // missing or is not an array, and the catch below handles that.
            String arrayData = json.getJSONArray("rest_api_url_config").toString();
            // The anonymous TypeToken subclass keeps the generic List<BaseUrlInfo> type for Gson
            // to use.
            Type type = new TypeToken<List<BaseUrlInfo>>() {
            }.getType();
            mUrlInfoList = new Gson().fromJson(arrayData, type);
            setCurrentBaseInfo();
        } catch (JSONException e) {
            LogUtil.logWarn(TAG, "exception while loading config file");
        }
    }

    private void setCurrentBaseInfo() {
        if (mUrlInfoList == null) {
            LogUtil.logError(TAG, "no config info");
            return;
        }
        int type = getCurrentConfigType();
        // Every entry is checked with no early exit, so when several share the type the last one
        // wins. With no match, mBaseUrlInfo keeps its current value.
        mUrlInfoList.forEach(urlInfo -> {
            if (urlInfo.getVersionType() == type) {
                mBaseUrlInfo = urlInfo;
            }
        });
    }

    /**
     * 获取配置文件路径：
     *
     * @return 文件路径
     */
    public String getConfigPath() {
        // Before init this returns an empty string rather than using a null context.
        if (mContext == null) {
            LogUtil.logWarn(TAG, "getConfigPath fail, context is null");
            return "";
        }
        return FileUtil.getAppCachePath(mContext) + CONFIGURATION_PATH;
    }

    /**
     * 当前配置类型，构建类型不在 1~4 范围内时为 1
     *
     * @return 返回类型
     */
    public int getCurrentConfigType() {
        int buildType = mBuildType;
        LogUtil.logInfo(TAG, "current build type: " + buildType);
        // For example, a build type of 0 or 7 becomes 1, while 3 stays 3.
        if (buildType < 1 || buildType > 4) {
            buildType = 1;
        }
        LogUtil.logInfo(TAG, "current config index: " + buildType);
        return buildType;
    }

    /**
     * 当前配置
     *
     * @return 基础url
     */
    public BaseUrlInfo getCurrentServerConfig() {
        return mBaseUrlInfo;
    }

    /**
     * 初始化配置
     *
     * @param context   上下文
     * @param buildType 构建类型
     */
    public void init(Context context, int buildType) {
        mBuildType = buildType;
        // Both are cleared first so that a repeated init does not keep the previous environment's
        // list or selection.
        mBaseUrlInfo = null;
        mUrlInfoList = null;
        mContext = context;
        // The placeholder is installed before loading, so a failed load still leaves a non-null
        // current config.
        createDefaultBaseUrlInfo();
        loadConfig();
    }

    /**
     * 读取Asset资源文件信息，文件名
     *
     * @param fileName 文件路径
     * @return 文件内容
     */
    public String readAssetFile(String fileName) {
        String asset = "";
        InputStream inputStream = null;
        try {
            // This needs mContext, so init must have run first.
            inputStream = mContext.getAssets().open(fileName);
            // The buffer is sized from available(), filled by one read call and decoded as UTF-8.
            int lengt = inputStream.available();
            byte[] buffer = new byte[lengt];
            inputStream.read(buffer);
            asset = new String(buffer, 0, lengt, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // On failure asset stays empty, which loadConfig treats as a missing file.
            LogUtil.logWarn(TAG, "failed to read asset file");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                LogUtil.logWarn(TAG, "failed to close ios");
            }
        }
        return asset;
    }

    /**
     * 配置文件下载：下载url配置中的资源文件，如：产品配置
     *
     * @param configList   需要下载的配置列表
     * @param configIndex  配置分类
     * @param syncCallback 文件回调
     * @return 是否发起下载
     */
    public boolean syncConfigurations(List<String> configList, String configIndex,
                                      ConfigSyncCallback syncCallback) {
        // A null or empty list starts nothing and returns false.
        if (configList == null || configList.isEmpty()) {
            LogUtil.logWarn(TAG, "syncConfigurations, empty config list");
            return false;
        }
        // Each name starts its own download. A true return means the downloads were requested, not
        // that they finished.
        configList.forEach(config -> {
            // No separator is inserted. For example, a base of B and a config of p.json give
            // Bconfiguration/p.json, so the base URL has to end with a slash.
            String url = getCurrentServerConfig().getContentBaseUrl() + "configuration/" + config;

            FileDownloader.getInstance().download(
                    url,
                    getDownloadPath(configIndex),
                    config,
                    new FileDownloadStatusListener() {
                        @Override
                        public void onDownloadFailure(String errCode, String errMsg) {
                            LogUtil.logWarn(TAG, "product config download failed! error " + errMsg);
                            if (syncCallback != null) {
                                // The callback gets the download's error code and message in its
                                // first two arguments, with 0 as the third.
                                syncCallback.onFailure(errCode, errMsg, 0);
                            }

                        }

                        @Override
                        public void onDownloadSuccess(String filePath) {
                            LogUtil.logInfo(TAG, "downloaded file Success! ");
                            if (syncCallback != null) {
                                // Passes on the path of the saved file as reported by the
                                // downloader.
                                syncCallback.onSuccess(filePath);
                            }
                        }

                        @Override
                        public void onProgressUpdate(int progress) {

                        }
                    }
            );
        });
        return true;
    }

    /**
     * 配置下载请求回调
     */
    public interface ConfigSyncCallback {
        /**
         * 配置下载失败回调
         *
         * @param filePath  配置文件
         * @param error     错误信息
         * @param errorCode 错误码
         */
        void onFailure(String filePath, String error, int errorCode);

        /**
         * 配置下载成功回调
         *
         * @param filePath 配置文件
         */
        void onSuccess(String filePath);
    }

    /**
     * 内部管理类
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised. Class initialisation runs only once,
         * so there is a single instance.
         */
        public static final ConfigManager instance = new ConfigManager();

        /**
         * 获取实例
         *
         * @return 实例
         */
        public static ConfigManager get() {
            return instance;
        }
    }
}
