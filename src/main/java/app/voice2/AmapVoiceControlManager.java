/*
 * Decides, on an ICCE-protocol connection, whether the target map package must be restarted or
 * killed so its voice setting takes effect, stores the user's choice of that setting, and shows a
 * one-time reminder dialog. tryShowLauncherDialog creates a fresh dialogId, registers
 * dialogCallback under it, and queues launcherDialogListener with OOBEDialogManager. When that
 * manager calls back, showLauncherDialog shows the dialog under the same id, so button clicks
 * reach dialogCallback. handleAmapVoice and onVoiceSwitchChanged read or write
 * PREF_AMAP_VOICE_SETTINGS, then either call restartApp on the map item or post a kill to the
 * background handler.
 */
package app.voice2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.OOBEDialogManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsMainActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.SwitchPatternViewHolder;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.Optional;

import app.ui.common.CommonUtils;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;
import galdera.support.GaldeRaSupportAppManager;

/** 
 * 控制高德免唤醒的逻辑处理
 */
public class AmapVoiceControlManager {
    /**
     * Returns the one instance held by SingletonHolder, created when that holder class is first
     * initialised.
     */
    public static AmapVoiceControlManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Id shared by the registered callback and the shown dialog. It is empty until
     * tryShowLauncherDialog replaces it with a new 100-character random string on each call.
     */
    public String dialogId = "";

    public OOBEDialogManager.GarveMexShowDialogListener launcherDialogListener = new OOBEDialogManager.GarveMexShowDialogListener() {
        // OOBEDialogManager decides when this runs, so the reminder waits its turn behind other
        // queued dialogs.
        @Override
        public void onShowDialog () {
            AmapVoiceControlManager.this.showLauncherDialog();
        }
    };

    public final DialogWindowManager.DialogCallback dialogCallback = new DialogWindowManager.DialogCallback() {
        // Dialog types are told apart by the "dialog_type" bundle entry that showLauncherDialog
        // sets.
        @Override
        public void onButtonClick(String clickWhat, Bundle params) {
            // Returns without changing any preference when the click id is empty or there are no
            // params.
            if (TextUtils.isEmpty(clickWhat) || params == null) {
                LogUtil.w("AmapVoiceControlManager ", "onButtonClick, params is null");
                return;
            }
            Optional<Context> appContext = AutoDisplayUtils.getAutoDisplayContext();
            if (!appContext.isPresent()) {
                LogUtil.w("AmapVoiceControlManager ", "onButtonClick, car context is null");
                return;
            }
            String dialogType = BundleUtil.getString(params, "dialog_type");
            LogUtil.i("AmapVoiceControlManager ", "onButtonClick, clickWhat: " + clickWhat + " dialogType: " + dialogType);
            // Any button on the launcher dialog marks the reminder as seen, so
            // tryShowLauncherDialog will not queue it again. "button_one" is the emphasized
            // go-to-settings button built in showLauncherDialog.
            if ("show_amap_voice_launcher_dialog".equals(dialogType)) {
                PrefManager.putBooleanPref(appContext.get(), PrefType.PREF_AMAP_VOICE_SETTINGS_REMINDER, true);
                if ("button_one".equals(clickWhat)) {
                    Intent intent = new Intent(appContext.get(), CarSettingsMainActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing settings activity in the task is
                    // brought forward and the activities above it are cleared, rather than a
                    // second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ComponentUtils.startActivitySafely(appContext.get(), intent);
                }
            } else if ("show_audio_device_dialog".equals(dialogType)) {
                // On the audio device dialog, only "button_one" turns the voice setting off; any
                // other button leaves it unchanged.
                if ("button_one".equals(clickWhat)) {
                    PrefManager.putBooleanPref(appContext.get(), PrefType.PREF_AMAP_VOICE_SETTINGS, false);
                }
            } else {
                LogUtil.w("AmapVoiceControlManager ", "unKnown dialogType: " + dialogType);
            }
        }

        // A cancel does not touch the reminder preference, so the reminder can be queued again
        // later; the queue moves on to its next dialog.
        @Override
        public void onDialogCancel() {
            OOBEDialogManager.getInstance().tryToShowNextDialog();
        }
    };

    /** 
     * Handle amap voice.
     */
    public boolean handleAmapVoice() {
        // Returns true only on the restart path, which needs an ICCE device, the voice preference
        // off, the target as current map package, and a matching support-list item. Every other
        // path returns false, including the one that posts a kill.
        Optional<Context> appContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!appContext.isPresent()) {
            LogUtil.w("AmapVoiceControlManager ", "dealWithAmapVoice, car context is null");
            return false;
        }
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        // A missing device or protocol counts as NONE, which fails the ICCE check below.
        ProtocolManager.ProtocolType protocolType = currentDevice != null && (currentDevice.getProtocolType() != null) ? currentDevice.getProtocolType() : ProtocolManager.ProtocolType.NONE;
        if (protocolType != ProtocolManager.ProtocolType.ICCE) {
            return false;
        }
        if (!PrefManager.getBooleanPref(appContext.get(), PrefType.PREF_AMAP_VOICE_SETTINGS)) {
            // When the target is the current map app, its item is restarted in place. Otherwise it
            // is only killed if it is running in the background.
            if (TextUtils.equals("com.autonavi.minimap", MapAppManager.getInstance().getCurrentMapPackage())) {
                Optional<AppItem> mapAppItemOptional = GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap");
                if (!mapAppItemOptional.isPresent()) {
                    LogUtil.w("AmapVoiceControlManager ", "dealWithAmapVoice, mapAppItemOptional is null");
                    return false;
                } else {
                    LogUtil.i("AmapVoiceControlManager ", "Launch sence ,restart amap!");
                    mapAppItemOptional.get().restartApp(appContext.get());
                    // Marks the target package as the map that occupies the card host after the
                    // restart.
                    CardHostManager.getInstance().setOccupiedMap("com.autonavi.minimap");
                    return true;
                }
            } else {
                boolean isAmapRunning = PackageManagerUtil.isAppRunning(appContext.get(), "com.autonavi.minimap");
                if (isAmapRunning) {
                    LogUtil.i("AmapVoiceControlManager ", "Launch sence ,kill amap!");
                    // The kill runs on the background handler so the caller's thread does not wait
                    // for it.
                    AppExecutors.getInstance().getBackgroundHandler().post(AmapVoiceControlManager::launchAmap);
                }
            }
        } else {
            LogUtil.i("AmapVoiceControlManager ", "Launch sence ,switch open!");
        }
        return false;
    }

