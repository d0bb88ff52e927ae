/*
 * Runs the car-screen UI as a bound Android service. onBind reads the display id from the intent,
 * shows that display, and launches the UI through a LaunchRequest. prepareHonorAutoShow then calls
 * startCarServices in one of two ways. In integration mode it first shows a connecting animation
 * and calls it 3000 ms later. Otherwise it calls it at once and sets the fusion desktop status
 * after 350 ms. startCarServices stays blocked until the drive-safety preference is set, and the
 * safety window's callback either re-runs it or disconnects the device. onDestroy calls cleanup,
 * which cancels both pending runnables and tears down the managers that startCarServices started.
 */
package com.hihonor.auto.carlifeplus.carui;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.appcontrol.AppOperationManager;

import garvemex.GarveMexViewManager;
import garvemex.ConnectingAnimationManager;

import galdera.GaldeRaAudioCapability;

import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.carlifeplus.carui.garvemex.OOBEDialogManager;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.carlifeplus.carui.safetystatement.SafeStatementWindowManager;
import com.hihonor.auto.carlifeplus.carui.statusbar.DateTimeManager;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.carlifeplus.connect.HonorAutoNotification;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.location.RecommendAddressManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppCommunicationUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.ProductConfig;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.audio.CarAudioManager;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.control.ReverseControlMgr;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;

import datareport2.SmartCabinDataReporter;

import app.devicemgr.HonorAutoDeviceManager;

import app.navi.AutoDisplayUtils;

import honorauto.HonorAutoLauncher;

import icce.IcceMessageSender;

import incall.CallStateListener;

import media.MediaWhiteAppManager;

import metadata.transfer.MetaDataTransferManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PrefManager;

import projection.ProjectionStateManager;

import recommend.RecommendMediaManager;

import report.ErrorCodeReporter;

import request.LaunchRequest;

import app.ui.common.BitmapCacheHelper;

import session.CarSessionManager;

import status.ConnectStatusNotifier;

import app.theme.ThemeConfigManager;

import uicommon.UiContextManager;

