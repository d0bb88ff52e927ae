/*
 * Runs one common voice command: executeTask parses args[0] as JSON into a CommonBean, maps its
 * action name to a numbered case and calls the matching helper, returning "Tts" for handled
 * actions or "Fail" otherwise. postExecuteTask then turns that string into a task callback:
 * onTaskEnd for "Success", onTaskWait for "Tts" and onTaskError for "Fail".
 */
package app.common2;

import android.text.TextUtils;

import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.bean.common.CommonBean;
import com.hihonor.auto.voice.intent.navigation.NavigationApplicationHelper;
import com.hihonor.auto.voice.intent.task.BaseAsyncTask;

public class CommonAsyncTask extends BaseAsyncTask {


    @Override
    public void preExecuteTask() {

    }

    @Override
    public String executeTask(String[] args) {
        String result;
        // A null array fails before onTaskStart, so no start callback is made for it; after this
        // check only args[0] is read.
        if (args == null) {
            LogUtils.logError("CommonAsyncTask", "args is null");
            return "Fail";
        }
        onTaskStart();
        CommonBean commonBean = GsonUtil.fromJson(args[0], CommonBean.class);
        // A bean without an action also returns "Fail", but by this point onTaskStart has already
        // run.
        if (commonBean == null || TextUtils.isEmpty(commonBean.getAction())) {
            LogUtils.logError("CommonAsyncTask", "commonBean is null");
            return "Fail";
        }
        String action = commonBean.getAction();
        int index;
        // Each known action name maps to an index from 0 to 5 and anything else maps to -1, which
        // the second switch turns into "Fail". For example, "CloseApp" gives 4, so
        // closeApp(packageName) runs and the result is "Tts".
        switch (action) {
            case "RestaurantList":
                index = 0;
                break;
            case "BackToLauncher":
                index = 1;
                break;
            case "ScenicSpot":
                index = 2;
                break;
            case "OpenApp":
                index = 3;
                break;
            case "CloseApp":
                index = 4;
                break;
            case "WeatherInfo":
                index = 5;
                break;
            default:
                index = -1;
                break;
        }

        switch (index) {
            case 0:
                NavigationApplicationHelper.showRestaurants(commonBean);
                result = "Tts";
                break;
            case 1:
                CommonApplicationHelper.scheduleReset();
                result = "Tts";
                break;
            case 2:
                NavigationApplicationHelper.showScenics(commonBean);
                result = "Tts";
                break;
            case 3:
                CommonApplicationHelper.openApp(commonBean.getPackageName());
                result = "Tts";
                break;
            case 4:
                CommonApplicationHelper.closeApp(commonBean.getPackageName());
                result = "Tts";
                break;
            case 5:
                // WeatherInfo calls no helper and only returns "Tts".
                result = "Tts";
                break;
            default:
                result = "Fail";
                break;
        }
        return result;

    }

    @Override
    public void postExecuteTask(String result) {
        // A null or empty result produces no callback.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        char index;
        switch (result) {
            case "Success":
                index = 0;
                break;
            case "Tts":
                index = 1;
                break;
            case "Fail":
                index = 2;
                break;
            default:
                index = '\uffff';
                break;
        }
        if (index == 0) {
            onTaskEnd();
        } else if (index == 1) {
            onTaskWait();
        } else if (index != 2) {
        } else {
            onTaskError();
        }
    }
}
