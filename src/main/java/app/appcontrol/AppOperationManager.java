package app.appcontrol;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;

import app.media3.ResultData;
import app.navi.AutoDisplayUtils;
import velririx.CarNavigationBarManager;

/**
 * Keeps the state of the phone apps cast to the car under the fusion desktop: whether a cast is
 * running, which app is in front, and whether the fusion desktop is shown.
 */
public class AppOperationManager {
    private static final String TAG = "AppOperationManager";

    /**
     * Remote command sent when a cast to the car display starts.
     */
    private static final int CMD_CAST_START = 5;

    /**
     * Remote command sent when the cast to the car display stops.
     */
    private static final int CMD_CAST_STOP = 6;

    private static volatile AppOperationManager instance;

    private Context mContext;

    private volatile boolean mIsCastActive = false;

    private AppOperationManager() {
    }

    public static AppOperationManager getInstance() {
        if (instance == null) {
            synchronized (AppOperationManager.class) {
                if (instance == null) {
                    instance = new AppOperationManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "init, context is null");
            return;
        }
        LogUtil.logInfo(TAG, "init");
        mContext = context.getApplicationContext();
        mIsCastActive = false;
    }

    public void deInit() {
        LogUtil.logInfo(TAG, "deInit");
        mIsCastActive = false;
        mContext = null;
    }

    /**
     * Takes the cast start and stop commands from the car; other commands are left to the other
     * command receivers.
     */
    public void handleCommand(ResultData resultData) {
        if (resultData == null) {
            return;
        }
        switch (resultData.getCode()) {
            case CMD_CAST_START:
                LogUtil.logInfo(TAG, "handleCommand cast start");
                mIsCastActive = true;
                break;
            case CMD_CAST_STOP:
                LogUtil.logInfo(TAG, "handleCommand cast stop");
                mIsCastActive = false;
                break;
            default:
                break;
        }
    }

    public boolean isCastActive() {
        return mIsCastActive;
    }

    /**
     * Brings the app that is in front on the car display back. Without one, the car returns to
     * its desktop.
     */
    public void launchCurrentCastApp() {
        String packageName = AppTaskRemoteController.getInstance().getCurrentTopPkg();
        Context context = mContext;
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.logInfo(TAG, "launchCurrentCastApp, no cast app, back to car desktop");
            DesktopFusionManager.getInstance().backToGarveMex();
            return;
        }
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm == null ? null : pm.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            LogUtil.logWarn(TAG, "launchCurrentCastApp, no launch intent for " + packageName);
            DesktopFusionManager.getInstance().backToGarveMex();
            return;
        }
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
        int result = ComponentUtils.startActivityWithOptions(context, launchIntent, options);
        LogUtil.logInfo(TAG, "launchCurrentCastApp " + packageName + " result: " + result);
    }

    /**
     * Records whether the fusion desktop is shown; showing it sends the car back to its desktop.
     *
     * @param isShown whether the fusion desktop is shown
     * @param updateNavigationBar whether the own navigation bar follows: hidden while the fusion
     *     desktop is shown, visible otherwise
     */
    public void setFusionDesktopStatus(boolean isShown, boolean updateNavigationBar) {
        LogUtil.logInfo(TAG, "setFusionDesktopStatus isShown: " + isShown + " updateNavigationBar: "
                + updateNavigationBar);
        GaldeRaManager.getInstance().setDesktopFusionShown(isShown);
        if (isShown) {
            DesktopFusionManager.getInstance().backToGarveMex();
        }
        if (updateNavigationBar) {
            CarNavigationBarManager.getInstance().updateVisibility(!isShown);
        }
    }
}
