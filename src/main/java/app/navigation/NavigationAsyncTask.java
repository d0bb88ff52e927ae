package app.navigation;

import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.bean.navigation.NaviBean;
import com.hihonor.auto.voice.intent.navigation.NavigationApplicationHelper;
import com.hihonor.auto.voice.intent.task.BaseAsyncTask;

/**
 * Runs one navigation voice command. The argument is a JSON-serialised NaviBean, and the returned
 * string decides the task state in postExecuteTask.
 */
public class NavigationAsyncTask extends BaseAsyncTask {
    public static String buildResultLog(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationAsyncTask ");
        sb.append(" Executed result: ");
        sb.append(str);
        return sb.toString();
    }

    @Override
    public void preExecuteTask() {
    }

    @Override
    public String executeTask(String[] strArr) {
        // Only the first element is read. A null array or empty JSON fails here, before
        // onTaskStart is called.
        if (strArr == null || TextUtils.isEmpty(strArr[0])) {
            LogUtils.logWarn("NavigationAsyncTask ", "executeTask inparam is invalid");
            return "Fail";
        }
        onTaskStart();
        NaviBean naviBean = GsonUtil.fromJson(strArr[0], NaviBean.class);
        // An unparsable payload still returns "Tts", so the task waits instead of reporting an
        // error.
        if (naviBean == null) {
            LogUtils.logError("NavigationAsyncTask ", "executeTask data is empty.");
            return "Tts";
        }
        return dispatchDomainAction(naviBean);
    }

    public final String dispatchDomainAction(NaviBean naviBean) {
        String domainAction = naviBean.getDomainAction();
        // The cases match the intent actions routed by NavigationIntentManager. Every handled
        // action returns "Tts", never "Success"; any other domain action yields "Fail".
        switch (domainAction) {
            case "honor_map_control":
                NavigationApplicationHelper.handleControl(naviBean);
                return "Tts";
            case "honor_map_poi":
                NavigationApplicationHelper.handleNaviAction(naviBean);
                return "Tts";
            case "honor_map_navigation":
                LogUtils.logInfo("NavigationAsyncTask ", "to navigation");
                NavigationApplicationHelper.navigateTo(naviBean);
                return "Tts";
            default:
                return "Fail";
        }
    }

    @Override
    public void postExecuteTask(String str) {
        LogUtils.logInfoLazy(() -> buildResultLog(str));
        // "Success" ends the task, "Tts" leaves it waiting and "Fail" reports an error. An empty
        // or unknown result changes no state.
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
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
    }
}
