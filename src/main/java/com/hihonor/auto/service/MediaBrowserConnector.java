/*
 * Connects to a media app's browser service, finding the service class for the given package in
 * MediaServiceManager.legacyServiceClassNames, and reports the outcome to every registered
 * connection callback. The list is cleared after each failure report. connectMediaService takes
 * one of three paths: a privacy check before connecting, for one package; a connect with a "UCAR"
 * extras bundle plus a 3-second no-permission timeout, for the netdisk package; or a plain connect
 * for the rest. MediaBrowserCallback receives the platform's connection events. On success it
 * builds a MediaController from the session token and hands it to updateController.
 * updateController polls MediaControllerManager every 500 ms until a controller for the package is
 * registered or the retries run out. mPackageName, mIsConnected and mIsPermissionAgreed come from
 * the base class and are shared by all these paths.
 */
package com.hihonor.auto.service;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.zaltatro.android.third.api.PrivacyAgreedCallback;
import com.zaltatro.android.third.api.KugouServiceHelper;

import java.util.Map;
import java.util.Optional;

import app.media4.MediaControllerImpl;
import app.media4.MediaControllerManager;

public class MediaBrowserConnector extends AbstractMediaServiceConnector {
    private static final String TAG = "ServiceConnector_ICCOA: ";

    /**
     * Holds the browser from the most recent connect. Each connect replaces it and
     * disConnectMediaService nulls it, so the callbacks always read whichever instance is current.
     */
    public MediaBrowser browser;

    // 百度网盘连接超时未回调时，按无权限处理
    public Runnable reconnectTask = this::handleNoPermission;

    public MediaBrowserConnector(@NonNull final Context context) {
        super(context);
    }

