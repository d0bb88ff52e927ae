/*
 * Turns incoming navigation intents into queued voice commands. buildTask picks a handler by the
 * intent action. Each handler parses the "params" string extra as JSON, builds a NaviBean whose
 * domain action is that same intent action, and passes it to submitTask, which serializes it with
 * Gson and sends it to CommandInvoker as command type 2. That domain action is the value
 * NavigationAsyncTask.dispatchDomainAction later switches on. Malformed JSON, a missing action or,
 * for POI results, an unparsable poiData stop the handler with a log, and nothing is submitted.
 */
package app.navigation;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.bean.navigation.NaviBean;
import com.hihonor.auto.voice.intent.IntentManagerInterface;
import com.hihonor.auto.voice.intent.task.CommandInvoker;

import java.util.Optional;

import app.voice2.VoiceUtils;

import app.voice3.VoiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationIntentManager implements IntentManagerInterface {
    public static NavigationIntentManager instance;

    /**
     * Creates the single instance on first use; the method is synchronized so concurrent first
     * calls cannot build two.
     */
    public static synchronized NavigationIntentManager getInstance() {
        if (instance == null) {
            instance = new NavigationIntentManager();
        }
        return instance;
    }

    @Override
    public void buildTask(Intent intent) {
        // A null intent or action is logged and dropped; actions other than the three navigation
        // ones fall through the switch and are ignored.
        if (intent == null || intent.getAction() == null) {
            LogUtils.logWarnLazy(() -> buildFailMessage());
            return;
        }
        LogUtils.logInfoLazy(() -> buildTaskLog(intent));
        String action = intent.getAction();
        switch (action) {
            case "honor_map_control":
                handleControlIntent(intent);
                break;
            case "honor_map_poi":
                handlePoiIntent(intent);
                break;
            case "honor_map_navigation":
                handleNavigationIntent(intent);
                break;
            default:
                break;
        }
    }

    public final void handleNavigationIntent(Intent intent) {
        String paramsJson = IntentUtil.getStringExtra(intent, "params");
        try {
            JSONObject params = new JSONObject(paramsJson);
            String action = params.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtils.logWarn("NavigationIntentManager ", "selectContact, action is null");
                return;
            }
            // Stays empty when appName is absent or VoiceUtils cannot resolve it.
            String packageName = "";
            String appName = params.optString("appName");
            if (!TextUtils.isEmpty(appName)) {
                Optional<String> resolvePackageName = VoiceUtils.resolvePackageName(appName);
                if (resolvePackageName.isPresent()) {
                    packageName = resolvePackageName.get();
                }
            }
            // optString gives "" for missing keys, so an absent address type or coordinate reaches
            // the bean as an empty string, not null.
            String addressType = params.optString("addressType");
            String longitude = params.optString("longitude");
            String latitude = params.optString("latitude");
            NaviBean naviBean = new NaviBean();
            naviBean.setDomainAction(intent.getAction());
            naviBean.setAction(action);
            naviBean.setAddressType(addressType);
            naviBean.setLongitude(longitude);
            naviBean.setLatitude(latitude);
            naviBean.setPkgName(packageName);
            // index is read only for SelectDestination; optInt gives 0 when the key is missing.
            if (action.equals("SelectDestination")) {
                naviBean.setIndex(params.optInt("index"));
            }
            submitTask(naviBean);
        } catch (JSONException unused) {
            LogUtils.logError("NavigationIntentManager ", "selectContact, JSONException error");
        }
    }

    /**
     * ShowPoi and SearchPoi carry a whole place record as a JSON string under "poiData", which is
     * deserialized directly into the bean; every other action submits a bean holding only the
     * domain action and the action.
     */
    public final void handlePoiIntent(Intent intent) {
        String paramsJson = IntentUtil.getStringExtra(intent, "params");
        try {
            String action = new JSONObject(paramsJson).optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtils.logWarn("NavigationIntentManager ", "selectContact, action is null");
            } else if (action.equals("ShowPoi") || action.equals("SearchPoi")) {
                // A missing poiData key is passed on as ""; a null bean from GsonUtil ends the
                // call without submitting.
                NaviBean naviBean = GsonUtil.fromJson(new JSONObject(paramsJson).optString("poiData"), NaviBean.class);
                if (naviBean == null) {
                    LogUtils.logError("NavigationIntentManager ", "findNavigation, data is empty.");
                    return;
                }
                // Domain action and action are overwritten after parsing, so any values inside
                // poiData are replaced by the intent's.
                naviBean.setDomainAction(intent.getAction());
                naviBean.setAction(action);
                // A package name already in poiData wins; appName is resolved only when the
                // package name is empty.
                if (TextUtils.isEmpty(naviBean.getPkgName()) && !TextUtils.isEmpty(naviBean.getAppName())) {
                    Optional<String> resolvePackageName = VoiceUtils.resolvePackageName(naviBean.getAppName());
                    if (resolvePackageName.isPresent()) {
                        naviBean.setPkgName(resolvePackageName.get());
                    }
                }
                submitTask(naviBean);
            } else {
                NaviBean naviBean = new NaviBean();
                naviBean.setDomainAction(intent.getAction());
                naviBean.setAction(action);
                submitTask(naviBean);
            }
        } catch (JSONException unused) {
            LogUtils.logError("NavigationIntentManager ", "selectContact, JSONException error");
        }
    }

    /**
     * Copies locationInfo and responses as strings and zoomType as an int, defaulting to "" and 0
     * when missing.
     */
    public final void handleControlIntent(Intent intent) {
        String paramsJson = IntentUtil.getStringExtra(intent, "params");
        try {
            JSONObject params = new JSONObject(paramsJson);
            String action = params.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtils.logWarn("NavigationIntentManager ", "executeNavigationControl, action is null");
                return;
            }
            NaviBean naviBean = new NaviBean();
            naviBean.setDomainAction(intent.getAction());
            naviBean.setAction(action);
            naviBean.setLocationInfo(params.optString("locationInfo"));
            naviBean.setResponses(params.optString("responses"));
            naviBean.setZoomType(params.optInt("zoomType"));
            submitTask(naviBean);
        } catch (JSONException unused) {
            LogUtils.logError("NavigationIntentManager ", "executeNavigationControl, JSONException error");
        }
    }

    /**
     * The bean travels as a JSON string, the same form that NavigationAsyncTask.executeTask reads
     * from params[0].
     */
    public final void submitTask(NaviBean naviBean) {
        CommandInvoker.executeCommand(new VoiceRequest.Builder().withArgument(GsonUtil.toJson(naviBean)).withCommandType(2).build());
    }

    /**
     * Message builders for the lazy log calls in buildTask.
     */
    public static String buildTaskLog(Intent intent) {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationIntentManager ");
        sb.append(" buildTask intentType=");
        sb.append(intent.getAction());
        return sb.toString();
    }

    public static String buildFailMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationIntentManager ");
        sb.append(" buildTask fail");
        return sb.toString();
    }
}