public class CarUiService extends Service {
    private static final String TAG = "CarUiService";
    /**
     * Read from the intent's KEY_GALDERA_DISPLAY_ID extra in onBind, or -1 when the extra is
     * missing.
     */
    public int displayId;
    /**
     * Stays null until startCarServices runs and assigns it. cleanup and reportConnectEvent both
     * depend on its value.
     */
    public ProtocolManager.ProtocolType protocolType;
    /**
     * Posted with a 350 ms delay when startCarServices gets showWithDelay true. It is a final
     * field so that cleanup can remove the same instance from the main handler.
     */
    public final Runnable showAfterDelayRunnable = new Runnable() {
        @Override
        public void run() {
            AppOperationManager.getInstance().setFusionDesktopStatus(GaldeRaManager.getInstance().isDesktopServiceAvailable(), true);
        }
    };
    /**
     * Kept in a field so that cleanup can cancel the 3000 ms animation callback that
     * prepareHonorAutoShow posted, if it has not run yet.
     */
    private final Runnable showAfterAnimationRunnable = () -> showAfterAnimation();
    /**
     * Accepting posts startCarServices(false) to the main handler, which re-checks the safety
     * preference and sets the desktop status without the 350 ms delay. Declining disconnects the
     * current device.
     */
    public SafeStatementWindowManager.OOBEResultCallback oobeResultCallback = new SafeStatementWindowManager.OOBEResultCallback() {
        @Override
        public void onOOBEResult(Boolean res) {
            if (res.booleanValue()) {
                AppExecutors.getInstance().getMainHandler().post(() -> CarUiService.setOobeAccepted(CarUiService.this, false));
            } else {
                HonorAutoDeviceManager.getInstance().disconnectByUser(HonorAutoDeviceManager.getInstance().getCurrentDevice(), null);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug(TAG, "onCreate");
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        LogUtil.logInfo(TAG, "onBind");
        HonorAutoDeviceManager.getInstance().sendSignal(6, "");
        displayId = IntentUtil.getIntExtra(intent, "KEY_GALDERA_DISPLAY_ID", -1);
        AutoDisplayUtils.showAutoDisplay(displayId);
        initGaldeRaService(displayId);
        prepareHonorAutoShow();
        // Depends on prepareHonorAutoShow having run first, since protocolType is assigned in
        // startCarServices. Outside integration mode that happens synchronously. In integration
        // mode it happens only 3000 ms later, so at this point protocolType still holds whatever
        // it held before.
        if (protocolType == ProtocolManager.ProtocolType.GALDERA) {
            CarAudioManager.getInstance().init(this, protocolType.toNumber(), "");
        }
        CastManager.getInstance().onVirtualDisplayAdded(intent);
        // The listener added here is removed again in onUnbind.
        PhoneStateController.getInstance().addPhoneStateListener(CallStateListener.getInstance());
        SmartCabinDataReporter.reportServiceStart(DataReporterEnum.ServiceStartTypeEnum.FIND_CAR.toNumber(), getClass().getSimpleName());
        // Returns a plain Binder with no interface methods, so binding only ties the service's
        // lifetime to the client.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logInfo(TAG, "onUnbind");
        CarSessionManager.getInstance().onUnbind();
        // ReverseControlMgr is released only when an auto display context exists, because it is
        // keyed by that context.
        if (AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            ReverseControlMgr.getInstance(AutoDisplayUtils.getAutoDisplayContext().get()).release();
        }
        PhoneStateController.getInstance().removePhoneStateListener(CallStateListener.getInstance());
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy");
        // Runs before super.onDestroy so that teardown happens while the service is still a valid
        // context.
        cleanup();
        super.onDestroy();
    }

    /**
     * Called on a background thread from startCarServices, after loadWallpaper has been started.
     */
    public static void onWallpaperReady() {
        RecommendMediaManager.getInstance().start();
    }

    /**
     * The boolean is passed straight through as startCarServices' showWithDelay. The OOBE callback
     * passes false, so the desktop status is set immediately.
     */
    public static void setOobeAccepted(CarUiService service, boolean isOobeAccepted) {
         service.startCarServices(isOobeAccepted);
     }

    /**
     * A failure to register the controller is only logged and the launch still goes ahead. A JSON
     * failure reports an error code and returns without launching.
     */
    public final void initGaldeRaService(int displayId) {
        try {
            HwPCManagerEx.registHwSystemUIController(AppTaskRemoteController.getInstance().getMessenger());
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "register HwSystemUIController error" + e.getMessage());
        }
        // Launch type 0 with the display id as JSON extras. For example, displayId 2 gives the
        // extras {"displayId":2}.
        LaunchRequest request = new LaunchRequest();
        request.setLaunchType(0);
        try {
            JSONObject object = new JSONObject();
            object.put("displayId", displayId);
            request.setExtras(object.toString());
        } catch (JSONException e) {
            LogUtil.logError(TAG, "JSONException: initGaldeRaService");
            reportErrorCode(126);
            return;
        }
        LogUtil.logInfo(TAG, "start show honorAuto, display id: " + displayId + " currentTime: " + System.currentTimeMillis());
        HonorAutoLauncher.getInstance().launch(request, null);
    }

    public final void prepareHonorAutoShow() {
        // In integration mode the fusion desktop status is first set to false while the animation
        // shows. After 3000 ms showAfterAnimation hides the animation and calls
        // startCarServices(false).
        if (DesktopConfigManager.getInstance().isIntegrationMode()) {
            LogUtil.logInfo(TAG, "prepareHonorAutoShow show animation");
            AppOperationManager.getInstance().setFusionDesktopStatus(false, true);
            ConnectingAnimationManager.getInstance().show();
            AppExecutors.getInstance().getMainHandler().postDelayed(showAfterAnimationRunnable, 3000L);
        } else {
            startCarServices(true);
        }
    }

    private void showAfterAnimation() {
        ConnectingAnimationManager.getInstance().hide();
        startCarServices(false);
    }

    public final void startCarServices(boolean showWithDelay) {
        BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        // Falls back to GALDERA when there is no current device or it reports no protocol. Because
        // this is set before the safety check, protocolType is set even when that check returns
        // early.
        protocolType = device != null && device.getProtocolType() != null ? device.getProtocolType() : ProtocolManager.ProtocolType.GALDERA;
        // Until the drive-safety preference is true, nothing below runs. The safety window is
        // shown with oobeResultCallback, the desktop status is held at false, and the method
        // returns.
        if (!PrefManager.getBooleanPref(this, PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE)) {
            LogUtil.logInfo(TAG, " need agree safe statement!");
            SafeStatementWindowManager.getInstance().showWindow(0, oobeResultCallback);
            AppOperationManager.getInstance().setFusionDesktopStatus(false, true);
            return;
        }
        CarWallPaperManager.getInstance().loadWallpaper();
        UiContextManager.getInstance().init(getApplicationContext());
        MediaWhiteAppManager.getInstance().init(getApplicationContext());
        RecommendAddressManager.getInstance().init(getApplicationContext());
        AppExecutors.getInstance().executeBackground(() -> onWallpaperReady());
        // Computed once and reused for the protocol report, projection start and
        // reportConnectEvent.
        int protocolNumber = protocolType.toNumber();
        BigDataReporter.reportProtocolType(protocolNumber);
        ProjectionStateManager.getInstance().onProjectionStart(protocolNumber);
        CarSessionManager.getInstance().onStart();
        // Location tracking starts only when the auto-cruise preference is on. cleanup always
        // calls stopLocation.
        if (PrefManager.getBooleanPref(this, PrefType.PREF_AUTO_CRUISE_SWITCH_STATE)) {
            CarLocationManager.getInstance().startLocation(this);
        }
        PrefType usedType = PrefType.PREF_GALDERA_IS_USED;
        // Runs only the first time. The preference is set to true before the bundle is sent, so
        // later calls skip this block.
        if (!PrefManager.getBooleanPref(this, usedType)) {
            PrefManager.putBooleanPref(this, usedType, true);
            Bundle bundle = new Bundle();
            bundle.putInt("persist.sys.auto.usergain.status", 0);
            AppCommunicationUtil.sendBundle(getApplication(), bundle, "com.hihonor.iconnect");
        }
        HonorAutoNotification.getInstance().updateNotification();
        initSystemUi();
        ProjectionStateManager.getInstance().notifyUiReady();
        ThemeConfigManager.getInstance().startThemeService();
        OOBEDialogManager.getInstance().showFirstDialog(AutoDisplayUtils.getAutoDisplayContext().orElse(null));
        CarSettingConfigManager.getInstance().checkCastConfig();
        GarveMexViewManager.getInstance().refreshAppList();
        // Both the product flag and an auto display are required. cleanup sends the matching
        // status under the same condition.
        if (ProductConfig.IS_CONNECT_STATUS_SUPPORTED && AutoDisplayUtils.getAutoDisplay().isPresent()) {
            ConnectStatusNotifier.getInstance().notifyConnectStatus(false, true, protocolType);
        }
        MetaDataTransferManager.getInstance().init(this);
        reportConnectEvent(device, protocolNumber);
        // Only ICCE connections get this message.
        if (protocolType == ProtocolManager.ProtocolType.ICCE) {
            Bundle messageBundle = new Bundle();
            messageBundle.putInt("messageType", 1);
            IcceMessageSender.getInstance().sendMessage(4, messageBundle);
        }
        // true posts showAfterDelayRunnable for 350 ms later. false sets the same status at once.
        // Both pass isDesktopServiceAvailable as the first argument.
        if (showWithDelay) {
            AppExecutors.getInstance().getMainHandler().postDelayed(showAfterDelayRunnable, 350L);
        } else {
            AppOperationManager.getInstance().setFusionDesktopStatus(GaldeRaManager.getInstance().isDesktopServiceAvailable(), true);
        }
    }

    /**
     * Nothing is reported for a null device or for a device that is not an AutoDevice.
     * setConnectedDevice is also skipped in those cases. The car name prefers the model name over
     * the device name, and ICCE and GaldeRa then replace it.
     */
    public final void reportConnectEvent(BaseDevice device, int protocolNumber) {
        if (device == null) {
            LogUtil.logInfo(TAG, "device is null");
            return;
        }
        String carName = TextUtils.isEmpty(device.getDeviceModel()) ? device.getDeviceName() : device.getDeviceModel();
        String deviceId = HonorAutoDeviceManager.getInstance().getCurrentDeviceId();
        if (device instanceof AutoDevice) {
            AutoDevice autoDevice = (AutoDevice) device;
            // A missing, empty or non-numeric CONNECT_ABILITY_KEY value gives -1. For example, "3"
            // gives 3 and "abc" gives -1.
            String connectAbilityStr = autoDevice.getDeviceDetail("CONNECT_ABILITY_KEY");
            int connectAbility;
            if (!TextUtils.isEmpty(connectAbilityStr)) {
                try {
                    connectAbility = Integer.parseInt(connectAbilityStr);
                } catch (NumberFormatException e) {
                    LogUtil.logError(TAG, "NumberFormatException connectAbility " + connectAbilityStr);
                    connectAbility = -1;
                }
            } else {
                connectAbility = -1;
            }
            String deviceType = autoDevice.getDeviceDetail("DEVICE_TYPE");
            int audioCapability;
            // For ICCE the car name becomes the CAR_BRAND detail, or "hicar" if that is empty.
            // Audio capability is parsed from MIC_AVAILABLE, with 0 as the default.
            if (protocolNumber == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                String carBrand = autoDevice.getDeviceDetail("CAR_BRAND");
                carName = TextUtils.isEmpty(carBrand) ? "hicar" : carBrand;
                audioCapability = StringUtils.parseIntOrDefault(autoDevice.getDeviceDetail("MIC_AVAILABLE"), 0);
            } else if (protocolNumber == ProtocolManager.ProtocolType.GALDERA.toNumber()) {
                // bit 0: mic available, bit 1: voice supported
                boolean isVoiceSupported = GaldeRaAudioCapability.getInstance().isVoiceSupported();
                int micAvailable = GaldeRaAudioCapability.getInstance().isMicAvailable() ? 1 : 0;
                // Worked values: mic available with voice supported gives 1|2 = 3, voice only
                // gives 2, mic only gives 1, and neither gives 0.
                audioCapability = isVoiceSupported ? micAvailable | 2 : micAvailable;
                carName = "galdera";
            } else {
                // Protocols other than ICCE and GaldeRa always report an audio capability of 0.
                audioCapability = 0;
            }
            BigDataReporter.reportDeviceInfo(protocolNumber, carName, AutoDisplayUtils.getAutoDisplayWidth(), AutoDisplayUtils.getAutoDisplayHeight(), AutoDisplayUtils.getAutoDisplayDensityDpi(), deviceId, deviceType, connectAbility, audioCapability);
            DesktopConfigManager.getInstance().reportDesktopMode(device);
        }
    }

    /**
     * With no current device the error is logged and dropped. Otherwise it is reported with the
     * device's connect type number and the fixed arguments 1 and 90000000.
     */
    public final void reportErrorCode(int errorCode) {
        BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            LogUtil.logWarn(TAG, "reportErrorCode: device is null");
            return;
        }
        ErrorCodeReporter.getInstance().reportError(device.getConnectType().toNumber(), 1, 90000000, errorCode);
    }

