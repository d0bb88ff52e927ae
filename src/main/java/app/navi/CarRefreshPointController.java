/*
 * Controls the blinking refresh point view in a status bar root view. Callers set a root with
 * setRootView and then call init. init finds the view, reads the connection protocol and hides the
 * view when refresh is unsupported. startRefresh and updateRefreshRate then drive the view's
 * timing, and onDestroy stops the view and drops both references. mProto is set only in init, so
 * calls made before it find no supported protocol.
 */
package app.navi;

import android.view.View;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.CarRefreshPointView;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.devicemgr.HonorAutoDeviceManager;
import app.whitelist.SignatureWhiteList;

/**
 * Drives the blinking refresh point in the car status bar. It is active only for GALDERA, or for
 * ICCE when the current device is in the first whitelist group.
 */
public class CarRefreshPointController {
    /**
     * Found lazily in the root view and cleared whenever the root view is set to null.
     */
    public CarRefreshPointView mCarRefreshPointView;
    public View mRootView;
    /**
     * Null until init reads the protocol from GaldeRaManager.
     */
    public ProtocolManager.ProtocolType mProto;

    /**
     * For ICCE the whitelist is checked again on every call, using the id of the device that is
     * connected at that moment.
     */
    public final boolean isRefreshSupported() {
        if (this.mProto == ProtocolManager.ProtocolType.GALDERA) {
            return true;
        }
        if (this.mProto == ProtocolManager.ProtocolType.ICCE) {
            String lastConnectedMac = HonorAutoDeviceManager.getInstance().getCurrentDeviceId();
            LogUtil.logInfo("CarRefreshPointController: ", "check for " + lastConnectedMac);
            return SignatureWhiteList.isFirstGroup(lastConnectedMac);
        }
        return false;
    }

    public void onDestroy() {
        LogUtil.logWarn("CarRefreshPointController: ", "destroy");
        CarRefreshPointView carRefreshPointView = this.mCarRefreshPointView;
        if (carRefreshPointView != null) {
            carRefreshPointView.destroy();
        }
        // setRootView(null) also clears the view reference, so reuse needs a new root view and a
        // new init.
        setRootView(null);
    }

    public boolean init() {
        if (this.mRootView == null) {
            LogUtil.logWarn("CarRefreshPointController: ", "init, mRootView is null");
            return false;
        }
        if (this.mCarRefreshPointView == null) {
            // The lookup runs only when no view is cached yet, so a view found before is reused.
            this.mCarRefreshPointView = (CarRefreshPointView) this.mRootView.findViewById(R.id.car_status_bar_clock_refresh_point);
        }
        if (this.mCarRefreshPointView == null) {
            LogUtil.logWarn("CarRefreshPointController: ", "init, mCarRefreshPointView is null");
            return false;
        }
        this.mProto = GaldeRaManager.getInstance().getProtocolType();
        LogUtil.logInfo("CarRefreshPointController: ", "init, mProto =" + this.mProto);
        if (!isRefreshSupported()) {
            // Hiding the view here also makes updateRefreshRate skip it later, since that method
            // returns on GONE.
            this.mCarRefreshPointView.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    public void updateRefreshRate() {
        if (this.mRootView == null) {
            LogUtil.logWarn("CarRefreshPointController: ", "refreshPointView, mRootView is null");
            return;
        }
        if (this.mCarRefreshPointView == null) {
            this.mCarRefreshPointView = (CarRefreshPointView) this.mRootView.findViewById(R.id.car_status_bar_clock_refresh_point);
        }
        CarRefreshPointView carRefreshPointView = this.mCarRefreshPointView;
        // 8 is View.GONE, so a view that init hid for an unsupported protocol is never blinked.
        if (carRefreshPointView == null || carRefreshPointView.getVisibility() == 8) {
            LogUtil.logWarn("CarRefreshPointController: ", "refreshPointView, mCarRefreshPointView is null");
            return;
        }
        DeviceCastConfig config = CarSettingConfigManager.getInstance().getCurrentConfig();
        if (config == null) {
            LogUtil.logWarn("CarRefreshPointController: ", "refreshPointView, config is null");
            return;
        }
        int frames = config.getFrameRate();
        if (frames <= 0) {
            LogUtil.logWarn("CarRefreshPointController: ", "refreshPointView, frames is invalid");
        } else {
            // The second argument is the frame interval in ms from integer division; for example,
            // 30 fps gives 1000/30 = 33 and 60 fps gives 16. A frame rate above 1000 gives 0.
            this.mCarRefreshPointView.startBlink(5, 1000 / frames);
        }
    }

    /**
     * A null root also drops the cached view; a non-null root keeps any view already found,
     * without looking it up in the new root.
     */
    public void setRootView(View rootView) {
        this.mRootView = rootView;
        if (rootView == null) {
            this.mCarRefreshPointView = null;
        }
    }

    /**
     * For GALDERA the refresh time is 200 ms unless the app is supported, the cast config is set
     * and standby mode is 0, which gives 1000 ms. ICCE uses 2000 ms. Before init, mProto is null
     * and the call only logs.
     */
    public void startRefresh() {
        // The view is null before init and after onDestroy, so the call logs and does nothing.
        if (this.mCarRefreshPointView == null) {
            LogUtil.logWarn("CarRefreshPointController: ", "startRefresh, mCarRefreshPointView is null");
            return;
        }
        int refreshTime;
        if (this.mProto == ProtocolManager.ProtocolType.GALDERA) {
            boolean isGalderaSupport = CarSettingConfigManager.getInstance().isGalderaAppSupported();
            boolean isCastConfigUnset = CarSettingConfigManager.getInstance().isCastConfigUnset();
            if (!isGalderaSupport || isCastConfigUnset) {
                refreshTime = 200;
            } else {
                DeviceCastConfig config = CarSettingConfigManager.getInstance().getCurrentConfig();
                // A missing config is treated like a nonzero standby mode and falls back to 200
                // ms.
                if (config == null || config.getStandbyMode() != 0) {
                    refreshTime = 200;
                } else {
                    refreshTime = 1000;
                }
            }
        } else if (this.mProto == ProtocolManager.ProtocolType.ICCE) {
            refreshTime = 2000;
        } else {
            LogUtil.logWarn("CarRefreshPointController: ", "startRefresh, not support proto = " + this.mProto);
            return;
        }
        LogUtil.logWarn("CarRefreshPointController: ", "startRefresh, refreshTime = " + refreshTime + " proto:" + this.mProto);
        // The refresh time is set before the refresh starts, so the new interval applies from the
        // first tick.
        this.mCarRefreshPointView.setRefreshTime(refreshTime);
        this.mCarRefreshPointView.startRefresh();
    }
}
