/*
 * Handles map-app commands that arrive over Binder. handleCommand resolves the calling uid to a
 * package and admits it if the uid is cached in mClientMap or the package holds navigation
 * permission. It then dispatches 301 to updateNavGuideInfo, which parses the Bundle into a
 * NavigationBean for the card host and the floating view, and 302 to notifyNavStatus. Navigation
 * status from Baidu goes through updateNavFocus; other packages go through notifyAmapStatus's
 * status-code table. Both focus paths post a UI update to the main handler and send a type-1016
 * JSON message through DataFusionMgr. Return codes are 200 for success, 2002 for no permission,
 * 2003 for empty params and -1 for an unknown command.
 */
package app.mapcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import cruise.MapCruiseManager;

import car.floatnavigation.CarFloatNavigationViewManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.appmanager.auth.ThirdAppAuthMgr;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.openservice.client.BaseManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.location.NavigationBean;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.whitelist.ThirdPermissionEnum;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import java.util.concurrent.ConcurrentHashMap;

import app.navi.NaviUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MapClientManager extends BaseManager {
    private static final String TAG = "MapClientManager ";
    /**
     * This static map holds the uids already admitted and is shared by all instances. Only TRUE is
     * stored, so handleCommand checks presence alone.
     */
    public static final ConcurrentHashMap<Integer, Boolean> mClientMap = new ConcurrentHashMap<>(6);
    /**
     * Guards the put and the clear on mClientMap; the read in handleCommand takes no lock and
     * relies on the map being concurrent.
     */
    public static final Object lock = new Object();

    public static void applyTurnImage(NavigationBean navigationBean, Bitmap bitmap) {
        // The image stored is the result of NaviUtil.getThemeNaviImg, not the raw bitmap.
        navigationBean.setTurnImage(NaviUtil.getThemeNaviImg(bitmap));
    }

    public static void setDarkMode(boolean isDark) {
        MapAppManager.getInstance().notifyGaoDeNaviStatusChange(isDark);
    }

    public static void updateNavFocus(int navFocus) {
        // Passes true only for 0: navigation_status 0 gives true, and 1 gives false.
        MapAppManager.getInstance().updateBaiduOnGoing(navFocus == 0);
    }

    public final void markUidAuthorized(int uid) {
        synchronized (lock) {
            mClientMap.put(uid, Boolean.TRUE);
        }
    }

    @Override
    public void deInit() {
        super.deInit();
    }

    public final boolean hasNavigationPermission(String packageName) {
        // A null or empty name is refused without consulting ThirdAppAuthMgr.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return ThirdAppAuthMgr.getInstance().hasPermission(packageName, ThirdPermissionEnum.NAVIGATION_ACCESS_PERMISSION);
    }

    public final NavigationBean parseNavGuideInfo(Bundle bundle) {
        NavigationBean navigationBean = new NavigationBean();
        navigationBean.setOperation(BundleUtil.getString(bundle, "operation"));
        navigationBean.setDestination(BundleUtil.getString(bundle, "destination"));
        navigationBean.setDistance(BundleUtil.getString(bundle, "distance"));
        navigationBean.setDistanceUnit(BundleUtil.getString(bundle, "unit"));
        // turnImage is optional; when it is absent, the bean keeps no turn image.
        BundleUtil.<Bitmap>getParcelable(bundle, "turnImage").ifPresent(bitmap -> applyTurnImage(navigationBean, bitmap));
        return navigationBean;
    }

    @Override
    public int handleCommand(int command, Bundle params) {
        LogUtils.logInfo(TAG, "handleCommand, cmdId = " + command + " param = " + params + " callingUid = " + Binder.getCallingUid() + " callingPid = " + Binder.getCallingPid());
        long timestamp = System.currentTimeMillis();
        String callerPackage = PackageManagerUtil.getPkgNameByUid(mContext, Binder.getCallingUid());
        // Once a uid is admitted, its later calls skip the permission lookup until release clears
        // the map. A refused call is reported with result -1 and returns 2002.
        if (mClientMap.get(Binder.getCallingUid()) == null && !hasNavigationPermission(callerPackage)) {
            LogUtils.logInfo(TAG, "no permission to handle map command");
            reportNavCommand(callerPackage, timestamp, -1);
            return 2002;
        }
        // Runs for already cached uids too, which only puts TRUE again.
        markUidAuthorized(Binder.getCallingUid());
        // 301: navigation guide info, 302: navigation status
        if (command != 301) {
            // Only 302 is reported (with result 0) before it is handled; 301 is not reported, and
            // any other code returns -1 without a report.
            if (command != 302) {
                return -1;
            }
            reportNavCommand(callerPackage, timestamp, 0);
            return notifyNavStatus(callerPackage, params);
        }
        return updateNavGuideInfo(callerPackage, params);
    }

    @Override
    public int handleCommandAsync(int command, String param) {
        // The async path handles no command and always returns 0.
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public final void notifyAmapStatus(String pkg, int status) {
        boolean isDark = false;
        // 0/1: navigation state, 2/3: cruise state, 4/5: light or dark mode
        if (status != 0 && status != 1) {
            if (status != 2 && status != 3) {
                // Codes 4 and 5 are only logged, and every other unlisted code is ignored.
                if (status == 4 || status == 5) {
                    LogUtils.logInfo(TAG, "notifyAmapStatusChange, lignt or dark mode: " + status);
                    return;
                }
                return;
            }
            // 2 gives true and 3 gives false for setCruising; no dark-mode or device message is
            // sent on this branch.
            boolean isNav = status == 2;
            MapCruiseManager.getInstance().setCruising(pkg, isNav);
            return;
        }
        // Status 1 gives dark=true and the device receives "MD"; status 0 gives dark=false and
        // "NATIVE".
        if (status == 1) {
            isDark = true;
        }
        // The lambda needs an effectively final copy because isDark is reassigned above.
        boolean isDarkFinal = isDark;
        // The dark-mode change runs later on the main thread, while the device message is sent
        // right away on the calling thread.
        AppExecutors.getInstance().getMainHandler().post(() -> setDarkMode(isDarkFinal));
        notifyNavFocusToDevice(isDark);
    }

    public final int notifyNavStatus(String pkgName, Bundle params) {
        // An empty bundle or a navigation_status of -1 returns 2003 before any notification.
        if (BundleUtil.isBundleEmpty(params) || BundleUtil.getInt(params, "navigation_status") == -1) {
            LogUtils.logWarn(TAG, "notifyNavStatusChange, empty param");
            return 2003;
        }
        int navStatus = BundleUtil.getInt(params, "navigation_status");
        LogUtils.logInfo(TAG, "notifyNavStatusChange, navStatus: " + navStatus);
        // For Baidu, status 0 sets ongoing=true and sends "MD"; any other value sends false and
        // "NATIVE". Other packages use notifyAmapStatus's code table instead.
        if ("com.baidu.BaiduMap".equals(pkgName)) {
            AppExecutors.getInstance().getMainHandler().post(() -> updateNavFocus(navStatus));
            notifyNavFocusToDevice(navStatus == 0);
        } else {
            notifyAmapStatus(pkgName, navStatus);
        }
        return 200;
    }

    public final void notifyNavFocusToDevice(boolean navFocus) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the empty object "{}" is still sent below.
            jsonObject.put("navFocus", navFocus ? "MD" : "NATIVE");
        } catch (JSONException e) {
            LogUtils.logError(TAG, "notifyCommandToDevice json data error");
        }
        AppData messageData = new AppData();
        messageData.setMessageType(1016);
        messageData.setMessageData(jsonObject.toString());
        // Both outcomes only log, and nothing is returned to the caller.
        DataFusionMgr.getInstance().sendData(messageData, new DeviceResponseCallback() {
            @Override
            public void onFail(int reqId, int errorState, String message) {
                LogUtils.logInfo(TAG, "session success response callback reqId:" + reqId);
            }

            @Override
            public void onSuccess(int reqId) {
                LogUtils.logInfo(TAG, "session success response callback reqId:" + reqId);
            }
        });
    }

    public final void reportNavCommand(String pkgName, long timestamp, int result) {
        // The duration is measured from the timestamp taken in handleCommand. Refused calls and
        // 302 calls are both reported under "notifyNavStatusChange".
        BigDataReporter.reportApiCall(pkgName, GaldeRaManager.getInstance().getConnectMode(), "navigation", "notifyNavStatusChange", result, System.currentTimeMillis() - timestamp);
    }

    public final int updateNavGuideInfo(String pkgName, Bundle params) {
        LogUtils.logInfo(TAG, "updateNavGuideInfo, pkgName: " + pkgName + " params: " + params);
        if (BundleUtil.isBundleEmpty(params)) {
            LogUtils.logWarn(TAG, "updateNavGuideInfo, empty param");
            return 2003;
        }
        NavigationBean navData = parseNavGuideInfo(params);
        LogUtils.logInfo(TAG, "updateNavGuideInfo, naviData: " + navData + " bitmap: " + navData.getTurnImage());
        // The same bean instance goes to both the nav card and the floating navigation view.
        CardHostManager.getInstance().tryCreateAndUpdateNavCard(pkgName, navData);
        CarFloatNavigationViewManager.getInstance().updateNaviData(navData);
        return 200;
    }

    @Override
    public void release() {
        LogUtils.logInfo(TAG, "release");
        synchronized (lock) {
            // After this clear, every caller must pass the permission check again.
            mClientMap.clear();
        }
    }
}
