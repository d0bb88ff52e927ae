/*
 * Turns incoming intents into voice command requests: buildTask dispatches on the intent action,
 * and each handler reads a JSON "params" extra, builds a CommonBean and passes it, serialized with
 * GsonUtil, to CommandInvoker.executeCommand as a VoiceRequest with command type 5. App start and
 * close intents become the "OpenApp" and "CloseApp" actions that CommonAsyncTask switches on, once
 * the spoken app name has been resolved to a package present in the added list. The other two
 * intent kinds copy the intent action into the bean's domain action and the JSON "action" field
 * into its action. Parse errors are logged and the intent is dropped.
 */
package app.common2;

import android.content.Intent;
import android.text.TextUtils;

import app.voice2.VoiceUtils;
import app.voice3.VoiceRequest;
import app.appmanager.data.AppDataManager;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.bean.common.CommonBean;
import com.hihonor.auto.voice.intent.IntentManagerInterface;
import com.hihonor.auto.voice.intent.task.CommandInvoker;

import java.util.List;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonIntentManager implements IntentManagerInterface {
    private static final String TAG = "CommonIntentManager ";
    /**
     * Single shared instance, created lazily by getInstance; holding the class lock around the
     * check means concurrent first calls create it only once.
     */
    public static CommonIntentManager instance;

    public static synchronized CommonIntentManager getInstance() {
        CommonIntentManager commonIntentManager;
        synchronized (CommonIntentManager.class) {
            if (instance == null) {
                instance = new CommonIntentManager();
            }
            commonIntentManager = instance;
        }
        return commonIntentManager;
    }

    public final void handleAppCommand(String action, String params) {
        LogUtils.logInfo(TAG, "handleAppCommand:type: " + action + " params: " + params);
        try {
            JSONObject json = new JSONObject(params);
            // optString yields an empty string when "appName" is absent, and that empty name
            // returns here without sending a command.
            String appName = json.optString("appName");
            if (TextUtils.isEmpty(appName)) {
                return;
            }
            // The name must resolve through VoiceUtils to a package name; an empty Optional ends
            // the call with a log line.
            Optional<String> pkg = VoiceUtils.resolvePackageName(appName);
            if (!pkg.isPresent()) {
                LogUtils.logInfo(TAG, "white list match failed");
                return;
            }
            AppItem appItem = null;
            List<AppItem> addedList = AppDataManager.getInstance().getAddedList();
            if (addedList == null || addedList.isEmpty()) {
                return;
            }
            for (AppItem item : addedList) {
                // The first non-null item with the resolved package wins; if none matches, no
                // command is sent.
                if (item != null && pkg.get().equals(item.getPackageName())) {
                    appItem = item;
                    break;
                }
            }
            if (appItem == null) {
                return;
            }
            // Only the action and the package name are carried. For example, a close intent that
            // names an added app yields a bean with action "CloseApp" and that app's package.
            CommonBean bean = new CommonBean.Builder()
                    .action(action)
                    .packageName(appItem.getPackageName())
                    .create();
            CommandInvoker.executeCommand(new VoiceRequest
                    .Builder()
                    .withArgument(GsonUtil.toJson(bean))
                    .withCommandType(5)
                    .build());
        } catch (JSONException e) {
            LogUtils.logError(TAG, "handleAppStartCommand, JSONException error");
        }
    }

    @Override
    public void buildTask(Intent intent) {
        // A null intent or action is only logged; an unrecognized action falls through every
        // branch and returns silently.
        if (intent != null && intent.getAction() != null) {
            String intentType = intent.getAction();
            if ("honor_app_start".equals(intentType)) {
                handleAppCommand("OpenApp", IntentUtil.getStringExtra(intent, "params"));
            } else if ("honor_app_close".equals(intentType)) {
                handleAppCommand("CloseApp", IntentUtil.getStringExtra(intent, "params"));
            } else if ("honor_voice_common".equals(intentType)) {
                handleSelectContact(intent);
            } else if ("honor_ecology_query_results".equals(intentType)) {
                handleEcologyCommand(intent);
            }
            return;
        }
        LogUtils.logWarn(TAG, "intentType or payload is null");
    }

    public final void handleSelectContact(Intent intent) {
        String params = IntentUtil.getStringExtra(intent, "params");
        try {
            JSONObject json = new JSONObject(params);
            String action = json.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtils.logWarn(TAG, "selectContact, action is null");
                return;
            }
            CommonBean bean = new CommonBean();
            // This bean carries the intent action as its domain action alongside the JSON action,
            // and it has no package name.
            bean.setDomainAction(intent.getAction());
            bean.setAction(action);
            CommandInvoker.executeCommand(new VoiceRequest
                    .Builder()
                    .withArgument(GsonUtil.toJson(bean))
                    .withCommandType(5)
                    .build());
        } catch (JSONException e) {
            LogUtils.logError(TAG, "handleAppStartCommand, JSONException error");
        }
    }

    public final void handleEcologyCommand(Intent intent) {
        String params = IntentUtil.getStringExtra(intent, "params");
        try {
            JSONObject json = new JSONObject(params);
            String action = json.optString("action");
            LogUtils.logWarn(TAG, "handleEcologyCommand, action:" + action);
            if (TextUtils.isEmpty(action)) {
                LogUtils.logWarn(TAG, "handleEcologyCommand, action is null");
                return;
            }
            // The "data" field holds a second JSON document, which Gson parses into the bean; its
            // action and domain action are then overwritten from the params and from the intent.
            String data = json.optString("data");
            if (TextUtils.isEmpty(data)) {
                LogUtils.logWarn(TAG, "handleEcologyCommand, data is null");
                return;
            }
            CommonBean bean = GsonUtil.fromJson(data, CommonBean.class);
            if (bean == null) {
                LogUtils.logError(TAG, "handleEcologyCommand, data is empty.");
                return;
            }
            bean.setDomainAction(intent.getAction());
            bean.setAction(action);
            CommandInvoker.executeCommand(new VoiceRequest
                    .Builder()
                    .withArgument(GsonUtil.toJson(bean))
                    .withCommandType(5)
                    .build());
        } catch (JSONException e) {
            LogUtils.logError(TAG, "handleEcologyCommand, JSONException error");
        }
    }

}
