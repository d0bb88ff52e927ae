/*
 * Resolves the base address of a cloud voice service for a given context. The instance is a lazily
 * created singleton, and its constructor may replace the default service name with a value from
 * the app's manifest meta-data. With real routing requested, it builds a device-type key and
 * returns a URL cached in SharedPreferences. On a cache miss it asks GrsClient synchronously and
 * caches the answer. On a cache hit it refreshes the cache on a background thread. Without real
 * routing it tries, in order, a system property, a urlConfig.txt file in app storage, and a
 * bundled config parsed by UrlConfig into openApiUrl.
 */
package com.dorbebex.hiassistant.platform.base.grs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.FileManager;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.SharedPreferencesUtil;
import com.dorbebex.hiassistant.platform.base.util.SystemPropertiesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsHelper {
    private static final String TAG = "GrsHelper";
    private static final String FILE_NAME_OF_URL_CONFIG = "intelli_cloud_url_conf.json";
    /**
     * Used as the routing service name unless the manifest meta-data supplies one.
     */
    private  static final String DEFAULT_SERVICE_NAME = "com.hihonor.hiassistant";
    private static final String KEY_SUFFIX_REAL_MACHINE_TEST = "RealMachine";
    private static final String TAIL_OPEN_AI = "_openAI";
    /**
     * Preference key pattern for cached routes. For example, service "svc" and key
     * "phoneRealMachine" give "svc_phoneRealMachine_trs_value".
     */
    private static final String TRS_FROM_GRS = "%s_%s_trs_value";
    /**
     * Name of the SharedPreferences file that holds cached routes.
     */
    private static final String TRS_FROM_GRS_FILE = ".grs";
    /**
     * Volatile so the value set in the constructor is visible to thread-pool tasks that read it in
     * getGrsUrl.
     */
    private volatile String serviceName = DEFAULT_SERVICE_NAME;
    /**
     * Created lazily on the first getGrsUrl call and reused after that.
     */
    private volatile GrsClient mGrsClient;
    /**
     * Replaced by parseUrlConfig with whatever UrlConfig.getUrlByLocale returns, which can be an
     * empty string.
     */
    private String openApiUrl = "https://ai-cloud.example";

    /**
     * Maps the device type to a routing key. A null device name counts as "phone". Without the
     * test flag the name is returned unchanged. With it, "hd" becomes "hdRealMachine", "phone"
     * becomes "phoneRealMachine", and any other name such as "tv" falls back to
     * "phoneRealMachine".
     */
    private String getGrsKey(boolean isRealMachineTest) {
        String key = Optional.ofNullable(DeviceUtil.getDeviceName()).orElse("phone");

        if (!isRealMachineTest) {
            return key;
        }

        switch (key) {
            case "hd":
            case "phone":
                key += KEY_SUFFIX_REAL_MACHINE_TEST;
                break;
            default:
                key = "phone" + KEY_SUFFIX_REAL_MACHINE_TEST;
                break;
        }
        return key;
    }

    private String getGrsUrl(Context context, String key) {
        IALog.info(TAG, "serviceName: " + serviceName + ", key: " + key);
        // The client is built with the country fixed to CN.
        if (mGrsClient == null) {
            GrsBaseInfo info = new GrsBaseInfo();
            info.setSerCountry("CN");
            mGrsClient = new GrsClient(context, info);
        }
        // Synchronous lookup that blocks the calling thread until the client answers.
        String url = mGrsClient.synGetGrsUrl(serviceName, key);
        // Only non-empty answers are cached, so a failed lookup never overwrites a good cached
        // route. A failed lookup returns "" rather than null.
        if (!TextUtils.isEmpty(url)) {
            saveServerUrls(context, url, key);
        }else {
            url = "";
        }
        return url;
    }

    private void getGrsUrlAsync(Context context, String key) {
        if (context == null) {
            IALog.error(TAG, "context is null !!!");
            return;
        }
        // The returned URL is only logged. The useful effect is the cache write that happens
        // inside getGrsUrl.
        ModuleInstanceFactory.Tools.THREAD_POOL.execute(() -> {
            IALog.debug(TAG, "asyncGetGrsUrl: grs router is " + getGrsUrl(context, key));
        });
    }

    public static GrsHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Serves a cached route when one exists and refreshes it in the background. The first call
     * with an empty cache blocks on the lookup. Later calls return the cached value at once, so a
     * changed route is only seen one call after the refresh finishes.
     */
    private String getTrsWithCacheStrategy(Context context, String key) {
        if (context == null) {
            IALog.error(TAG, "context is null !!!");
            return "";
        }

        // An absent preferences object and a missing key both become "", which forces the blocking
        // lookup.
        String trsFromGrs = SharedPreferencesUtil.getSharedPreferences(context, TRS_FROM_GRS_FILE)
                .map(preferences -> preferences.getString(String.format(Locale.ROOT, TRS_FROM_GRS, serviceName, key), ""))
                .orElse("");
        if (TextUtils.isEmpty(trsFromGrs)) {
            trsFromGrs = getGrsUrl(context, key);
            IALog.debug(TAG, "route from grs, is: " + trsFromGrs);
        } else {
            // 启用线程池异步更新
            getGrsUrlAsync(context,key);
            IALog.debug(TAG, "route from sp, is: " + trsFromGrs);
        }
        return trsFromGrs;
    }

    /**
     * Lines are joined with no separator. JSON allows this because it tolerates missing whitespace
     * between tokens.
     */
    private void handle(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line);
        }
        parseUrlConfig(sb.toString());
    }

    /**
     * If parsing fails or yields null, openApiUrl keeps its previous value.
     */
    private void parseUrlConfig(String config) {
        UrlConfig urlConfig = null;
        try {
            urlConfig = GsonUtils.getGson().fromJson(config, UrlConfig.class);

        } catch (JsonSyntaxException e) {
            IALog.error(TAG, "init url config bean JsonSyntaxException");
        }

        if (urlConfig == null) {
            IALog.error(TAG, "urlConfig is null after parse json");
            return;
        }
        // The "_openAI" suffix is added to the matched country group's id to form the serviceUrl
        // key.
        openApiUrl = urlConfig.getUrlByLocale(TAIL_OPEN_AI);
    }

    private void saveServerUrls(Context context, String url, String key) {

        // apply() writes the preference asynchronously. An absent preferences object skips caching
        // silently.
        SharedPreferencesUtil.getSharedPreferences(context, TRS_FROM_GRS_FILE).ifPresent(preferences -> {
            IALog.info(TAG, "grs url is store");
            preferences.edit().putString(String.format(Locale.ROOT, TRS_FROM_GRS, serviceName, key), url).apply();
        });
    }
    /**
     * Uses the current openApiUrl as the fallback when the real lookup comes back empty.
     */
    public String getTrsAddress(Context context, boolean needRealGrs) {
        return getTrsAddress(context, needRealGrs, this.openApiUrl);
    }

    private GrsHelper() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        // Without an application context the default service name stays in place.
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaDatas = applicationInfo.metaData;
            if (null != metaDatas) {
                // A non-empty manifest meta-data value under this key becomes the routing service
                // name.
                CharSequence serviceRoute = metaDatas.getCharSequence("com.hihonor.hiassistant.service.route");
                if (! TextUtils.isEmpty(serviceRoute)) {
                    serviceName = serviceRoute.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            IALog.error(TAG,"getServiceName error.");
        }
    }

    public String getTrsAddress(Context context, boolean needRealGrs, String backUpUrl) {
        String trsAddress;
        // Real routing always uses the test-suffixed key from getGrsKey(true).
        if (needRealGrs) {
            String realMachineKey = getGrsKey(true);
            trsAddress = getTrsWithCacheStrategy(context, realMachineKey);

            // An empty cached or looked-up route falls back to the caller's backup URL.
            if (TextUtils.isEmpty(trsAddress)) {
                trsAddress = backUpUrl;
            }
        } else {
            // A non-empty system property overrides everything else and returns immediately,
            // skipping the final log line.
            String recTrsAddress = SystemPropertiesUtils.getProp("intelli_cloud_access_voice_url","");
            if (! TextUtils.equals(recTrsAddress, "")) {
                IALog.debug(TAG,"[trs feature]get trs from prop success: " + recTrsAddress);
                return recTrsAddress;
            }

            // This uses the application context from IAssistantConfig, while the urlConfig.txt
            // path is built from the context argument.
            FileManager fileManager = new FileManager(IAssistantConfig.getInstance().getAppContext());

            // try to read new urlConfig from local disk.
            try {
                Optional<String> content = fileManager.readUrlConfigFile(
                        context.getFilesDir().getCanonicalPath() + File.separator + "urlConfig.txt");
                if (content.isPresent()) {
                    // The file must hold a JSON object with "openAiGateway". A missing key throws
                    // JSONException, which falls through to the bundled config.
                    return new JSONObject(content.get()).getString("openAiGateway");
                }
            } catch (JSONException | IOException e) {
                IALog.error(TAG, " something wrong occurs when read urlConfig");
            }

            // read the default file
            try {
                // handle parses the bundled file and sets openApiUrl. This read and parse happen
                // on every call that reaches this branch.
                fileManager.read(FILE_NAME_OF_URL_CONFIG, this::handle);
            } catch (IOException e) {
                IALog.error(TAG, "fileManager to load voice_cloud_url_conf.json IOException");
            }
            // If the bundled file could not be read or parsed, this is the earlier or initial
            // value of openApiUrl.
            trsAddress = this.openApiUrl;
        }
        IALog.info(TAG,"customAddress=" + backUpUrl + ";trsAddress=" + trsAddress);
        return trsAddress;
    }

    /**
     * Holder-class idiom: INSTANCE is built when getInstance first touches Holder, and class
     * initialization ensures a single instance.
     */
    public static class Holder {
        private static final GrsHelper INSTANCE = new GrsHelper();

        private Holder(){}
    }
}