    public final void initSystemUi() {
        // 0 means the windows were added. Each of the three caught exception types maps to its own
        // code, and any other exception propagates to the caller.
        int errorCode;
        try {
            GaldeRaManager.getInstance().addSystemUiWindows();
            errorCode = 0;
        } catch (WindowManager.InvalidDisplayException e) {
            LogUtil.logInfo(TAG, "invalid display");
            errorCode = 123;
        } catch (Resources.NotFoundException e) {
            LogUtil.logInfo(TAG, "Resource NotFoundException");
            errorCode = 124;
        } catch (IllegalStateException e) {
            LogUtil.logInfo(TAG, "SystemUIService onBind has IllegalStateException");
            errorCode = 125;
        }
        // Only a non-zero code is reported, so success sends nothing.
        if (errorCode > 0) {
            reportErrorCode(errorCode);
        }
    }

    public final void cleanup() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        // Both pending runnables are removed first, so a delayed desktop-status update or
        // animation completion cannot fire after teardown.
        AppExecutors.getInstance().getMainHandler().removeCallbacks(this.showAfterDelayRunnable);
        AppExecutors.getInstance().getMainHandler().removeCallbacks(showAfterAnimationRunnable);
        ProjectionStateManager.getInstance().onProjectionStop();
        CastManager.getInstance().reset();
        UiContextManager.destroyInstance();
        CarWallPaperManager.destroyInstance();
        RecommendMediaManager.destroyInstance();
        ThemeConfigManager.getInstance().release();
        MediaWhiteAppManager.getInstance().destroy();
        if (ProductConfig.IS_CONNECT_STATUS_SUPPORTED && AutoDisplayUtils.getAutoDisplay().isPresent()) {
            ConnectStatusNotifier notifier = ConnectStatusNotifier.getInstance();
            // protocolType stays null if startCarServices never ran, so GALDERA is used then.
            ProtocolManager.ProtocolType type = protocolType;
            notifier.notifyConnectStatus(false, false, type == null ? ProtocolManager.ProtocolType.GALDERA : type);
        }
        HonorAutoDeviceManager.getInstance().sendSignal(0, "");
        DateTimeManager.destroyInstance();
        AppTaskRemoteController.getInstance().destroy();
        BitmapCacheHelper.release();
        CarLocationManager.getInstance().stopLocation();
        OOBEDialogManager.getInstance().clearDialogListeners();
        MetaDataTransferManager.getInstance().deinit();
        SafeStatementWindowManager.getInstance().destroy();
        // The same three exceptions as in initSystemUi are caught here, but they are only logged
        // and no error code is reported.
        try {
            GaldeRaManager.getInstance().removeSystemUiWindows();
        } catch (WindowManager.InvalidDisplayException e) {
            LogUtil.logWarn(TAG, "invalid display.");
        } catch (Resources.NotFoundException e) {
            LogUtil.logWarn(TAG, "Resource NotFoundException.");
        } catch (IllegalStateException e) {
            LogUtil.logWarn(TAG, "SystemUIService onBind has IllegalStateException.");
        }
    }
}
