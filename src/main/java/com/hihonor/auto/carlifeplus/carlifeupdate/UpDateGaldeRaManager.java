/*
 * Checks for, downloads and installs a newer GaldeRa package. The public entry points first check
 * the SIM region, network availability and the static updateStatus, then hand work to
 * DownloadService. checkNewVersion and the notify methods set updateStatus (0 new version found, 2
 * downloading, 3 installed, 4 failed) and post a message whose what code, 0 to 3, the main-looper
 * handler turns into a call on the one registered GaldeRaUpdateStatusCallBack. appUpdateInfo,
 * stored by checkNewVersion, feeds the dialog builders, which return null until it is set.
 */
package com.hihonor.auto.carlifeplus.carlifeupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.HonorAutoNotification;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.dialog.PhoneDialogManager;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;

import app.prefs.PrefManager;

/**
 * Singleton that runs the GaldeRa update flow: it checks preconditions, starts the version query,
 * picks the download path by network type, and relays progress to one callback on the main thread.
 */
public class UpDateGaldeRaManager {
    /**
     * Lazily created by getInstance; the shared object that all static-style callers go through.
     */
    public static UpDateGaldeRaManager instance;
    /**
     * Static, so every instance and caller sees the same value: 2 while downloading, 3 after
     * install, 4 after failure, and 0 when checkNewVersion finds a newer build.
     * checkAndStartUpdate and startDownloadIfAllowed refuse to start a new check while it is 2.
     */
    public static int updateStatus = 0;
    /**
     * Set true on the Wi-Fi download path and false once the user confirms a download over mobile
     * data; read through isMobileDataAllowed.
     */
    public boolean mobileDataAllowed = true;
    /**
     * Latest version data stored by checkNewVersion; stays null until the first result, so both
     * dialog builders and showMobileDataDownloadDialog bail out before then.
     */
    public AppUpdateInfo appUpdateInfo;
    /**
     * Only one listener is held; setCallBack replaces any earlier one, so a second caller of
     * checkAndStartUpdate silently takes over all later events.
     */
    public GaldeRaUpdateStatusCallBack callBack;

    /**
     * 监听更新过程回调
     */
    public interface GaldeRaUpdateStatusCallBack {
        /**
         * 收到新版本
         *
         * @param appUpdateInfo 版本信息
         * @param isNeedUp      是否需要更新
         */
        default void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isNeedUp) {
            // Default bodies only log, so an implementer can override just the events it needs, as
            // checkGalderaVersion does with onVersionReceive.
            LogUtil.i("DownloadManager", "onVersionReceive");
        }

        /** 开始更新 */
        default void startDownload() {
            LogUtil.i("DownloadManager", "startDownload");
        }

        /**
         * 更新失败
         *
         * @param errorCode 失败码
         */
        default void updateFail(int errorCode) {
            LogUtil.i("DownloadManager", "updateFail errorCode : " + errorCode);
        }

