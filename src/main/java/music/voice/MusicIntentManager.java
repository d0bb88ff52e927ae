/*
 * Receives music voice intents and turns them into queued commands. The intent action picks
 * control or search handling. Each path builds a MediaSearchData: controls from the "params" JSON,
 * searches from the "voicedata" JSON with the action taken from "params". dispatchMediaTask then
 * serialises the bean with Gson into a VoiceRequest for CommandInvoker.
 */
package music.voice;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.intent.IntentManagerInterface;
import com.hihonor.auto.voice.intent.task.CommandInvoker;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;

import app.voice3.VoiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MusicIntentManager
 */
public class MusicIntentManager implements IntentManagerInterface {
    /**
     * Created lazily by the synchronized getInstance and then reused by every caller.
     */
    public static MusicIntentManager instance;

    public static synchronized MusicIntentManager getInstance() {
        if (instance == null) {
            instance = new MusicIntentManager();
        }
        return instance;
    }

    @Override
    public void buildTask(Intent voiceResponse) {
        if (voiceResponse == null || TextUtils.isEmpty(voiceResponse.getAction())) {
            LogUtils.warn("MusicIntentManager ", "voiceResponse or action is null");
            return;
        }
        String domainType = voiceResponse.getAction();
        LogUtils.info("MusicIntentManager ", "buildTask->domainType: " + domainType);
        switch (domainType) {
            case "honor_music_control":
                handleControlCommand(IntentUtil.getStringExtra(voiceResponse, "params"));
                break;
            case "honor_music_search":
                // A search intent carries two extras. "params" holds the action, and "voicedata"
                // holds the serialised search bean.
                String voiceData = IntentUtil.getStringExtra(voiceResponse, "voicedata");
                handleSearchCommand(IntentUtil.getStringExtra(voiceResponse, "params"),
                        voiceData);
                break;
            default:
                break;
        }
    }

    public final void handleControlCommand(String jsonParam) {
        LogUtils.info("MusicIntentManager ", "handleControlCommand: params: " + jsonParam);
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            // optString returns an empty string for a missing key, so the isEmpty check also
            // catches an absent "action".
            String action = jsonObject.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtils.warn("MusicIntentManager ", "handleControlCommand, action is null");
                return;
            }
            // A missing "package" becomes an empty string. MusicApplicationHelper treats an empty
            // package as "use the active session".
            String pkgName = jsonObject.optString("package");
            LogUtils.info("MusicIntentManager ", "handleControlCommand, action: " + action + " pkgName: " + pkgName);
            MediaSearchData musicBean = new MediaSearchData.Builder()
                    .action(action)
                    .packageName(pkgName)
                    .create();
            dispatchMediaTask(musicBean);
        } catch (JSONException e) {
            LogUtils.error("MusicIntentManager ", "handleControlCommand, JSONException error");
        }
    }

    public final void handleSearchCommand(String jsonParam, String voiceData) {
        LogUtils.info("MusicIntentManager ", "handleSearchCommand: voiceData: " + voiceData);
        String action = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            action = jsonObject.optString("action");
            if (TextUtils.isEmpty(action)) {
                LogUtils.warn("MusicIntentManager ", "handleControlCommand, action is null");
                return;
            }
        } catch (JSONException e) {
            LogUtils.error("MusicIntentManager ", "handleControlCommand, JSONException error");
        }
        // The bean comes from voicedata, and its action is then replaced by the one read from
        // params. If params has no action, the method returns before this parse.
        MediaSearchData musicBean = GsonUtil.fromJson(voiceData, MediaSearchData.class);
        if (musicBean == null) {
            LogUtils.error("MusicIntentManager ", "handleControlCommand, musicBean is null");
            return;
        }
        musicBean.setAction(action);
        dispatchMediaTask(musicBean);
    }

    /**
     * 将音乐请求序列化后交给命令执行器。
     */
    public final void dispatchMediaTask(MediaSearchData musicBean) {
        // The bean is serialised as JSON, the same form MusicAsyncTask.executeTask parses from its
        // first argument.
        VoiceRequest request = new VoiceRequest.Builder()
                .withArgument(GsonUtil.toJson(musicBean))
                .withCommandType(1).build();
        CommandInvoker.executeCommand(request);
    }
}
