/*
 * Binds to a music app's API service by intent and wraps the returned binder in a QqMusicApiProxy.
 * The proxy is handed the shared callback list so that it reports connection results.
 * serviceConnection tracks the bind state. On connect it creates the proxy once and starts it. On
 * disconnect it destroys the proxy, resets all flags, fails every callback as suspended and asks
 * MediaServiceManager to release this package's client. markConnectedWithPermission sets the
 * connected and permission flags together.
 */
package com.hihonor.auto.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.LogUtil;
import com.velvidex.QqMusicApiProxy;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;

public class QqMusicServiceConnector extends AbstractMediaServiceConnector {
    private static final String QQ_TAG = "ServiceConnector_QqMusic: ";

    /**
     * True between onServiceConnected and onServiceDisconnected. Together with mIsPermissionAgreed
     * it tells connectMediaService whether an existing binding only lacks permission.
     */
    public boolean serviceBound;
    public QqMusicApiProxy qqMusicProxy;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IQQMusicApi api = IQQMusicApi.Stub.asInterface(service);
            serviceBound = true;
            // An existing proxy is reused, so the api from this binder is used only when no proxy
            // exists yet.
            if (qqMusicProxy == null) {
                qqMusicProxy = new QqMusicApiProxy(api, mContext);
            }
            LogUtil.logInfo(QQ_TAG, "onServiceConnected: qqMusicProxy = " + qqMusicProxy + " this: "
                    + this);
            // Results go to the callbacks through the proxy, not through this class.
            qqMusicProxy.setConnectionCallbacks(mCallbacks);
            qqMusicProxy.onQqMusicServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.logInfo(QQ_TAG, "onServiceDisconnected: qqMusicProxy = " + qqMusicProxy
                    + " this: " + this);
            mIsConnected = false;
            serviceBound = false;
            mIsPermissionAgreed = false;
            if (qqMusicProxy != null) {
                qqMusicProxy.destroy();
                qqMusicProxy = null;
            }
            mCallbacks.forEach(this::notifyServiceSuspended);
            mCallbacks.clear();
            MediaServiceManager.getInstance().releaseMediaServiceClient(mPackageName);
        }

        private void notifyServiceSuspended(@NonNull MediaServiceManager.ConnectionCallback callback) {
            callback.onConnectedFailed(mPackageName, CommonMediaConstants.ServiceInitErrorState
                    .ERROR_MEDIA_SERVICE_SUSPENDED.getErrorCode(), CommonMediaConstants.ServiceInitErrorState
                    .ERROR_MEDIA_SERVICE_SUSPENDED.getErrorMsg());
        }
    };

    public QqMusicServiceConnector(@NonNull Context context) {
        super(context);
    }

    /**
     * An empty package fails all callbacks. Otherwise the intent targets the fixed action and
     * package whatever packageName is, with the "autocaller" extra set.
     */
    @Override
    public void connectMediaService(String packageName) {
        LogUtil.logInfo(QQ_TAG, "connectMediaService: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            mCallbacks.forEach(this::notifyEmptyPackageName);
            mCallbacks.clear();
            return;
        }
        mPackageName = packageName;
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        intent.putExtra("autocaller", true);
        intent.setPackage("com.tencent.qqmusic");
        if (mContext.bindService(intent, serviceConnection, Context.BIND_IMPORTANT
                | Context.BIND_AUTO_CREATE)) {
            // The platform does not call onServiceConnected again for a connection that is already
            // bound. So when bindService succeeds while a binding exists without permission, the
            // proxy is restarted directly to repeat the connection flow.
            if (serviceBound && !mIsPermissionAgreed) {
                LogUtil.logInfo(QQ_TAG, "already connect service, but no permission");
                if (qqMusicProxy != null) {
                    qqMusicProxy.onQqMusicServiceConnected();
                }
            }
        }
    }

    /**
     * Destroys and drops the proxy before unbinding. The flags and serviceBound are left unchanged
     * here.
     */
    @Override
    public void disConnectMediaService() {
        if (qqMusicProxy != null) {
            qqMusicProxy.destroy();
        }
        qqMusicProxy = null;
        if (mContext != null) {
            mContext.unbindService(serviceConnection);
        }
    }

    private void notifyEmptyPackageName(@NonNull MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName, CommonMediaConstants.ServiceInitErrorState
                .ERROR_EMPTY_PACKAGE_NAME.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorMsg());
    }

    public QqMusicApiProxy getQqMusicProxy() {
        return qqMusicProxy;
    }

    public void markConnectedWithPermission() {
        mIsConnected = true;
        mIsPermissionAgreed = true;
    }
}
