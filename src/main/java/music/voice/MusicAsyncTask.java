/*
 * Runs one music voice request. It parses the JSON in args[0] into a MediaSearchData, routes it by
 * action to MusicApplicationHelper, and returns a status string. postExecuteTask then maps that
 * string to the task-lifecycle callbacks.
 */
package music.voice;

import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.intent.task.BaseAsyncTask;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;

/**
 * MusicAsyncTask
 */
public class MusicAsyncTask extends BaseAsyncTask {
    @Override
    public String executeTask(String[] args) {
        if (args == null || TextUtils.isEmpty(args[0])) {
            LogUtils.error("MusicAsyncTask ", "args or action is null");
            return "Fail";
        }
        // Called only after the argument check passes. An empty or missing argument returns "Fail"
        // without starting the task.
        onTaskStart();
        MediaSearchData musicBean = GsonUtil.fromJson(args[0], MediaSearchData.class);
        if (musicBean == null || TextUtils.isEmpty(musicBean.getAction())) {
            return "Fail";
        }
        switch (musicBean.getAction()) {
            case "Prev":
            case "Next":
            case "Pause":
                MusicApplicationHelper.handleActionType(musicBean.getAction());
                // Every recognised action returns "Tts", even when the helper only logs and
                // returns early. Unknown actions return "Fail".
                return "Tts";
            case "playSearch":
                MusicApplicationHelper.handleSearchCommand(musicBean);
                return "Tts";
            case "Continue":
                MusicApplicationHelper.startPlayMusic(musicBean);
                return "Tts";
            case "VolumeUp":
            case "VolumeDown":
                MusicApplicationHelper.handleVolumeCommand(musicBean.getAction());
                return "Tts";
            default:
                return "Fail";
        }
    }

    @Override
    public void preExecuteTask() {
        // No implementation required
    }

    @Override
    public void postExecuteTask(String result) {
        LogUtils.debug(() -> formatExecutedResult(result));
        // An empty or null result triggers no lifecycle callback. So does any string other than
        // the three listed.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        switch (result) {
            case "Success":
                onTaskEnd();
                break;
            case "Tts":
                onTaskWait();
                break;
            case "Fail":
                onTaskError();
                break;
            default:
                break;
        }
    }

    public static String formatExecutedResult(String result) {
        return "MusicAsyncTask Executed result: " + result;
    }
}
