package desk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.navi.AutoDisplayUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.auto.utils.LogUtil;

/**
 * Tells which app is in front on the super desk, the desktop shown on the car's display.
 */
public class SuperDeskManager {
    private static final String TAG = "SuperDeskManager";

    private static final SuperDeskManager INSTANCE = new SuperDeskManager();

    private SuperDeskManager() {
    }

    public static SuperDeskManager getInstance() {
        return INSTANCE;
    }

    /**
     * The package of the top activity when that activity lies on the car display, else "".
     */
    public String getTopPackageName() {
        Bundle bundle = ActivityManagerEx.getTopActivity();
        if (bundle == null) {
            return "";
        }
        ActivityInfo topActivityInfo = bundle.getParcelable("activityInfo");
        int topDisplayId = bundle.getInt("displayId", -1);
        int deskDisplayId = AutoDisplayUtils.getAutoDisplayId();
        if (topActivityInfo == null || topActivityInfo.packageName == null || topDisplayId != deskDisplayId) {
            LogUtil.logInfo(TAG, "no top app on the desk display " + deskDisplayId);
            return "";
        }
        return topActivityInfo.packageName;
    }
}
