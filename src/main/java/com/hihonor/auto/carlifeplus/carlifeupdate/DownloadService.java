/*
 * Runs the app's self-update flow in an IntentService: a check-version intent queries
 * CarLifeVersionManager and passes the result to UpDateGaldeRaManager, and a download intent
 * builds a download description from the manager's stored update info and hands it to the c_2
 * calls. The static startCheckVersion and startDownLoad queue those intents. startDownLoad also
 * records the calling FragmentActivity and whether it should be closed, which the support-check
 * callback and the progress listener read later. Download and install events arrive through one
 * listener registered once per process and become start, completion or numbered failure
 * notifications to the manager, with error values sent to DfxReporter.
 */
package com.hihonor.auto.carlifeplus.carlifeupdate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.baidu.carlife.update.CarLifeVersionManager;
import com.baidu.carlife.update.VersionInfoCallBack;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.updater.installsdk.api.DownloadInstallListener;
import com.hihonor.updater.installsdk.api.ResultCallback;
import com.hihonor.updater.installsdk.api.a_2;
import com.hihonor.updater.installsdk.api.b_2;
import com.hihonor.updater.installsdk.api.c_2;

import java.util.HashMap;

/**
 * 获取更新信息，下载更新，安装更新的服务类
 *
 */
public class DownloadService extends IntentService {
    private static final String TAG = " DownloadService";
    // 开始检测更新的Action
    private static final String ACTION_START_CHECK_VERISON = "com.hihonor.auto.common.download.action.checkversion";
    // 开始下载的Action
    private static final String ACTION_START_DONWLOAD = "com.hihonor.auto.common.download.action.startDonwload";

    /**
     * Rebuilt by handleDownload for each download intent and read by installApp from the progress
     * callback; it stays null until a download intent has built it.
     */
    private b_2 diInfo;
    /**
     * Static so the static startDownLoad can set it and instance callbacks can read it; it holds
     * the activity that started the last download, or null when that caller was not a
     * FragmentActivity.
     */
    private static FragmentActivity activity;
    // 是否需要在下载开始后关闭弹框的activity
    private static boolean needFinish;
    /**
     * Private, static and only ever set to true in this class, so the listener is registered by
     * the first download intent handled in the process and never again, even when a new service
     * instance handles later intents.
     */
    private static boolean listenerRegistered = false;
    /**
     * Bound to the main looper so work posted from SDK callbacks, such as the downloading Toast,
     * runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 下载安装状态监听
     */
    private final DownloadInstallListener installListener = new DownloadInstallListener() {
        @Override
        public void onServiceConnected() {
            LogUtil.info(TAG, "DownloadInstallClient onServiceConnected");
        }

        // Shutdown counts as a failure: it notifies code 2, as onInstallFail does, and reports a
        // fixed -1 to DfxReporter since this callback gets no status object.
        @Override
        public void onServiceShutdown() {
            LogUtil.error(TAG, "DownloadInstallClient onServiceShutdown fail ");
            UpDateGaldeRaManager.getInstance().notifyUpdateFailed(2);
            DfxReporter.reportDownLoadGaldeRaError(-1);
        }

        // Only the start of a download notifies the manager; onDownloadSuccess just logs, and
        // completion is signalled from onInstallSuccess.
        @Override
        public void onDownloadStart(b_2 downloadTask, a_2 installStatus) {
            LogUtil.info(TAG, "DownloadInstallClient onDownloadStart ");
            UpDateGaldeRaManager.getInstance().notifyStartUpdate();
        }

        @Override
        public void onDownloadSuccess(b_2 downloadTask, a_2 installStatus) {
            LogUtil.info(TAG, "DownloadInstallClient onDownloadSuccess ");
        }

        @Override
        public void onDownloadProgress(b_2 downloadTask, a_2 installStatus) {
            // 移动网络下处理当前下载任务并弹出提示
            if (UpDateGaldeRaManager.getInstance().isMobileDataAllowed()
                    && NetworkManager.getNetworkType(getApplicationContext()) == 1) {
                // This branch runs on every progress event that meets the condition, so installApp
                // and the dialog can be triggered more than once during one download; the dialog
                // gets the activity saved by startDownLoad, which may be null.
                LogUtil.info(TAG, "NetworkType：MOBILE");
                installApp();
                UpDateGaldeRaManager.getInstance().showMobileDataDownloadDialog(getActivity(), false, installStatus
                        .d());
            }
        }

        // Failure code 1 is always notified, but the status's error value goes to DfxReporter only
        // when a status object is present.
        @Override
        public void onDownloadFail(b_2 downloadTask, a_2 installStatus) {
            LogUtil.error(TAG, "DownloadInstallClient onDownloadFail fail ");
            UpDateGaldeRaManager.getInstance().notifyUpdateFailed(1);
            if (installStatus != null) {
                DfxReporter.reportDownLoadGaldeRaError(installStatus.a());
            }
        }

        // Pause notifies code 4 and sends nothing to DfxReporter.
        @Override
        public void onDownloadPause(b_2 downloadTask, a_2 installStatus) {
            LogUtil.info(TAG, "DownloadInstallClient onDownloadPause ");
            UpDateGaldeRaManager.getInstance().notifyUpdateFailed(4);
        }

        // Cancel notifies code 3 and sends nothing to DfxReporter.
        @Override
        public void onDownloadInstallCancel(b_2 downloadTask, a_2 installStatus) {
            LogUtil.error(TAG, "DownloadInstallClient onDownloadInstallCancel fail ");
            UpDateGaldeRaManager.getInstance().notifyUpdateFailed(3);
        }

        @Override
        public void onDownloadWaiting(b_2 downloadTask, a_2 installStatus) {
            LogUtil.info(TAG, "DownloadInstallClient onDownloadWaiting ");
        }

        @Override
        public void onInstallStart(b_2 downloadTask, a_2 installStatus) {
            LogUtil.info(TAG, "DownloadInstallClient onInstallStart ");
        }

        @Override
        public void onInstallSuccess(b_2 downloadTask, a_2 installStatus) {
            LogUtil.info(TAG, "DownloadInstallClient onInstallSuccess ");
            UpDateGaldeRaManager.getInstance().notifyInstallComplete();
        }

        // Same pattern as onDownloadFail, but with failure code 2.
        @Override
        public void onInstallFail(b_2 downloadTask, a_2 installStatus) {
            LogUtil.error(TAG, "DownloadInstallClient onInstallFail fail ");
            UpDateGaldeRaManager.getInstance().notifyUpdateFailed(2);
            if (installStatus != null) {
                DfxReporter.reportDownLoadGaldeRaError(installStatus.a());
            }
        }

        @Override
        public void onAppUninstalled(b_2 downloadTask, a_2 installStatus) {
            LogUtil.error(TAG, "DownloadInstallClient onAppUninstalled fail ");
        }
    };