    /**
     * Restarts or kills the target first, then updates the switch view and the stored preference,
     * and reports the change.
     */
    public void onVoiceSwitchChanged(Context context, SwitchPatternViewHolder viewHolder, boolean isChecked) {
        AppItem navigationAppItem = DockAppManager.getInstance().getDockItems().get(DockAppManager.getInstance().getNavigationPosition());
        if (navigationAppItem != null && TextUtils.equals("com.autonavi.minimap", navigationAppItem.getPackageName())) {
            LogUtil.i("AmapVoiceControlManager ", "reStart amap!");
            navigationAppItem.restartApp(context);
        } else {
            boolean isAmapRunning = PackageManagerUtil.isAppRunning(context, "com.autonavi.minimap");
            if (isAmapRunning) {
                LogUtil.i("AmapVoiceControlManager ", "kill amap!");
                AppExecutors.getInstance().getBackgroundHandler().post(AmapVoiceControlManager::relaunchAmap);
            }
        }
        viewHolder.getSwitchView().setChecked(isChecked);
        PrefManager.putBooleanPref(context, PrefType.PREF_AMAP_VOICE_SETTINGS, isChecked);
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        ProtocolManager.ProtocolType protocolType = currentDevice != null && (currentDevice.getProtocolType() != null) ? currentDevice.getProtocolType() : ProtocolManager.ProtocolType.NONE;
        // Action code 8 means on and 7 means off. For example, switching on over an ICCE device
        // reports (ICCE.toNumber(), 8, 0).
        int actionType = isChecked ? 8 : 7;
        ReportDataFormatter.reportProtocolAction(protocolType.toNumber(), actionType, 0);
    }

    /**
     * Kills the target map package. handleAmapVoice posts this to the background handler.
     */
    public static void launchAmap() {
        CommonUtils.killApp("com.autonavi.minimap");
    }

    /**
     * Kills the target map package. onVoiceSwitchChanged posts this to the background handler.
     */
    public static void relaunchAmap() {
        CommonUtils.killApp("com.autonavi.minimap");
    }

    /**
     * Builds the reminder: content text, an emphasized first button leading to settings, and a
     * second acknowledge button. It shows the dialog under dialogId, so tryShowLauncherDialog must
     * have run first for clicks to reach dialogCallback.
     */
    public void showLauncherDialog() {
        Optional<Context> appContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!appContext.isPresent()) {
            LogUtil.w("AmapVoiceControlManager ", "showAmapVoiceLauncherDialog, car context is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", "show_amap_voice_launcher_dialog");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", appContext.get().getString(R.string.amap_navi_voice_notice));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", appContext.get().getString(R.string.amap_navi_voice_goto_settings));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT", appContext.get().getString(R.string.dialog_button_understood));
        LogUtil.i("AmapVoiceControlManager ", "showAmapVoiceLauncherDialog");
        DialogWindowManager.getInstance().showDialogOfType(0, -1, dialogId, bundle);
    }

    public void tryShowLauncherDialog(Context context) {
        if (context == null) {
            LogUtil.w("AmapVoiceControlManager ", "tryToShowAmapVoiceLauncherDialog, car context is null");
            return;
        }
        // A new id on each call means a callback registered under an earlier id is not the one
        // used by the next dialog.
        dialogId = CommonUtils.randomString(100);
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        ProtocolManager.ProtocolType protocolType = currentDevice != null && (currentDevice.getProtocolType() != null) ? currentDevice.getProtocolType() : ProtocolManager.ProtocolType.NONE;
        if (protocolType == ProtocolManager.ProtocolType.ICCE) {
            boolean isAmapInstalled = PackageManagerUtil.isAppInstalled(context, "com.autonavi.minimap");
            if (!isAmapInstalled) {
                LogUtil.w("AmapVoiceControlManager ", "tryToShowAmapVoiceLauncherDialog, amap not install!");
                // If the map app is not installed, the voice setting is forced off and no reminder
                // is queued.
                PrefManager.putBooleanPref(context, PrefType.PREF_AMAP_VOICE_SETTINGS, false);
                return;
            }
            boolean isAmapVoiceReminder = PrefManager.getBooleanPref(context, PrefType.PREF_AMAP_VOICE_SETTINGS_REMINDER);
            // The reminder is queued only until a launcher-dialog button sets
            // PREF_AMAP_VOICE_SETTINGS_REMINDER.
            if (!isAmapVoiceReminder) {
                DialogWindowManager.getInstance().registerCallback(dialogId, dialogCallback);
                OOBEDialogManager.getInstance().addDialogListener(launcherDialogListener);
            }
        }
    }

    /**
     * Holds the instance in a static final field, so it is created once, during the holder's class
     * initialisation on first use.
     */
    public static final class SingletonHolder {
        public static final AmapVoiceControlManager instance = new AmapVoiceControlManager();

        public static AmapVoiceControlManager getInstance() {
            return instance;
        }
    }
}