        /** 安装完成 */
        default void installComplete() {
            LogUtil.i("DownloadManager", "installComplete");
        }

    }

    /**
     * Bound to the main looper, so notify methods called from any thread deliver their callback on
     * the UI thread. callBack is read at delivery time, so a listener swapped or removed after the
     * message is posted gets or misses it accordingly.
     */
    public Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    LogUtil.i("DownloadManager", "UpDateGaldeRaManager msg.what : " + msg.what);
                    switch (msg.what) {
                        // Code 0 comes from checkNewVersion; arg1 is 1 only when the remote
                        // version code is higher than the installed one.
                        case 0:
                            if (callBack != null) {
                                callBack.onVersionReceive(appUpdateInfo, msg.arg1 == 1);
                            }
                            break;
                        // Code 1 comes from notifyStartUpdate.
                        case 1:
                            if (callBack != null) {
                                callBack.startDownload();
                            }
                            break;
                        // Code 2 comes from notifyInstallComplete.
                        case 2:
                            if (callBack != null) {
                                callBack.installComplete();
                            }
                            break;
                        // Code 3 comes from notifyUpdateFailed, with the error code carried in
                        // arg1.
                        case 3:
                            if (callBack != null) {
                                callBack.updateFail(msg.arg1);
                            }
                            break;
                        // Unknown codes are logged above and otherwise dropped.
                        default:
                    }

                }
            };

    /**
     * 获取实例 防多线程同时访问
     *
     * @return 单例对象
     */
    public synchronized static UpDateGaldeRaManager getInstance() {
        // The method is synchronized on the class, so two threads calling at once still create
        // only one instance.
        if (instance == null) {
            instance = new UpDateGaldeRaManager();
        }
        return instance;
    }

    /**
     * 判断当前用户是否是国内用户
     *
     * @return 是否为国内用户
     */
    public static boolean isInChina(Context context) {
        // Both conditions must hold; a domestic SIM on a carrier the second check rejects still
        // counts as outside China.
        return NetworkManager.isSimInChina(context) && NetworkManager.isChinaMobileOperator(context);
    }

    /**
     * Does nothing unless finish is true and the context is a FragmentActivity; an application
     * context or plain Activity is left open.
     */
    public static void finishActivityIfNeeded(boolean finish, Context context) {
        if (finish && context instanceof FragmentActivity) {
            LogUtil.i("DownloadManager", "The resource activity need to finish.");
            ((FragmentActivity) context).finish();
        }
    }

    /**
     * Passes true so the source page is closed once the download path has been chosen; reports
     * action 6 for the click.
     */
    private void onUpdateNowClicked(Context context, DialogInterface dialog, int which) {
        startUpdateByNetworkType(context, true);
        BigDataReporter.reportActionOnly(6);
    }

    /**
     * Always closes the source page when it is a FragmentActivity and reports action 8.
     */
    private static void onUpdateLaterClicked(Context context, DialogInterface dialog, int which) {
        finishActivityIfNeeded(true, context);
        BigDataReporter.reportActionOnly(8);
    }

    /**
     * Only the positive button starts a download; any other button index just logs and leaves
     * state unchanged.
     */
    private void onMobileDataDialogClick(Context context, boolean finish, int which) {
        LogUtil.i("DownloadManager", "show mobile Data Download Dialog, click which: " + which);
        // 立即下载
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DownloadService.startDownLoad(context, finish);
            mobileDataAllowed = false;
        }
    }

    /**
     * Unlike onMobileDataDialogClick this does not check which button fired; it is wired only to
     * the positive button of createMobileDataDialog.
     */
    private void onMobileDataInstallClicked(
            Context context, boolean finish, DialogInterface dialog, int which) {
        DownloadService.startDownLoad(context, finish);
        mobileDataAllowed = false;
    }

    /**
     * Cancelling downloads nothing; the page closes only when finish is true.
     */
    private static void onMobileDataCancelClicked(
            boolean finish, Context context, DialogInterface dialog, int which) {
        finishActivityIfNeeded(finish, context);
    }


    /**
     * 释放回调
     * @param callBack 回调 根据是否是传入进行删除
     */
    public void removeCallBack(GaldeRaUpdateStatusCallBack callBack) {
        // Compares by reference, so a caller that was already replaced by a newer setCallBack
        // cannot clear the newer listener.
        if (callBack == this.callBack) {
            this.callBack = null;
        }
    }

    /**
     * 设置回调
     * @param callBack 回调
     */
    public void setCallBack(GaldeRaUpdateStatusCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 创建下载弹窗
     *
     * @param context 上下文
     * @param realFinished 是否结束来源页面
     * @return 弹窗
     */
    @Nullable
    public Dialog createMobileDataDialog(Context context, boolean realFinished) {
        // No version data yet means no size to show, so callers must handle the null return.
        if (appUpdateInfo == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.mobile_data_dialog_title);
        // The formatted size is stripped of its unit because the message string supplies its own;
        // for example a formatted value of "82MB" becomes "82".
        String appSize = GaldeRaAgreementUtil.getFormattedFileSize(context, appUpdateInfo.getAppSize());
        appSize = appSize.replace("MB", "");
        String finalAppSize = appSize;
        builder.setMessage(context.getString(R.string.mobile_data_dialog_message, finalAppSize));

        // The positive button starts the download and clears mobileDataAllowed; the negative one
        // closes the source page only when realFinished is true.
        builder.setPositiveButton(R.string.dialog_install_now,
                (dialog, which) -> onMobileDataInstallClicked(context, realFinished,
                        dialog, which)).setNegativeButton(R.string.update_later,
                (dialog, which) -> onMobileDataCancelClicked(realFinished,
                context, dialog, which));

        Dialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(
                    DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back closes the dialog and the page only when realFinished is true and the
                // context is a FragmentActivity; in any other case back does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (realFinished && context instanceof FragmentActivity) {
                        DialogUtil.safeDismiss((FragmentActivity) context, dialogInterface);
                        LogUtil.i("DownloadManager", "The resource activity need to finish.");
                        ((FragmentActivity) context).finish();
                    }
                }
                // Returning true consumes every key event, not just back, so the dialog never
                // handles keys itself.
                return true;
            }
        });

        return dialog;
    }




    /**
     * 打开更新信息提示页面
     * @param context 上下文
     * @param type 调用位置
     */
    public void showUpdateVersionInfoActivity(Context context,int type) {
        // A null context is only logged; neither the activity nor a report is sent.
        if (context == null) {
            LogUtil.i("DownloadManager", "ShowUpDateVersionInfoDialog context null");
            return;
        }
        Intent intent = new Intent();
        // dialog_type 1 marks this launch; the notification path in checkGalderaVersion uses 2 for
        // the same activity.
        intent.putExtra("dialog_type", 1);
        intent.setClass(context, GalderaUpdateDialogActivity.class);
        ComponentUtils.startActivitySafely(context, intent);
        // Maps the caller position to a report action: 1 to 3, 2 to 4, 3 to 5, and anything else
        // also to 4.
        switch (type){
            case 1:
                BigDataReporter.reportActionOnly(3);
                break;
            case 2:
                BigDataReporter.reportActionOnly(4);
                break;
            case 3:
                BigDataReporter.reportActionOnly(5);
                break;
            default:
                BigDataReporter.reportActionOnly(4);
                break;
        }
    }

    /**
     * 检查是否满足更新条件，设置回调并开始查询新版本
     * @param context 上下文
     * @param callBack 回调
     * @return 是否开始查询
     */
    public  boolean checkAndStartUpdate(Context context, GaldeRaUpdateStatusCallBack callBack) {
        // Region and network failures both report error 1 and return false without touching the
        // stored callback.
        if (!isInChina(context)) {
            LogUtil.w("DownloadManager", "isUserInChina false, return");
            DfxReporter.reportDownLoadGaldeRaError(1);
            return false;
        }
        if (!NetworkManager.isNetworkAvailable(context)) {
            LogUtil.w("DownloadManager", "isNetworkAvailable false, return");
            DfxReporter.reportDownLoadGaldeRaError(1);
            return false;
        }
        // While a download is running (status 2) the check is skipped without a report, so the
        // existing callback keeps getting progress.
        if (UpDateGaldeRaManager.getInstance().getUpdateStatus() == 2) {
            LogUtil.w("DownloadManager", " stop getNewVersion, is downloading galdera ");
            return false;
        }
        // The callback is registered before the version check starts so the handler has a listener
        // when the version result is posted.
        UpDateGaldeRaManager.getInstance().setCallBack(callBack);
        DownloadService.startCheckVersion(context);
        return true;
    }


    /**
     * 开始更新，不结束来源页面
     * @param context 上下文
     */
    public void checkUpdate(Context context) {
        // Same as the settings or dialog path below, but the source page is never finished.
        startUpdateByNetworkType(context, false);
    }

    /**
     * 根据网络类型开始下载：无网络时打开网络设置，移动网络时弹出流量提示弹窗，WLAN时直接下载。
     * @param context 上下文
     * @param realFinished 是否结束来源页面
     */
    public void startUpdateByNetworkType(Context context, boolean realFinished) {
        LogUtil.logError("DownloadManager", "isChinaSimCard  " + NetworkManager.isSimInChina(context));
        LogUtil.logError("DownloadManager", "isCN  " + NetworkManager.isChinaMobileOperator(context));
        // Clears the update notification first, since the user is now acting on the update
        // directly.
        NotificationUtil.getInstance().cancelNotification(107);
        // With no network the wireless settings screen opens in a new task, because the context
        // may not be an Activity, and the page may close right after.
        if (!NetworkManager.isNetworkAvailable(context)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            intent.putExtra("use_magic_ui", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finishActivityIfNeeded(realFinished, context);
        } else {
            // Type 1 is the mobile path that asks for confirmation; type 3 downloads at once; any
            // other type does nothing.
            if (NetworkManager.getNetworkType(context) == 1) {
                LogUtil.i("DownloadManager", "NetworkType：MOBILE");
                Dialog dialog = createMobileDataDialog(context, realFinished);
                // Shows the dialog only on a live Activity; with a non-Activity context or null
                // version data nothing is shown.
                if (dialog != null && !dialog.isShowing() && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.show();
                    }
                }
            } else {
                if (NetworkManager.getNetworkType(context) == 3) {
                    LogUtil.i("DownloadManager", "NetworkType：MOBILE：wifi");
                    // Wi-Fi resets the flag so a later mobile session asks again.
                    mobileDataAllowed = true;
                    DownloadService.startDownLoad(context, realFinished);
                }
            }
        }
    }

    /**
     * 从启动页开始下载，移动网络时弹出流量提示弹窗，WLAN时直接下载
     * @param activity 上下文
     */
    public void startDownloadFromLaunch(Activity activity) {
        // Unlike startUpdateByNetworkType there is no network-available check here; a type other
        // than 1 or 3 starts nothing.
        if(activity == null || activity.isFinishing()) {
            LogUtil.w("DownloadManager", "startDownLoadFromLaunch, activity is null, return");
            return;
        }
        LogUtil.i(
                "DownloadManager",
                "startDownLoadFromLaunch isChinaSimCard : "
                        + NetworkManager.isSimInChina(activity)
                        + "; isCn : "
                        + NetworkManager.isChinaMobileOperator(activity)
                        + "; activity : "
                        + activity);
        Dialog mobilePopDialog;
        if (NetworkManager.getNetworkType(activity) == 1) {
            LogUtil.i("DownloadManager", "NetworkType：MOBILE");
            // realFinished is true here, so cancelling or pressing back in this dialog closes the
            // launch activity.
            mobilePopDialog = createMobileDataDialog(activity, true);
        } else {
            if (NetworkManager.getNetworkType(activity) == 3) {
                LogUtil.i("DownloadManager", "NetworkType：MOBILE：wifi");
                DownloadService.startDownLoad(activity, true);
            }
            mobilePopDialog = null;
        }
        // Shown without the finishing or destroyed checks used in startUpdateByNetworkType; it is
        // null when appUpdateInfo is missing.
        if (mobilePopDialog != null) {
            mobilePopDialog.show();
        }
    }

    /**
     * 通知回调开始下载
     */
    public void notifyStartUpdate() {
        LogUtil.i("DownloadManager", "start Update ");
        // Status changes before the message is posted, so getUpdateStatus already reads 2 when the
        // callback runs.
        updateStatus = 2;
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 通知回调更新失败
     * @param errorCode 错误码
     */
    public void notifyUpdateFailed(int errorCode) {
        LogUtil.logError("DownloadManager", "compeletUpdate errorCode " + errorCode);
        // Status 4 clears the downloading state, so a new check is allowed again.
        updateStatus = 4;
        Message message = handler.obtainMessage();
        message.what = 3;
        message.arg1 = errorCode;
        handler.sendMessage(message);
    }

    /**
     * 检查CarLife版本，有新版本时打开更新提示页面并发出更新通知
     */
    public void checkGalderaVersion() {
        LogUtil.i("DownloadManager", "checkGalderaVersion");
        // Uses the application context, so the later activity launch goes through ComponentUtils
        // rather than an Activity.
        Context context = GaldeRaManager.getAppContext();
        if (!isInChina(context)) {
            LogUtil.w("DownloadManager", "isUserInChina false, return");
            return;
        }
        long lastCheckTime =
                PrefManager.getLongPref(context, PrefType.PREF_GALDERA_LAST_CHECK_VERSION_TIME);
        // Skips the check when ConfigUtil judges too little time has passed since the stored
        // timestamp.
        if (!ConfigUtil.isUpdateDue(lastCheckTime)) {
            return;
        }

        HonorAutoNotification.NotificationStateListener listener =
                new HonorAutoNotification.NotificationStateListener() {
                    @Override
                    public void onActionReceive(String action) {
                        // Only the update action is handled: it opens the update page as type 2,
                        // removes notification 107 and reports action 7.
                        if (TextUtils.equals(action, "com.hihonor.auto.action.UPDATE_GALDERA")) {
                            LogUtil.i("DownloadManager", "receive notification start update app");
                            Intent intent = new Intent();
                            intent.putExtra("dialog_type", 2);
                            intent.setClass(context, GalderaUpdateDialogActivity.class);
                            ComponentUtils.startActivitySafely(context, intent);
                            NotificationUtil.getInstance().cancelNotification(107);
                            BigDataReporter.reportActionOnly(7);
                        }
                    }
                };
        // The returned flag is ignored; if a precondition fails nothing happens and the timestamp
        // is not updated.
        checkAndStartUpdate(
                context,
                new GaldeRaUpdateStatusCallBack() {
                    @Override
                    public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isNeedUp) {
                        // The timestamp is saved on every result, with or without a newer version,
                        // so the interval restarts either way.
                        PrefManager.putLongPref(
                                context,
                                PrefType.PREF_GALDERA_LAST_CHECK_VERSION_TIME,
                                System.currentTimeMillis());
                        // A newer version both opens the update page (report position 1) and posts
                        // a notification carrying the formatted size and version name.
                        if (isNeedUp && appUpdateInfo != null) {
                            showUpdateVersionInfoActivity(context,1);
                            Bundle bundle = new Bundle();
                            bundle.putString(
                                    "appSize", GaldeRaAgreementUtil.getFormattedFileSize(context, appUpdateInfo.getAppSize()));
                            bundle.putString("appVersion", appUpdateInfo.getAppVersion());
                            HonorAutoNotification.getInstance()
                                    .showUpdateNotification(bundle, listener);
                        }

                    }
                });
    }

    /**
     * 保存版本信息，与当前安装版本比较，并通知回调是否有新版本。
     * @param context 上下文
     * @param appUpdateInfo 版本信息
     */
    public void checkNewVersion(Context context, AppUpdateInfo appUpdateInfo) {
        // Stored before validation, so even a result with an empty version code replaces the data
        // used by the dialogs.
        this.appUpdateInfo = appUpdateInfo;
        String versionCode = this.appUpdateInfo.appVersionCode;
        if (TextUtils.isEmpty(versionCode)) {
            LogUtil.w("DownloadManager", "checkNewVersion invalid appVersionCode");
            // An empty code returns without posting a message, so the callback never hears about
            // this check.
            return;
        }
        int currentVersionCode = GaldeRaAgreementUtil.getVersionCode(context, "com.baidu.galdera.honor");
        LogUtil.i("DownloadManager", "checkNewVersion current version " + currentVersionCode);
        Message message = handler.obtainMessage();
        message.arg1 = 0;
        // A code that is not a number falls back to 0; e.g. remote "1200" against installed 1100
        // gives 1200 > 1100 and arg1 1, while remote "abc" gives 0 and arg1 stays 0.
        int newVersionCode = StringUtils.parseIntOrDefault(versionCode, 0);
        boolean isNewVersionAvailable = newVersionCode > currentVersionCode;
        if (isNewVersionAvailable) {
            // Status is reset to 0 only when an update exists; otherwise the previous status is
            // kept.
            updateStatus = 0;
            message.arg1 = 1;
        }
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * 安装结束通知，发送 给回调
     */
    public void notifyInstallComplete() {
        LogUtil.i("DownloadManager", "compelet Update");
        // Status 3 clears the downloading state, so later checks may run again.
        updateStatus = 3;
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * 获取提示信息Dialog
     * @param context 上下文
     * @return dialog
     */
    @Nullable
    public AlertDialog createNewVersionDialog(Context context) {
        // Both null cases return null rather than an empty dialog, so callers must check the
        // result.
        if (context == null) {
            LogUtil.i("DownloadManager", "ShowUpDateVersionInfoDialog context null");
            return null;
        }
        if (appUpdateInfo == null) {
            LogUtil.i("DownloadManager", "ShowUpDateVersionInfoDialog AppUpdateInfo null");
            return null;
        }
        View newVersionInfoLayout =
                LayoutInflater.from(context)
                        .inflate(R.layout.dialog_update_carlifeplus_new_version, null);
        HwTextView hwTextView =
                newVersionInfoLayout.findViewById(R.id.new_version_app_name);
        hwTextView.setText(appUpdateInfo.getAppName());
        hwTextView = newVersionInfoLayout.findViewById(R.id.new_version_app_version);
        hwTextView.setText(appUpdateInfo.getAppVersion());
        hwTextView = newVersionInfoLayout.findViewById(R.id.new_version_app_size);
        // Unlike the mobile-data dialog this keeps the unit, showing the formatted size as it is.
        hwTextView.setText(GaldeRaAgreementUtil.getFormattedFileSize(context, appUpdateInfo.getAppSize()));
        hwTextView = newVersionInfoLayout.findViewById(R.id.new_version_app_detail);
        hwTextView.setText(appUpdateInfo.getAppDetail());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(newVersionInfoLayout);
        builder.setTitle(R.string.galdera_find_new_version);
        // The positive button chooses the download path by network and finishes the source page;
        // the negative one finishes the page and reports action 8.
        builder.setPositiveButton(R.string.update_now,
                (dialog, which) -> onUpdateNowClicked(context, dialog, which))
                .setNegativeButton(R.string.update_later,
                        (dialog, which) -> onUpdateLaterClicked(context, dialog, which));
        return builder.create();
    }

    /**
     * 获取当前的版本信息
     * @return 版本信息
     */
    public AppUpdateInfo getUpdateInfo() {
        return appUpdateInfo;
    }

    /**
     * 检查更新条件后查询新版本
     * @param activity 上下文
     * @param startUp 条件不满足时是否结束activity
     */
    public void startDownloadIfAllowed(Activity activity, boolean startUp) {
        LogUtil.i(
                "DownloadManager",
                " is China Sim Card :"
                        + NetworkManager.isSimInChina(activity)
                        + "; is CN : "
                        + NetworkManager.isChinaMobileOperator(activity));
        // Each failed check shows a toast and, when startUp is true, closes the activity before
        // returning.
        if (!isInChina(activity)) {
            LogUtil.w("DownloadManager", "isUserInChina false, return");
            Toast.makeText(activity, R.string.nosim_forbid_install, Toast.LENGTH_SHORT).show();
            DfxReporter.reportDownLoadGaldeRaError(1);
            if(startUp) {
                activity.finish();
            }
            return;
        }
        if (!NetworkManager.isNetworkAvailable(activity)) {
            LogUtil.w("DownloadManager", "isNetworkAvailable false, return");
            Toast.makeText(activity, R.string.net_forbid_install, Toast.LENGTH_SHORT).show();
            DfxReporter.reportDownLoadGaldeRaError(1);
            if(startUp) {
                activity.finish();
            }
            return;

        }
        // Reads the static field directly; the same state checkAndStartUpdate reads through
        // getInstance.
        if (updateStatus == 2) {
            LogUtil.w("DownloadManager", " stop getNewVersion, is downloading galdera ");
            Toast.makeText(
                            activity,
                            activity.getString(
                                    R.string.downloading_app,
                                    activity.getString(R.string.app_name_galdera_plus)),
                            Toast.LENGTH_SHORT)
                    .show();
            if(startUp) {
                activity.finish();
            }
            return;
        }

        // Unlike checkAndStartUpdate this does not set a callback, so the current one, if any,
        // receives the result.
        DownloadService.startCheckVersion(activity);
    }

    /**
     * 获取更新状态
     * @return 更新状态
     */
    public int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * 获取数据流量允许的状态
     * @return 可否使用数据流量
     */
    public boolean isMobileDataAllowed() {
        return mobileDataAllowed;
    }

    /**
     * 弹出流量下载提示弹窗，只做提示，点击更新后配置当前状态
     * @param context 上下文
     * @param realFinished 是否结束来源页面
     * @param dowloadProgress 进度
     */
    public void showMobileDataDownloadDialog(
            Context context, boolean realFinished, int dowloadProgress) {
        // Both nulls are logged and skipped with no dialog.
        if (appUpdateInfo == null || context == null) {
            LogUtil.w("DownloadManager", "download dialog app info or context is null");
            return;
        }
        // 标题
        String title = context.getString(R.string.mobile_data_dialog_title);
        // 正文
        String appSize = GaldeRaAgreementUtil.getFormattedFileSize(context, appUpdateInfo.getAppSize());
        appSize = appSize.replace("MB", "");
        // Scales the full size by the part left to download; for a formatted "82MB" at 25 percent,
        // 82.0 * (75 / 100.0) = 61.5, shown as "61.50". A size that is not a number gives 0.0.
        Double remainingSize = StringUtils.parseDoubleOrDefault(appSize, 0.0)
                *((100 - dowloadProgress)/100.0);
        // Locale.ROOT keeps the decimal point a dot whatever the device language.
        String content = context.getString(R.string.mobile_data_dialog_message,
                String.format(Locale.ROOT, "%.2f", remainingSize));
        // 取消按钮
        String negativeBtn = context.getResources().getString(R.string.update_later);
        // 确定按钮
        String positiveBtn = context.getResources().getString(R.string.dialog_install_now);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        bundle.putString("dialog_content", content);
        bundle.putString("dialog_negative_btn_text", negativeBtn);
        bundle.putString("dialog_positive_btn_text", positiveBtn);
        // Only the positive button starts the download; onMobileDataDialogClick ignores other
        // buttons.
        PhoneDialogManager.getInstance()
                .showContentDialog(bundle,
                        which -> onMobileDataDialogClick(context, realFinished, which));
    }

}
