/*
 * Shows the in-car notices about audio going to the wrong device, and records a ticked checkbox so
 * a notice can be suppressed later. tryToShowAudioDeviceLauncherDialog must run first. It loads
 * the strategy, sets dialogId and registers dialogCallback under that id, then may queue
 * launcherDialogListener with OOBEDialogManager. When the queue reaches the listener, it shows the
 * launcher dialog under the current dialogId. The button callback stores the checkbox state in a
 * preference chosen by the bundle's dialog_type, and a cancel hands control back to the queue.
 * strategy and dialogId are mutable fields shared by every caller of the singleton.
 */
package app.audio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.garvemex.OOBEDialogManager;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.Optional;

import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.ui.common.CommonUtils;

/**
 * 音频设备管理
 *
 */
public class GalderaAudioDeviceManager {
    /**
     * 音频投错设备策略
     */
    public int strategy = 1;
    /**
     * Holds its initial value until tryToShowAudioDeviceLauncherDialog replaces it. Both show
     * methods pass the current value to DialogWindowManager, and dialogCallback is registered
     * under that same id.
     */
    public String dialogId = "";

    /**
     * The constructor is public, so instances besides the singleton can be created, each with its
     * own strategy and dialogId.
     */
    public GalderaAudioDeviceManager() {
    }

    /**
     * 获取实例
     *
     * @return GalderaAudioDeviceManager
     */
    public static GalderaAudioDeviceManager getInstance() {
        // Delegates to the nested holder, whose INSTANCE is created when that class is first
        // initialized by this call.
        return GalderaAudioDeviceManager.InstanceHolder.getInstance();
    }

    /**
     * 获取音频投错设备提醒策略
     *
     * @return int
     */
    public int getStrategy() {
        // Returns 1 until tryToShowAudioDeviceLauncherDialog has read the stored strategy
        // preference.
        return strategy;
    }

