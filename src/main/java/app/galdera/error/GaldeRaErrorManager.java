/*
 * Turns a disconnect Intent into a numeric error code, using a table of error entries loaded from
 * the galdera_error_config.json asset when the manager is constructed. parseErrorCode reads the
 * "params" extra as JSON and takes its "disconnected_type" string. It then finds the config entry
 * whose English description equals that string and offsets that entry's code. Every failure along
 * that path returns -1.
 */
package app.galdera.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CarLife错误码管理
 */
public class GaldeRaErrorManager {

    private static final String TAG = "GaldeRaErrorManager: ";

    /**
     * Starts empty, so lookups find nothing until loadConfig succeeds; loadConfig replaces it with
     * the parsed list.
     */
    public List<ErrorConfigEntry> errorConfigs = new ArrayList<>();

    public Context context;

    public GaldeRaErrorManager(Context context) {
        this.context = context;
        // The context is assigned before this call because reading the asset uses it.
        loadConfig();
    }

    public static String getParams(Bundle bundle) {
        // A bundle without "params" yields "", which leads parseErrorCode to return -1.
        return bundle.getString("params", "");
    }

    public static JsonElement getDisconnectedType(JsonObject jsonObject) {
        // Returns null when the key is absent, which the Optional chain in parseErrorCode turns
        // into an empty result.
        return jsonObject.get("disconnected_type");
    }

    public final int findErrorCode(String desc) {
        if (errorConfigs == null || errorConfigs.isEmpty()) {
            LogUtil.logWarn(TAG, "empty error config list");
            // 默认-1
            return -1;
        }
        if (TextUtils.isEmpty(desc)) {
            LogUtil.logWarn(TAG, "empty error desc");
            return -1;
        }
        // Comparison is exact and case-sensitive, and the earliest matching entry in file order
        // wins when descriptions repeat.
        for (ErrorConfigEntry entity : errorConfigs) {
            if (desc.equals(entity.getErrDescEn())) {
                return entity.getErrCode();
            }
        }
        LogUtil.logInfo(TAG, "unknown error desc");
        return -1;
    }

    /**
     * 解析意图中的错误码
     *
     * @param intent 意图
     * @return 错误码, 失败时为-1
     */
    public int parseErrorCode(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn(TAG, "intent is null.");
            return -1;
        }

        // Null extras fall back to "", and so does a missing or non-primitive "disconnected_type".
        // Object, array and JSON null values all fail the isJsonPrimitive filter.
        String desc = GsonUtil.parseJsonObject(Optional.ofNullable(intent.getExtras())
                        .map(GaldeRaErrorManager::getParams)
                        .orElse(""))
                .map(GaldeRaErrorManager::getDisconnectedType)
                .filter(JsonElement::isJsonPrimitive)
                .map(JsonElement::getAsString)
                .orElse("");
        if (TextUtils.isEmpty(desc)) {
            LogUtil.logWarn(TAG, "empty error description");
            return -1;
        }
        LogUtil.logInfo(TAG, "galdera error desc: " + desc);

        int errorCode = findErrorCode(desc);
        LogUtil.logInfo(TAG, "galdera error code: " + errorCode);
        // A config entry with a negative code is reported the same way as no match.
        if (errorCode < 0) {
            LogUtil.logWarn(TAG, "failed to find error code");
            return -1;
        }
        // 映射
        int base = 70000000;
        // For example, an entry with code 12 makes parseErrorCode return 70000012.
        return base + errorCode;
    }

    public final void loadConfig() {
        String configText = PackageUtils.readAssetFile(context, "galdera_error_config.json");
        // When the asset text is missing or empty, errorConfigs keeps its current value.
        if (TextUtils.isEmpty(configText)) {
            LogUtil.logWarn(TAG, "failed to load galdera error config");
            return;
        }

        try {
            // Only the "galdera_error_list" array is handed to Gson; other top-level keys are
            // ignored.
            String arrayString = new JSONObject(configText)
                    .getJSONArray("galdera_error_list")
                    .toString();
            Type type = new TypeToken<List<ErrorConfigEntry>>() {
            }.getType();
            // Only JSONException is caught, for instance when the "galdera_error_list" key is
            // absent; in that case errorConfigs keeps its previous list.
            errorConfigs = new Gson().fromJson(arrayString, type);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "exception while loading config file");
        }
    }
}
