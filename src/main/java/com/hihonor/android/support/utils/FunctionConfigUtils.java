/*
 * Resolves the feature configuration for an app code and country, and the knowledge-server address
 * for a country. For the configuration it tries the stored copy from ConfigSPUtils first, then a
 * signed server request, and finally a JSON file bundled in the assets. getConfig and
 * isUpdateConfig share one freshness test, and both read the stored copy through
 * getFuncConfigFromSp, which keeps it in a static field. A server result is written back through
 * ConfigSPUtils.updateConfig and becomes the new cached copy. getKnowledgeServerUrl follows the
 * same pattern: it reads the stored value first, falls back to an asset JSON, and stores whatever
 * it finds for that country.
 */
package com.hihonor.android.support.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.hihonor.android.support.bean.FunctionConfig;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;
import com.hihonor.android.support.utils.common.StringUtils;
import com.hihonor.android.support.utils.sp.ConfigSPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import logging.SupportLog;
import retrofit2.Call;

/**
 * 功能开启管理类
 *
 */
public class FunctionConfigUtils {

    private static final String TAG = "FunctionConfigUtils";

    /**
     * Asset path used whenever CoreManager.configFileName is null or cannot be opened from the
     * assets.
     */
    private static final String CONFIG_FILE_NAME = "support/support_sdk_config.json";

    /**
     * 默认配置版本
     */
    private static final int DEFAULT_CONFIG_VERSION = 0;

    /**
     * Asset JSON expected to hold a "countryGroups" list whose entries each carry a "countries"
     * list and an "address" string.
     */
    private static final String KNOWLEDGE_SERVER_BASE_URL = "support/knowledge_server_base_url.json";
    /**
     * Filled on the first read and replaced by each cloud config, so later calls get the same object
     * whatever appCode they pass.
     */
    private static FunctionConfig sFuncConfigFromSp;

    /**
     * 获取功能开启配置
     *
     * @param context     上下文
     * @param appCode     app-code
     * @param appKey      app-key
     * @param countryCode 需要获取的国家码
     * @return FunctionConfig 云侧请求成功返回云侧配置，否则返回 sp 配置或内置配置文件
     */
    public static FunctionConfig getConfig(Context context, String appCode, String appKey, String countryCode) {
        FunctionConfig funcConfigFromSp = getFuncConfigFromSp(context, appCode);
        // The stored copy is reused when the country is empty or unchanged and not due for update,
        // and when the app code is empty or matches. For example, a stored country "A" with a
        // requested country "B" fails the test and falls through to the server. An empty
        // countryCode skips both the country check and the shouldUpdateConfig check.
        if (funcConfigFromSp != null
                && (StringUtils.isEmpty(countryCode) ||
                (countryCode.equals(funcConfigFromSp.getCountryCode())
                        && !ConfigSPUtils.shouldUpdateConfig(context, appCode)))
                && (StringUtils.isEmpty(appCode) || appCode.equals(funcConfigFromSp.getAppCode()))) {
            // The concatenated boolean shows which branch of the condition let the stored copy
            // through.
            Log.i(TAG, "use sp config because: countryCode is empty" + StringUtils.isEmpty(countryCode)
                    + "; or don't need to update");
            return funcConfigFromSp;
        }

        FunctionConfig functionConfig = null;
        // 请求云侧配置
        if (!StringUtils.isEmpty(appCode) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(countryCode)) {
            // The server is asked only when appCode, appKey and countryCode are all non-empty;
            // otherwise functionConfig stays null and the fallbacks below decide.
            Log.i(TAG, "request cloud config " + appCode + "version : " + DEFAULT_CONFIG_VERSION
                    + " country : " + countryCode);

            functionConfig = loadConfigFromServer(appCode, appKey, DEFAULT_CONFIG_VERSION, countryCode);
        }
        // 云侧配置不为空时更新到 sp 中并返回
        if (functionConfig != null) {
            Log.i(TAG, "request cloud config success. update sp with cloud config");
            // updateConfig receives the previous stored copy and the flag true, and the object it
            // returns replaces the static cache.
            sFuncConfigFromSp = ConfigSPUtils.updateConfig(context, appCode, functionConfig, funcConfigFromSp, true);
            return sFuncConfigFromSp;
        }

        // 若 sp 为 null
        if (funcConfigFromSp == null) {
            // 读取本地配置
            functionConfig = loadAssetConfig(context);

            // 更新到 sp
            Log.d(TAG, "request cloud config fail. "
                    + "update sp with asset config, and return asset config.");
            // Here the static cache is still null, so the asset result is only persisted. The next
            // getFuncConfigFromSp re-reads it through getSPConfig. If the asset could not be read,
            // loadAssetConfig returns null and so does this method.
            ConfigSPUtils.updateConfig(context, appCode, functionConfig, null, false);

            // 返回本地配置
            return functionConfig;
        }

        // Reached when the server was skipped or failed but a stored copy exists; that copy is
        // returned even if its country differs from the one requested.
        return funcConfigFromSp;
    }

    /**
     * Loads lazily, only while the static field is null; after that the appCode argument has no
     * effect.
     */
    private static FunctionConfig getFuncConfigFromSp(Context context, String appCode) {
        if (sFuncConfigFromSp == null) {
            sFuncConfigFromSp = ConfigSPUtils.getSPConfig(context, appCode);
        }

        return sFuncConfigFromSp;
    }

