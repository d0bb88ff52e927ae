/*
 * Serves content-provider call requests through static methods. handleCall rejects an empty
 * authority and then maps the command string to a handler. Results go into a new Bundle; unknown
 * commands are logged and get an empty one. Navigation commands pass through notifyNavState, which
 * maps a state code to map or cruise flags. They also pass through updateNavGuideInfo, which
 * parses the extras into a NavigationBean and pushes it to the nav card and the floating view.
 * isCallerAllowed checks a package against the whitelist, but handleCall does not call it.
 */
package app.provider;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import car.floatnavigation.CarFloatNavigationViewManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.HonorAutoApplication;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.location.NavigationBean;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;

import app.navi.NaviUtil;
import app.prefs.PrefManager;
import app.devicedb.DataBaseUtil;
import app.devicemgr.HonorAutoDeviceManager;
import app.whitelist.AppWhiteConfigManager;
import cruise.MapCruiseManager;

public class ContentProviderHelper {
    private static final String TAG = "ContentProviderHelper:";

    public static Bundle handleCall(final String authority, final String callingPkg, final String command,
                                    final String arg, final Bundle extras) {
        // A null or empty authority throws before any command runs.
        if (TextUtils.isEmpty(authority)) {
            throw new SecurityException("Not support authority");
        }

        final Bundle bundle = new Bundle();
        // Switching on a null command string throws NullPointerException.
        switch (command) {
            case "notifyNavState":
                // The result is 0 when handled and -1 when extras are null.
                bundle.putInt("result", notifyNavState(extras));
                break;
            case "updateNavGuideInfo":
                bundle.putInt("result", updateNavGuideInfo(callingPkg, extras));
                break;
            case "getIsDriveMode":
                boolean isDriveModeActive = DriveModeLifeMonitor.getInstance().isDriveModeActive();
                bundle.putBoolean("drive_mode", isDriveModeActive);
                break;
            case "getSupportCapability":
                bundle.putBoolean("isSupportIcce",
                        PrefManager.getBooleanPref(HonorAutoApplication.getAppContext(),
                                PrefType.PREF_IS_SUPPORT_FEATURE_ICCE));
                bundle.putBoolean("isSupportIcceAutoReconnect",
                        PrefManager.getBooleanPref(HonorAutoApplication.getAppContext(),
                                PrefType.PREF_IS_SUPPORT_ICCE_AUTO_RECONNECT));
                break;
            case "getConnectedDevice":
                // With null extras, the bundle comes back with no isConnected key at all. A
                // missing PROTOCOL_TYPE reads as 0, and a missing BT_MAC reads as null.
                if (extras != null) {
                    String deviceId = extras.getString("BT_MAC");
                    int protocolType = extras.getInt("PROTOCOL_TYPE");
                    BaseDevice baseDevice = DataBaseUtil.findDeviceByKeyAndProtocol(
                            HonorAutoApplication.getAppContext(), deviceId, protocolType);
                    // When this preference is true, the answer is always false, whatever the
                    // stored device lookup returns.
                    if (PrefManager.getDefaultBoolean(
                            GaldeRaManager.getAppContext(), "preference_key_hicar", Boolean.FALSE)) {
                        bundle.putBoolean("isConnected", false);
                    } else {
                        // The device counts as connected only when the stored record is an
                        // AutoDevice, so a null lookup gives false.
                        boolean isConnected = baseDevice instanceof AutoDevice;
                        bundle.putBoolean("isConnected", isConnected);
                    }
                }
                break;
            case "getCarConnectState":
                int state = HonorAutoDeviceManager.getInstance().isConnectedState() ? 1 : 0;
                bundle.putInt("state", state);
                break;
            case "getConnectType":
                if (HonorAutoDeviceManager.getInstance().isConnectedState()) {
                    BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                    // The value is -1 when not connected or when there is no current device.
                    // Otherwise it is the connect type's numeric form.
                    int protocolHead = device != null ? device.getConnectType().toNumber() : -1;
                    bundle.putInt("connectType", protocolHead);
                } else {
                    bundle.putInt("connectType", -1);
                }
                break;
            default:
                LogUtils.logInfo(TAG, " not support method: " + command);
                break;
        }
        return bundle;
    }

    /**
     * Null or empty packages are refused with a log. Any other package is decided by the
     * whitelist.
     */
    public static boolean isCallerAllowed(final String callingPackage) {
        if (TextUtils.isEmpty(callingPackage)) {
            LogUtils.logError(TAG, "callingPackage is null");
            return false;
        }
        return AppWhiteConfigManager.getInstance().isContentProviderCaller(callingPackage);
    }

    public static NavigationBean parseNavInfo(Bundle pExtras) {
        final NavigationBean navData = new NavigationBean();
        // Each string field is copied through BundleUtil.
        navData.setOperation(BundleUtil.getString(pExtras, "operation"));
        navData.setDestination(BundleUtil.getString(pExtras, "destination"));
        navData.setDistance(BundleUtil.getString(pExtras, "distance"));
        navData.setDistanceUnit(BundleUtil.getString(pExtras, "distanceUnit"));
        // The turn image is attached only if the extras hold one, so a missing image leaves the
        // bean's image unset.
        BundleUtil.<Bitmap>getParcelable(pExtras, "turnImage")
                .ifPresent(image -> attachTurnImage(navData, image));
        return navData;
    }

    public static void attachTurnImage(final NavigationBean pData, final Bitmap pImage) {
        // The raw bitmap is converted by NaviUtil before it is stored.
        pData.setTurnImage(NaviUtil.getThemeNaviImg(pImage));
    }

    public static int notifyNavState(final Bundle pExtras) {
        if (pExtras == null) {
            LogUtils.logError(TAG, "extras is null");
            return -1;
        }
        // Bundle.getInt returns 0 for a missing key, so extras without navState act as state 0.
        final int navStatus = pExtras.getInt("navState");
        LogUtils.logInfo(TAG, "call: navStatus = " + navStatus);
        // States 0 and 1 switch the map manager's ongoing flag on and off. States 2 and 3 switch
        // cruising for a fixed map package. Any other value is ignored and still returns 0.
        switch (navStatus) {
            case 0:
                MapAppManager.getInstance().updateBaiduOnGoing(true);
                break;
            case 1:
                MapAppManager.getInstance().updateBaiduOnGoing(false);
                break;
            case 2:
                MapCruiseManager.getInstance().setCruising("com.baidu.BaiduMap", true);
                break;
            case 3:
                MapCruiseManager.getInstance().setCruising("com.baidu.BaiduMap", false);
                break;
        }
        return 0;
    }

    public static int updateNavGuideInfo(final String callingPkg, final Bundle pExtras) {
        if (pExtras == null) {
            LogUtils.logError(TAG, "extras is null");
            return -1;
        }
        // The same parsed bean goes to the card host, keyed by the calling package, and to the
        // floating navigation view.
        final NavigationBean naviData = parseNavInfo(pExtras);
        LogUtils.logInfo(TAG, " updateNavGuideInfo, naviData: " + naviData + " bitmap: " + naviData.getTurnImage());
        CardHostManager.getInstance().tryCreateAndUpdateNavCard(callingPkg, naviData);
        CarFloatNavigationViewManager.getInstance().updateNaviData(naviData);
        return 0;
    }
}
