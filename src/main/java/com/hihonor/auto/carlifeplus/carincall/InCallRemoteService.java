/*
 * Exposes a bound binder through which another app reads a display name and pushes call data
 * toward the car. Every binder call first checks that the calling UID owns a package whose SHA-256
 * signing certificate matches a fixed value. setValue passes accepted bundles to handleValues,
 * which acts only while the car connection is up: it hides a notification, forwards call metadata,
 * or shows a notification. onStartCommand only moves the service to the foreground and asks not to
 * be restarted.
 */
package com.hihonor.auto.carlifeplus.carincall;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.hihonor.auto.carincall.IHonorAutoRemoteService;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.autocommon.R;

import incall.car.InCallConnector;
import incall.car.InCallNotificationManager;
import incall.car.NotificationData;

import app.capsule.CallingPromptController;

import metadata.transfer.MetaDataTransferManager;

public class InCallRemoteService extends Service {
    private static final String TAG = "InCallRemoteService ";
    /**
     * Created once per service instance and returned from onBind, so every client that binds to
     * this service talks to the same stub.
     */
    public IHonorAutoRemoteService.Stub remoteBinder = new IHonorAutoRemoteService.Stub() {
        @Override
        public Bundle getValue(int key) {
            // Allocated before the caller check, so a rejected caller and an unknown key both get
            // an empty bundle rather than null.
            Bundle bundle = new Bundle();
            if (!InCallRemoteService.this.isCallerAllowed()) {
                LogUtil.w(InCallRemoteService.TAG, "getValue checkAuth failed");
                return bundle;
            }
            if (key == 101) {
                bundle.putString("car_display_name", InCallRemoteService.this.getString(R.string.new_app_name));
            }
            return bundle;
        }

        @Override
        public void setValue(int key, Bundle bundle) {
            // A rejected caller is dropped without logging, unlike in getValue, and the caller
            // gets no result either way.
            if (InCallRemoteService.this.isCallerAllowed()) {
                InCallRemoteService.this.handleValues(key, bundle);
            }
        }
    };

    // Only callers whose package is signed with the expected certificate are accepted
    public final boolean isCallerAllowed() {
        String[] packagesForUid = GaldeRaManager.getAppContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
        // A null or empty package list is rejected. When several packages share the UID, one
        // matching signature is enough.
        if (packagesForUid != null && packagesForUid.length != 0) {
            for (String str : packagesForUid) {
                if (PackageUtils.getApkSignatureSha256(GaldeRaManager.getAppContext(), str).equals("483013CE65E1B0E10AD76A2EB80409A2A2B8B35EBE81A33B1F6EDD7FACBD64DC")) {
                    return true;
                }
            }
            return false;
        }
        LogUtil.i(TAG, "packages is null");
        return false;
    }

    public final void handleValues(int valueType, Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            LogUtil.i(TAG, "values is empty!");
            return;
        }
        if (!InCallConnector.getInstance().isConnected()) {
            LogUtil.w(TAG, "Connect state is disconnected!");
            return;
        }
        // The cancel flag is tested first, so a bundle with cancel set to true hides its
        // notification even when valueType is 100003.
        if (bundle.getBoolean("cancel", false)) {
            LogUtil.i(TAG, "cancel notification");
            InCallNotificationManager.getInstance().hide(new NotificationData(bundle));
        } else if (valueType == 100003 && GaldeRaManager.isIcceProtocol()) {
            // Only whether name, number and location are empty is logged, never their values; the
            // state integer is logged as is.
            LogUtil.i(TAG, "notify incall metadata: " + (TextUtils.isEmpty(bundle.getString("callName")) ? "negative , " : "affirmative , ") + (TextUtils.isEmpty(bundle.getString("callNumber")) ? "negative , " : "affirmative , ") + (TextUtils.isEmpty(bundle.getString("callNumLoc")) ? "negative , " : "affirmative , ") + bundle.getInt("callState"));
            // Call fields are copied under new keys into a fresh bundle, where a missing name or
            // number becomes an empty string and a missing state becomes 0. The bundle is then
            // sent as metadata of type 2.
            Bundle metaData = new Bundle();
            metaData.putString("ContactName", BundleUtil.getStringWithDefault(bundle, "callName", ""));
            metaData.putString("RemoteNumber", BundleUtil.getStringWithDefault(bundle, "callNumber", ""));
            metaData.putInt("Status", BundleUtil.getIntWithDefault(bundle, "callState", 0));
            if (GaldeRaManager.getInstance().isDesktopServiceAvailable() && GaldeRaManager.getInstance().isDesktopFusionShown() && TextUtils.isEmpty(AppTaskRemoteController.getInstance().getCurrentTopPkg())) {
                CallingPromptController.getInstance().handleClickEvent();
            }
            MetaDataTransferManager.getInstance().sendMetaData(2, metaData);
        } else {
            NotificationData notificationData = new NotificationData(bundle);
            LogUtil.i(TAG, "valueType = " + valueType);
            InCallNotificationManager.getInstance().show(notificationData);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind ");
        return this.remoteBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand: intent: " + intent);
        NotificationUtil.getInstance().toggleForeground(this);
        return START_NOT_STICKY;
    }
}
