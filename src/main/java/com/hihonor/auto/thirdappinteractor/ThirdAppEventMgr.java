/*
 * Sends car connect and disconnect events to other apps that expose a service for the
 * event-callback action. queryService builds the recipient list from the package manager, keeping
 * only services whose app is running and holds the icon access permission. The two broadcast-style
 * methods send one shared intent to each such package through sendEvent. sendEvent reuses a stored
 * binder for the package or creates and stores one, then either delivers the intent right away or
 * asks the binder to bind first. The disconnect path also drops all stored binders after the
 * events are handed out.
 */
package com.hihonor.auto.thirdappinteractor;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.appmanager.auth.ThirdAppAuthMgr;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.whitelist.ThirdPermissionEnum;

import java.util.ArrayList;
import java.util.List;

import app.ui.common.CommonUtils;
import app.thirdapp.ThirdAppServiceBinder;
import app.thirdapp.ThirdAppServiceBinderStore;

/**
 * Abstract with a private constructor, so it is used only through its static methods.
 */
public abstract class ThirdAppEventMgr {
    private static final String FILTER_ACTION = "com.hihonor.auto.action.EVENT_CALLBACK";
    private static final String TAG = "ThirdAppEventMgr ";
    private static ActivityManager mActivityManager;

    /**
     *  私有化
     */
    private ThirdAppEventMgr() {
    }

    /**
     * 发送autoconnect广播
     */
    public static void honorAutoConnected() {

        LogUtils.info(TAG, "honorAutoConnected call back start");
        // No package is given, so every app with a matching service is considered.
        List<ResolveInfo> infos = queryService(FILTER_ACTION, null, ThirdPermissionEnum.ICON_ACCESS_PERMISSION);
        if (CommonUtils.isListEmpty(infos)) {
            LogUtils.info(TAG, "no start service");
            return;
        }

        // One intent instance is shared by all recipients.
        Intent i = new Intent("honor_auto_connected");
        for (ResolveInfo info : infos) {
            ServiceInfo serviceInfo = info.serviceInfo;
            if (serviceInfo == null) {
                continue;
            }

            String pkgName = serviceInfo.packageName;
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            // Each package is passed on separately; sendEvent looks up or creates that package's
            // binder.
            sendEvent(pkgName, i);
        }

    }

    /**
     * 发送autoDisConnected广播
     */
    public static void honorAutoDisConnected() {

        LogUtils.info(TAG, "honorAutoDisConnected call back start");

        List<ResolveInfo> infos = queryService(FILTER_ACTION, null, ThirdPermissionEnum.ICON_ACCESS_PERMISSION);
        if (CommonUtils.isListEmpty(infos)) {
            LogUtils.info(TAG, "no start service");
            return;
        }

        // 1、发车机断连广播消息
        Intent i = new Intent("honor_auto_disconnected");
        for (ResolveInfo info : infos) {
            ServiceInfo serviceInfo = info.serviceInfo;
            if (serviceInfo == null) {
                continue;
            }
            String pkgName = serviceInfo.packageName;
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            sendEvent(pkgName, i);
        }
        // 断开已有连接
        ThirdAppServiceBinderStore.disconnectAll();
    }

    private static List<ResolveInfo> queryService(String action, String pkgName, ThirdPermissionEnum permission) {
        Intent intent = new Intent(action);
        // Narrows the query to one package when one is given, as sendEvent does; a null or empty
        // name queries every app.
        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        }
        PackageManager pkgManager = GaldeRaManager.getAppContext().getPackageManager();
        if (pkgManager == null) {
            LogUtils.info(TAG, "package manager is null");
            return new ArrayList<>();
        }
        // Flag 0 requests no extra query options.
        List<ResolveInfo> apps = pkgManager.queryIntentServices(intent,0);
        LogUtils.info(TAG, " queryService, apps.size: " + apps.size());
        if (CommonUtils.isListEmpty(apps)) {
            return new ArrayList<>();
        }

        List<ResolveInfo> infosWithAliveApp = new ArrayList<>(apps.size());
        for (ResolveInfo app : apps) {
            ServiceInfo serviceInfo = app.serviceInfo;
            if (serviceInfo == null) {
                continue;
            }
            String appPkgName = serviceInfo.packageName;
            LogUtils.info(TAG, "queryService, pkgName: " + appPkgName);
            if (TextUtils.isEmpty(appPkgName)) {
                continue;
            }
            // A service is kept only if its app is already running and holds the given permission;
            // for example, three matches where one app is stopped and one lacks the permission
            // yield a list of one.
            if (!PackageManagerUtil.isAppRunning(GaldeRaManager.getAppContext(), appPkgName)) {
                LogUtils.info(TAG, "app not alive, no need send event, pkgName: " + appPkgName);
                continue;
            }
            if (!ThirdAppAuthMgr.getInstance().hasPermission(appPkgName, permission)) {
                continue;
            }
            infosWithAliveApp.add(app);
        }
        return infosWithAliveApp;
    }

    /**
     * 向具体应用发送事件
     */
    public static void sendEvent(String targetPkgName, Intent intent) {
        if (TextUtils.isEmpty(targetPkgName)) {
            LogUtils.info(TAG, "pkgName is empty");
            return;
        }
        if (!IntentUtil.isValidIntent(intent)) {
            LogUtils.info(TAG, "invalid intent");
            return;
        }

        IThirdAppInteractor appInteractor = ThirdAppServiceBinderStore.getBinder(targetPkgName);
        LogUtils.info(TAG, " pkgName: " + targetPkgName + " binder: " + appInteractor);

        // With no stored binder, the package must still pass queryService before a new binder is
        // created and stored, so an app that stopped or lost the permission gets nothing.
        if (appInteractor == null) {
            List<ResolveInfo> infos = queryService(FILTER_ACTION, targetPkgName, ThirdPermissionEnum.ICON_ACCESS_PERMISSION);
            if (CommonUtils.isListEmpty(infos)) {
                LogUtils.info(TAG, "resolve info is empty");
                return;
            }
            appInteractor = ThirdAppServiceBinderStore.addBinder(new ThirdAppServiceBinder(targetPkgName));
        }
        // A connected binder gets the intent directly; otherwise the intent goes along with the
        // bind request.
        boolean isConnected = appInteractor.isConnected();
        LogUtils.info(TAG, " pkgName: " + targetPkgName + " isConnected: " + appInteractor.isConnected());
        if (isConnected) {
            appInteractor.sendEvent(intent);
            return;
        }
        // Only the concrete binder type can bind; any other interactor that is not connected drops
        // the event.
        if (appInteractor instanceof ThirdAppServiceBinder) {
            ((ThirdAppServiceBinder) appInteractor).tryBindService(FILTER_ACTION, intent);
        }
    }
}