    /**
     * 获取选定国家的知识库地址
     *
     * @param context     上下文
     * @param appCode     app-code
     * @param countryCode 国家码
     * @return 知识库地址，读取失败时为 null
     */
    public static String getKnowledgeServerUrl(Context context, String appCode, String countryCode) {
        // A stored non-null address short-circuits the asset read.
        String spUrl = ConfigSPUtils.getKnowledgeServerUrl(context, appCode, countryCode);
        if (spUrl != null) {
            return spUrl;
        }

        Map serverUrls = null;
        // try-with-resources closes the stream; an IOException leaves serverUrls null, so the
        // method returns null.
        try (InputStream open = context.getAssets().open(KNOWLEDGE_SERVER_BASE_URL)) {
            JsonReader reader = new JsonReader(new InputStreamReader(open, "UTF-8"));
            Gson gson = new Gson();
            // Parsing into a raw Map makes nested JSON arrays Lists and nested objects Maps, which
            // the casts below rely on.
            serverUrls = gson.fromJson(reader, Map.class);
        } catch (IOException e) {
            Log.e(TAG, "read knowledge urls from asset file error. Error message:" + e.getMessage());
        }

        if (serverUrls == null || serverUrls.isEmpty()) {
            return null;
        }
        List<Map> countryGroups = (List<Map>) serverUrls.get("countryGroups");
        String result = null;
        // The first group whose country list contains countryCode wins; if none matches, result
        // stays null.
        for (Map countryGroup : countryGroups) {
            List<String> countries = (List<String>) countryGroup.get("countries");
            if (countries.contains(countryCode)) {
                result = (String) countryGroup.get("address");
                break;
            }
        }
        // The lookup result is stored even when it is null.
        ConfigSPUtils.setKnowledgeServerUrl(context, appCode, countryCode, result);
        return result;
    }

    /**
     * 判断 assets 目录下文件是否存在
     *
     * @param context  The context of package.
     * @param filePath The path of resource file.
     * @return boolean true 存在
     */
    private static boolean isFileExists(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        boolean isFileExist = false;
        // Existence is tested by opening the asset; a missing file raises IOException and leaves
        // the flag false.
        try (InputStream inputStream = assetManager.open(filePath)) {
            if (inputStream != null) {
                isFileExist = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            SupportLog.d(TAG, "assets目录下不包含" + filePath + "---" + e.getMessage());
        }
        return isFileExist;
    }

    /**
     * 是否需要更新配置
     *
     * @param context     上下文
     * @param appCode     app-code
     * @param countryCode 国家码
     * @return boolean true 需要更新配置
     */
    public static boolean isUpdateConfig(Context context, String appCode, String countryCode) {
        // Same test as getConfig minus the app code check; returns true when nothing is stored
        // yet.
        FunctionConfig funcConfigFromSp = getFuncConfigFromSp(context, appCode);
        if (funcConfigFromSp == null) {
            return true;
        }
        if (StringUtils.isEmpty(countryCode)
                || (countryCode.equals(funcConfigFromSp.getCountryCode())
                && !ConfigSPUtils.shouldUpdateConfig(context, appCode))) {
            // 如果app未设置国家码||国家码未发生变化&&不需要进行配置更新
            Log.i(TAG, "no need update config， no loading");
            return false;
        }
        return true;
    }

    private static FunctionConfig loadAssetConfig(Context context) {
        String configFile = CONFIG_FILE_NAME;
        AssetManager assets = context.getAssets();
        FunctionConfig config;

        // The override file name is honoured only if it can actually be opened.
        if (CoreManager.configFileName != null && isFileExists(context, CoreManager.configFileName)) {
            configFile = CoreManager.configFileName;
            Log.i(TAG, "open config_File_name: " + CoreManager.configFileName);
        } else {
            Log.i(TAG, "open config_File_name: " + CONFIG_FILE_NAME);
        }

        try (InputStream open = assets.open(configFile)) {
            JsonReader reader = new JsonReader(new InputStreamReader(open, "UTF-8"));
            Gson gson = new Gson();
            config = gson.fromJson(reader, FunctionConfig.class);
        } catch (IOException e) {
            SupportLog.d(TAG, "open function config file error : " + e.getMessage());
            // A read failure yields null rather than a default config.
            return null;
        }
        // A file without a version gets DEFAULT_CONFIG_VERSION, which is 0.
        if (config != null && config.getVersion() == null) {
            config.setVersion(DEFAULT_CONFIG_VERSION);
        }
        return config;
    }

    private static FunctionConfig loadConfigFromServer(String appCode, String appKey, int version,
                                                       String countryCode) {
        FunctionConfig functionConfig = null;
        // With no server URL configured, this returns null without any request.
        if (CoreManager.supportServerUrl != null) {
            final String timeStamp = String.valueOf(System.currentTimeMillis());
            final String sign = SignUtils.configSign(appCode, appKey, timeStamp);
            // The header carries the millisecond timestamp and its signature, e.g.
            // "timestamp=1700000000000;sign=…".
            final String authorization = "timestamp=" + timeStamp + ";sign=" + sign;

            SupportServerApiService apiService = SupportServerApiService.getApiService(
                    CoreManager.supportServerUrl);
            Call<BaseResp<Map>> result = apiService.config(
                    authorization,
                    appCode,
                    version,
                    countryCode);

            BaseResp<Map> resp = null;
            try {
                // execute() is synchronous and blocks the calling thread until the response
                // arrives. Any exception, or a null body, leaves resp null.
                resp = result.execute().body();
            } catch (Exception e) {
                Log.e(TAG, "load config from server error." + e.getMessage());
            }
            if (resp != null) {
                functionConfig = BeanUtils.respMapToFunctionConfig(resp.getData());
            }
            if (functionConfig == null) {
                return null;
            }
            // appCode and appKey are stamped onto the parsed config, so a stored copy can later be
            // matched against the requested app code.
            functionConfig.setAppCode(appCode);
            functionConfig.setAppKey(appKey);
        }
        return functionConfig;
    }
}