    /**
     * 获取发起下载的页面
     *
     * @return 发起下载的页面，可能为null
     */
    public static FragmentActivity getActivity() {
        return activity;
    }

    /**
     * 是否需要关闭当前页面
     *
     * @return true：是
     */
    public static boolean isNeedFinish() {
        return needFinish;
    }

    /**
     * 是否需要关闭当前页面
     *
     * @param need true：是
     * @return 设置后的值
     */
    public static boolean setNeedFinish(boolean need) {
        // Returns the value just stored, so callers get their own argument back.
        needFinish = need;
        return needFinish;
    }

    /**
     * Passes the current diInfo to c_2.d and only logs the result. It is reached only through the
     * listener, which handleDownload registers after it has built diInfo.
     */
    private void installApp() {
        c_2.d(this, diInfo, (code, result) -> handleActionPauseResult(code, result));
    }

    /**
     * 结果回调，仅打印日志
     *
     * @param code 结果码
     * @param result 结果
     */
    private static void handleActionPauseResult(int code, String result) {
        LogUtil.info(TAG, "handleActionPause： " + result + "; i : " + code);
    }

    /**
     * 启动版本检测
     *
     * @param context Context
     */
    public static void startCheckVersion(Context context) {
        LogUtil.info(TAG, "startCheckVersion:");
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_START_CHECK_VERISON);
        // startService only queues the intent; the check itself runs later on the IntentService
        // worker thread in onHandleIntent.
        context.startService(intent);
    }

    /**
     * 启动下载
     *
     * @param context      Context
     * @param isNeedFinish 是否需要结束页面
     */
    public static void startDownLoad(Context context, boolean isNeedFinish) {
        LogUtil.info(TAG, "startDownLoad, isNeedFinish : " + isNeedFinish);
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_START_DONWLOAD);
        context.startService(intent);
        // A later call overwrites these statics, so the callbacks read whatever the most recent
        // call stored.
        needFinish = isNeedFinish;
        // Any other Context, such as an application context, clears the field so an activity from
        // an earlier call is not reused.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            LogUtil.info(TAG, "startDownLoad mActivity has value : " + activity);
        } else {
            activity = null;
            LogUtil.info(TAG, "startDownLoad mActivity is null");
        }
    }

    /**
     * 默认无参构造方法
     */
    public DownloadService() {
        // The name passed to super names the IntentService worker thread.
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Null intents and unknown actions are ignored. An action string can match at most one
        // branch. As with any IntentService, the service stops itself once its queue is empty.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_START_DONWLOAD.equals(action)) {
                handleDownload();
            }
            if (ACTION_START_CHECK_VERISON.equals(action)) {
                checkVersion();
            }
        }
    }

    /**
     * checkVersion
     */
    private void checkVersion() {
        requestVersionInfo();
    }

    /**
     * requestVersionInfo
     */
    private void requestVersionInfo() {
        CarLifeVersionManager.f().j(false);
        // The request is sent with this empty map, an empty first field, the brand "Honor", the OS
        // version, the device model, this app's version name and the installed version name of
        // com.baidu.carlife.honor.
        HashMap<String, String> map = new HashMap<>();
        String romVersion = GaldeRaAgreementUtil.getOsVersion();
        String appVersion = GaldeRaAgreementUtil.getSelfVersionName();
        String androidAuto = GaldeRaAgreementUtil.getVersionName("com.baidu.carlife.honor");
        t.b_2 build = new t.b_2("", "Honor",
                romVersion, Build.MODEL, appVersion, androidAuto, map);
        // A failed check notifies failure code 0; a successful one builds an AppUpdateInfo for the
        // manager.
        CarLifeVersionManager.f().d(build, new VersionInfoCallBack() {
            @Override
            public void onFail(int errCode, @NonNull String err) {
                LogUtil.error(TAG, "Baidu getGaldeRaVersion onFail " + errCode + " " + err);
                UpDateGaldeRaManager.getInstance().notifyUpdateFailed(0);
            }

            @Override
            public void onSucc(@NonNull t.a_2 versionResult) {
                LogUtil.info(TAG, "Baidu check onSuccess " + versionResult.f());
                AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
                appUpdateInfo.setAppVersion(versionResult.f());
                appUpdateInfo.setAppVersionCode(versionResult.e());
                appUpdateInfo.setUrl(versionResult.b());
                appUpdateInfo.setMd5(versionResult.c());
                // Detail and title are set only when non-empty, so an empty server value leaves
                // those fields as AppUpdateInfo already holds them.
                if (!TextUtils.isEmpty(versionResult.d())) {
                    appUpdateInfo.setAppDetail(versionResult.d());
                }
                if (!TextUtils.isEmpty(versionResult.a())) {
                    appUpdateInfo.setUpdateTitle(versionResult.a());
                }
                // The app name comes from this app's string resource, not from the version result;
                // the service itself is passed as the Context below.
                appUpdateInfo.setAppName(getApplicationContext().getResources().getString(R.string.app_name_galdera_plus));
                UpDateGaldeRaManager.getInstance().checkNewVersion(DownloadService.this, appUpdateInfo);
            }
        });
    }

    /**
     * 下载应用
     */
    private void handleDownload() {
        // Runs first, so the support check and its callback (closing the caller, the Toast) start
        // even when no update info is stored and the method returns below.
        checkCallSupport();
        AppUpdateInfo appUpdateInfo = UpDateGaldeRaManager.getInstance().getUpdateInfo();
        // With no stored update info nothing is downloaded and no failure is notified; only a log
        // line records it.
        if (appUpdateInfo == null) {
            LogUtil.error(TAG, " upDdateGalderaMageer app Info is null");
            return;
        }

        // Targets package com.baidu.carlife.honor with the stored URL and MD5; the result replaces
        // diInfo on every download intent.
        diInfo = new b_2.b_3("com.baidu.carlife.honor").w(appUpdateInfo.getUrl())
                .x(appUpdateInfo.md5).z(true).y(true).v();

        LogUtil.info(TAG, "mIsDownLoadInstallListenerRegistered : " + listenerRegistered);
        if (!listenerRegistered) {
            c_2.e(installListener); // 注册下载安装监听
            listenerRegistered = true;
        }

        if (diInfo == null) {
            LogUtil.error(TAG, "handleActionDownload: is null");
            return;
        }
        LogUtil.info(TAG, "GaldeRaDiInfo app name:" + diInfo.a());
        // A nonzero code from this call notifies failure 1, the same code as onDownloadFail; code
        // 0 only logs and leaves further status to the listener.
        c_2.f(this, diInfo, new ResultCallback() {
            @Override
            public void onCall(int code, String result) {
                LogUtil.info(TAG, "code " + code + " " + result);
                if (code != 0) {
                    UpDateGaldeRaManager.getInstance().notifyUpdateFailed(1);
                }
            }
        });
    }

    /**
     * checkCallSupport:检查安装SDK是否可用，可用时提示正在下载
     */
    private void checkCallSupport() {
        // Both capability queries are logged only; their results don't change the flow.
        LogUtil.info(TAG, "handleActionDownload  isCheckVersionSupport : " + c_2.b(this));
        try {
            LogUtil.info(TAG, "handleActionDownload  isSwitchOn : " + c_2.c(this));
        } catch (db.a_2 e) {
            LogUtil.error(TAG, "handleActionDownload  isSwitchOn Exception");
        }
        c_2.a(this, true,
                new ResultCallback() {
                    @Override
                    public void onCall(int code, String result) {
                        LogUtil.info(TAG, "checkCallSupport： " + result + "; i : " + code);
                        // The flag is cleared before finish, so the caller is closed at most once
                        // per startDownLoad call even if this callback fires again.
                        if (getActivity() != null && isNeedFinish()) {
                            setNeedFinish(false);
                            getActivity().finish();
                        }
                        // The Toast is shown only for code 0 and is posted to the main-looper
                        // handler, whatever thread this callback runs on.
                        if (code == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DownloadService.this, getString(R.string.downloading_app,
                                            getString(R.string.app_name_galdera_plus)), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