    /**
     * An empty package or a missing service class fails all callbacks and returns before any
     * browser is built. mPackageName is set only after the empty-name check, so the empty-package
     * report carries whatever package name was stored earlier.
     */
    @Override
    public void connectMediaService(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            mCallbacks.forEach(this::notifyEmptyPackageName);
            mCallbacks.clear();
            return;
        }
        // Stored before the class lookup so that later failure reports and the browser callbacks
        // name this package.
        mPackageName = packageName;
        String className = MediaServiceManager.legacyServiceClassNames.get(packageName);
        if (TextUtils.isEmpty(className)) {
            mCallbacks.forEach(this::notifyEmptyServiceName);
            mCallbacks.clear();
            return;
        }
        // For this package the browser is created only after the privacy check reports agreement,
        // and the connect carries the helper's auth bundle. A rejection fails all callbacks
        // without building a browser.
        if (TextUtils.equals(packageName, "com.zaltatro.android")) {
            KugouServiceHelper.checkPrivacyAgreed(mContext, packageName, new PrivacyAgreedCallback() {
                @Override
                public void onPrivacyAgreed() {
                    mIsPermissionAgreed = true;
                    browser = new MediaBrowser(mContext,
                            new ComponentName(packageName, className),
                            new MediaBrowserCallback(),
                            KugouServiceHelper.buildAuthBundle());
                    browser.connect();
                }

                @Override
                public void onPrivacyRejected() {
                    LogUtil.logWarn(TAG, "onPrivacyRejected");
                    mIsPermissionAgreed = false;
                    mCallbacks.forEach(this::notifyNoPermission);
                    mCallbacks.clear();
                }

                // This local copy is needed because this::notifyNoPermission inside the anonymous
                // callback refers to the anonymous instance. It reports the same failure as the
                // outer method.
                private void notifyNoPermission(@NonNull MediaServiceManager.ConnectionCallback callback) {
                    callback.onConnectedFailed(mPackageName, 100, "no permission");
                }
            });
        } else {
            Bundle extras = null;
            // The netdisk package gets a bundle with UCAR set to true and a 3000 ms timer. If no
            // connection event cancels reconnectTask first, handleNoPermission fails all callbacks
            // as if permission were refused. Other packages connect with null extras.
            if (TextUtils.equals(packageName, "com.baidu.netdisk")) {
                extras = createUcarBundle();
                AppExecutors.getInstance().getBackgroundHandler().postDelayed(reconnectTask,
                        3000L);
            }
            browser = new MediaBrowser(mContext,
                    new ComponentName(packageName, className),
                    new MediaBrowserCallback(), extras);
            browser.connect();
        }
    }

    @Override
    public void disConnectMediaService() {
        // Reads the field once so the null check and the disconnect act on the same instance. The
        // connected flag and package are cleared even when no browser exists.
        MediaBrowser currentBrowser = browser;
        if (currentBrowser != null) {
            currentBrowser.disconnect();
            browser = null;
        }
        mIsConnected = false;
        mPackageName = null;
    }

    /**
     * 创建连接参数，在bundle中添加一个UCAR字段
     */
    public final Bundle createUcarBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("UCAR", true);
        return bundle;
    }

    /**
     * Looks up a registered client for mPackageName. If one is found, it passes the controller to
     * it, marks the connection up and notifies every callback without clearing the list; otherwise
     * it retries after 500 ms with the next count. Starting from 1, attempts run with counts 1
     * through 11. At count 10 the netdisk package gets a MediaControllerImpl inserted so that
     * attempt 11 can find it. At count 11 the loop fails all callbacks with the null-controller
     * error, about 5 seconds after the first try.
     */
    public final void updateController(MediaController controller, int delayCount) {
        Optional<IMediaClientControl> optional =
                MediaControllerManager.getInstance().getSpecController(mPackageName);
        if (optional.isPresent()) {
            optional.get().updateMediaController(controller, true);
            mIsConnected = true;
            LogUtil.logInfo(TAG, "init media browser success, this: " + this);
            mCallbacks.forEach(this::notifyConnected);
        } else {
            // 重试到第10次仍未找到时，为百度网盘补建一个控制器
            if (delayCount == 10) {
                Map<String, IMediaClientControl> clientControllers = MediaControllerManager
                        .getInstance().getMediaClientControllers();
                // The entry is keyed by the controller's own package name. Insertion is skipped
                // when an entry already exists or the controller is null.
                if (TextUtils.equals(mPackageName, "com.baidu.netdisk")
                        && !clientControllers.containsKey(mPackageName) && controller != null) {
                    MediaControllerImpl mediaControllerImpl = new MediaControllerImpl(controller,
                            false);
                    clientControllers.put(controller.getPackageName(), mediaControllerImpl);
                }
            }
            if (delayCount > 10) {
                LogUtil.logInfo(TAG, "update controller failed");
                mIsConnected = false;
                mCallbacks.forEach(this::notifyNullController);
                mCallbacks.clear();
                return;
            }
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(
                    () -> retryUpdateController(delayCount, controller),
                    500L);
        }
    }

    /**
     * Logs the count that just failed and re-enters updateController with count plus one, so the
     * count rises by one per 500 ms delay.
     */
    private void retryUpdateController(int count, MediaController controller) {
        LogUtil.logInfo(TAG, "delay count: " + count);
        updateController(controller, count + 1);
    }

    private void notifyConnected(@NonNull MediaServiceManager.ConnectionCallback callback) {
        callback.onConnected(mPackageName, 0);
    }

    private void notifyEmptyPackageName(@NonNull MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorMsg());
    }

    private void notifyEmptyServiceName(@NonNull MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_MEDIA_SERVICE_NAME
                        .getErrorCode(), CommonMediaConstants.ServiceInitErrorState
                        .ERROR_EMPTY_MEDIA_SERVICE_NAME.getErrorMsg());
    }

    public MediaBrowser getBrowser() {
        return browser;
    }

    private void notifyNullController(@NonNull MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_CONTROLLER.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_CONTROLLER
                        .getErrorMsg());
    }

    /**
     * Runs when the netdisk timeout fires. It clears both flags, fails every waiting callback with
     * code 100 and empties the list, so later events notify no one.
     */
    private void handleNoPermission() {
        LogUtil.logInfo(TAG, mPackageName + " service connect with no permission");
        mIsPermissionAgreed = false;
        mIsConnected = false;
        mCallbacks.forEach(this::notifyNoPermission);
        mCallbacks.clear();
    }

    private void notifyNoPermission(@NonNull MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName, 100, "no permission");
    }

    /**
     * Receives the browser's connection events. For the netdisk package, each handler first
     * cancels the pending no-permission timeout so it cannot fire after a real outcome.
     */
    public class MediaBrowserCallback extends MediaBrowser.ConnectionCallback {
        @Override
        public void onConnected() {
            super.onConnected();
            LogUtil.logInfo(TAG, "onConnected: " + mPackageName);
            if (TextUtils.equals(mPackageName, "com.baidu.netdisk")) {
                AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(reconnectTask);
            }
            // For these two packages, a root id of "noPermissions" is reported as a permission
            // failure instead of going on to fetch the session.
            if ((TextUtils.equals("com.ifeng.fhdt", mPackageName)
                    || TextUtils.equals(mPackageName, "com.baidu.netdisk")) && TextUtils.equals(
                    "noPermissions", browser.getRoot())) {
                LogUtil.logInfo(TAG, mPackageName + " service connect with no permission");
                mIsPermissionAgreed = false;
                mIsConnected = false;
                mCallbacks.forEach(this::notifyNoPermission);
                mCallbacks.clear();
                return;
            }
            mIsPermissionAgreed = true;
            // Permission is marked agreed before this check. If the browser is no longer
            // connected, the method returns without notifying any callback.
            if (!browser.isConnected()) {
                return;
            }
            MediaSession.Token token = browser.getSessionToken();
            MediaController controller = new MediaController(mContext, token);
            // The retry count starts at 1, so updateController gives up after count 11.
            updateController(controller, 1);
        }

        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
            LogUtil.logInfo(TAG, "onConnectionFailed: " + mPackageName);
            if (TextUtils.equals(mPackageName, "com.baidu.netdisk")) {
                AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(reconnectTask);
            }
            mIsConnected = false;
            mCallbacks.forEach(this::notifyConnectFailed);
            mCallbacks.clear();
            // After notifying, it also asks the manager to release this package's client;
            // suspension only notifies.
            MediaServiceManager.getInstance().releaseMediaServiceClient(mPackageName);
        }

        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();
            LogUtil.logInfo(TAG, "onConnectionSuspended: " + mPackageName);
            if (TextUtils.equals(mPackageName, "com.baidu.netdisk")) {
                AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(reconnectTask);
            }
            mIsConnected = false;
            mCallbacks.forEach(this::notifyServiceSuspended);
            mCallbacks.clear();
        }

        /**
         * Kept separate from the outer method because this::notifyNoPermission here refers to the
         * inner class instance.
         */
        private void notifyNoPermission(@NonNull MediaServiceManager.ConnectionCallback callback) {
            callback.onConnectedFailed(mPackageName, 100, "no permission");
        }

        private void notifyConnectFailed(@NonNull MediaServiceManager.ConnectionCallback callback) {
            callback.onConnectedFailed(mPackageName,
                    CommonMediaConstants.ServiceInitErrorState.ERROR_CONNECT_FAILED.getErrorCode(),
                    CommonMediaConstants.ServiceInitErrorState.ERROR_CONNECT_FAILED.getErrorMsg());
        }

        private void notifyServiceSuspended(@NonNull MediaServiceManager.ConnectionCallback callback) {
            callback.onConnectedFailed(mPackageName,
                    CommonMediaConstants.ServiceInitErrorState.ERROR_MEDIA_SERVICE_SUSPENDED
                            .getErrorCode(), CommonMediaConstants.ServiceInitErrorState
                            .ERROR_MEDIA_SERVICE_SUSPENDED.getErrorMsg());
        }
    }
}