    /**
     * 显示音频投错设备提示
     */
    public void showAudioDeviceDialog() {
        // Gives up with a warning when there is no car display context; the title, content and
        // button text below are resolved from that context.
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtil.logWarn("GalderaAudioDeviceManager ", "showAudioDeviceDialog, car context is null");
            return;
        }
        Bundle bundle = new Bundle();
        // 设置显示checkbox
        bundle.putBoolean("HonorAuto.Dialog.bundle.DIALOG_CHECKBOX", true);
        // dialogCallback matches this dialog_type in the click params to store the checkbox choice
        // under PREF_AUDIO_DEVICE_REMINDER.
        bundle.putString("dialog_type", "show_audio_device_dialog");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_TITLE", carContext.get().getString(R.string.tips));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", carContext.get().getString(R.string.audio_device_notice_switch));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", carContext.get().getString(R.string.dialog_button_understood));
        LogUtil.logInfo("GalderaAudioDeviceManager ", "showAudioDeviceDialog");
        // Uses whatever dialogId holds now, so the click reaches dialogCallback only if
        // tryToShowAudioDeviceLauncherDialog has registered it under this id.
        DialogWindowManager.getInstance().showDialogOfType(0, -1, dialogId, bundle);
    }

    /**
     * 显示音频投错设备连接提示框
     */
    public void showAudioDeviceLauncherDialog() {
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtil.logWarn("GalderaAudioDeviceManager ", "showAudioDeviceLauncherDialog, car context is null");
            return;
        }
        Bundle bundle = new Bundle();
        // 设置显示checkbox
        bundle.putBoolean("HonorAuto.Dialog.bundle.DIALOG_CHECKBOX", true);
        // Same layout as showAudioDeviceDialog, except for this dialog_type and the connection
        // content text; the type routes the checkbox choice to
        // PREF_AUDIO_DEVICE_LAUNCHER_REMINDER.
        bundle.putString("dialog_type", "show_audio_device_launcher_dialog");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_TITLE", carContext.get().getString(R.string.tips));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT", carContext.get().getString(R.string.audio_device_notice_connection));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", carContext.get().getString(R.string.dialog_button_understood));
        LogUtil.logInfo("GalderaAudioDeviceManager ", "showAudioDeviceLauncherDialog");
        DialogWindowManager.getInstance().showDialogOfType(0, -1, dialogId, bundle);
    }

    /**
     * 尝试显示音频投错设备提示框
     *
     * @param context Car Context
     */
    public void tryToShowAudioDeviceLauncherDialog(Context context) {
        // A null context returns before strategy or dialogId are changed.
        if (context == null) {
            LogUtil.logWarn("GalderaAudioDeviceManager ", "tryToShowAudioDeviceLauncherDialog, car context is null");
            return;
        }
        strategy = PrefManager.getIntPref(context, PrefType.PREF_AUDIO_DEVICE_STRATEGY);
        // Each call replaces dialogId and registers dialogCallback under the new value, even when
        // the launcher dialog is not queued afterwards.
        dialogId = CommonUtils.randomString(100);
        DialogWindowManager.getInstance().registerCallback(dialogId, dialogCallback);
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        // Falls back to NONE when there is no current device or the device reports no protocol,
        // which fails the GALDERA check below.
        ProtocolManager.ProtocolType protocolType = currentDevice != null && currentDevice.getProtocolType() != null ? currentDevice.getProtocolType() : ProtocolManager.ProtocolType.NONE;
        // The launcher dialog is queued only for a GALDERA connection, when the launcher reminder
        // has not been dismissed with the checkbox, and when the stored strategy is 0.
        if (protocolType == ProtocolManager.ProtocolType.GALDERA && !PrefManager.getBooleanPref(context, PrefType.PREF_AUDIO_DEVICE_LAUNCHER_REMINDER)
                && PrefManager.getIntPref(context, PrefType.PREF_AUDIO_DEVICE_STRATEGY) == 0) {
            // Only queues the listener; the dialog itself is shown later from
            // launcherDialogListener when OOBEDialogManager calls it.
            OOBEDialogManager.getInstance().addDialogListener(launcherDialogListener);
        }
    }

    /**
     * Serves both dialogs through the shared dialogId; clicks are told apart only by the
     * dialog_type value in params.
     */
    public final DialogWindowManager.DialogCallback dialogCallback = new DialogWindowManager.DialogCallback() {

        @Override
        public void onButtonClick(String clickWhat, Bundle params) {
            // An empty click name or null params is logged and ignored, so no preference is
            // written.
            if (TextUtils.isEmpty(clickWhat) || params == null) {
                LogUtil.logWarn("GalderaAudioDeviceManager ", "onButtonClick, params is null");
                return;
            }
            String dialogType = BundleUtil.getString(params, "dialog_type");
            LogUtil.logInfo("GalderaAudioDeviceManager ", "onButtonClick, clickWhat: " + clickWhat + " dialogType: " + dialogType);
            if ("show_audio_device_dialog".equals(dialogType)) {
                if ("button_one".equals(clickWhat)) {
                    // 点击了checkbox，则记录选中状态
                    if (params.getBoolean("checkbox_button", false)) {
                        // Only a button_one click with the checkbox ticked writes true; an
                        // unticked click leaves any earlier true value in place.
                        PrefManager.putBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_AUDIO_DEVICE_REMINDER, true);
                    }
                }

            } else if ("show_audio_device_launcher_dialog".equals(dialogType)) {
                if ("button_one".equals(clickWhat)) {
                    if (params.getBoolean("checkbox_button", false)) {
                        // Once this is true, later calls to tryToShowAudioDeviceLauncherDialog no
                        // longer queue the launcher dialog.
                        PrefManager.putBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_AUDIO_DEVICE_LAUNCHER_REMINDER, true);
                    }
                }
            } else {
                LogUtil.logWarn("GalderaAudioDeviceManager ", "unKnown dialogType: " + dialogType);
            }
        }

        @Override
        public void onDialogCancel() {
            // On cancel, OOBEDialogManager is asked to try its next queued dialog, so this dialog
            // does not stall the queue.
            OOBEDialogManager.getInstance().tryToShowNextDialog();
        }
    };

    /**
     * Queued by tryToShowAudioDeviceLauncherDialog, and runs when OOBEDialogManager reaches it in
     * its order.
     */
    public OOBEDialogManager.GarveMexShowDialogListener launcherDialogListener = new OOBEDialogManager.GarveMexShowDialogListener() {
        @Override
        public void onShowDialog() {
            showAudioDeviceLauncherDialog();
        }
    };

    /**
     * 单例持有者
     */
    public static final class InstanceHolder {
        /**
         * Here implement the singleton.
         *
         * @return GalderaAudioDeviceManager singleton
         */
        public static GalderaAudioDeviceManager getInstance() {
            return GalderaAudioDeviceManager.InstanceHolder.INSTANCE;
        }

        /**
         * Created once when InstanceHolder is initialized; JVM class initialization makes this
         * creation thread-safe without locking.
         */
        public static final GalderaAudioDeviceManager INSTANCE = new GalderaAudioDeviceManager();
    }

}
