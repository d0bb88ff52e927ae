/*
 * Runs one navigation voice command in two steps. executeTask parses the JSON in params[0] into a
 * NaviBean, hands it to the NavigationApplicationHelper call picked by its domain action, and
 * returns a status string. postExecuteTask then maps that string to a BaseAsyncTask lifecycle
 * callback, so the strings "Tts", "Fail" and "Success" are how the first step reports to the
 * second.
 */
package app.navigation;

import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.bean.navigation.NaviBean;
import com.hihonor.auto.voice.intent.navigation.NavigationApplicationHelper;
import com.hihonor.auto.voice.intent.task.BaseAsyncTask;

public class NavigationAsyncTask extends BaseAsyncTask {
    public static String buildResultLog(String result) {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationAsyncTask ");
        sb.append(" Executed result: ");
        sb.append(result);
        return sb.toString();
    }

    @Override
    public void preExecuteTask() {
    }

    @Override
    public String executeTask(String[] params) {
        // Bad input fails before onTaskStart, so no start callback is raised for it.
        if (params == null || TextUtils.isEmpty(params[0])) {
            LogUtils.logWarn("NavigationAsyncTask ", "executeTask inparam is invalid");
            return "Fail";
        }
        onTaskStart();
        NaviBean naviBean = GsonUtil.fromJson(params[0], NaviBean.class);
        if (naviBean == null) {
            LogUtils.logError("NavigationAsyncTask ", "executeTask data is empty.");
            // An unparsable payload yields "Tts", not "Fail", so postExecuteTask ends in
            // onTaskWait rather than onTaskError.
            return "Tts";
        }
        return dispatchDomainAction(naviBean);
    }

    public final String dispatchDomainAction(NaviBean naviBean) {
        String domainAction = naviBean.getDomainAction();
        // Each of the three known domain actions returns "Tts" once its helper call returns; any
        // other value returns "Fail".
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
    public void postExecuteTask(String result) {
        LogUtils.logInfoLazy(() -> buildResultLog(result));
        // Null, empty or unrecognised results trigger no lifecycle callback.
        if (!TextUtils.isEmpty(result)) {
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
    }
}
