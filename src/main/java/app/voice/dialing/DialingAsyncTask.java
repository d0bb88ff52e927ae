/*
 * Runs one voice phone request: executeTask parses the JSON in params[0] into a PhoneBean and
 * routes it by domain action to dialing, contact selection or call control in
 * DialingApplicationHelper. It returns a status word that postExecuteTask turns into a task
 * lifecycle call.
 */
package app.voice.dialing;

import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.VoiceConstant;
import com.hihonor.auto.voice.bean.phone.PhoneBean;
import com.hihonor.auto.voice.intent.task.BaseAsyncTask;

public class DialingAsyncTask extends BaseAsyncTask {
    private static final String TAG = "DialingAsyncTask ";

    @Override
    public void preExecuteTask() {
    }

    @Override
    public String executeTask(String[] params) {
        // Null params fail before onTaskStart is called; later failures come after it.
        if (params == null) {
            LogUtil.logInfo(TAG, "args = null");
            return "Fail";
        }
        onTaskStart();
        PhoneBean phoneBean = GsonUtil.fromJson(params[0], PhoneBean.class);
        String result = "Fail";
        if (phoneBean == null) {
            return result;
        }
        // Beans without an action are rejected before any routing.
        if (TextUtils.isEmpty(phoneBean.getAction())) {
            return result;
        }

        int permissionResult;
        switch (phoneBean.getDomainAction()) {
            case "honor_phone_dial":
                permissionResult = DialingApplicationHelper.checkDialPermissionAndSim();
                // Denial also returns "Tts", because checkDialPermissionAndSim has already spoken
                // the prompt.
                if (permissionResult == VoiceConstant.DataType.PERMISSION) {
                    DialingApplicationHelper.dialPhoneNumber(phoneBean);
                    result = "Tts";
                } else {
                    LogUtil.logInfo(TAG, "permission deny " + permissionResult);
                    result = "Tts";
                }
                break;
            case "honor_phone_select":
                DialingApplicationHelper.handleSelect(phoneBean);
                result = "Tts";
                break;
            case "honor_phone_control":
                DialingApplicationHelper.handleCallControl(phoneBean);
                result = "Tts";
                break;
            // Unknown domain actions leave result as "Fail".
            default:
                break;
        }
        return result;
    }

    @Override
    public void postExecuteTask(String ttsResult) {
        LogUtil.logInfoLazy(() -> getExecutedResultMessage(ttsResult));
        if (TextUtils.isEmpty(ttsResult)) {
            return;
        }
        // "Tts" waits, "Fail" signals an error and "Success" ends the task; any other string is
        // ignored.
        switch (ttsResult) {
            case "Success":
                onTaskEnd();
                return;
            case "Tts":
                onTaskWait();
                return;
            case "Fail":
                onTaskError();
                return;
            default:
                return;
        }
    }

    public static String getExecutedResultMessage(String ttsResult) {
        return TAG + "Executed result: " + ttsResult;
    }
}
