/*
 * Connects to a playback app over a Messenger exchange. connectMediaService binds to the service
 * class registered for the package, onServiceConnected wraps the binder and sends a request tagged
 * with a fresh requestId, and replies arrive on replyMessenger on the main thread. A result-0
 * reply that matches the current package and requestId starts checkMediaController, which polls
 * for a usable controller every POST_DELAY ms until one appears or MAX_DELAY_COUNT is reached.
 * Outcomes go to the inherited callback list, and most failure paths clear that list, so callers
 * must register again. mIsBound tracks the binding apart from mIsConnected.
 */
package com.hihonor.auto.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;
import java.util.UUID;

import app.media4.MediaControllerManager;

/**
 * 连接ICC协议的媒体服务
 */
public class IccServiceConnector extends AbstractMediaServiceConnector {
    private static final String TAG = "ServiceConnector_ICCE: ";

    /**
     * 媒体服务端的Messenger
     */
    public Messenger serviceMessenger;

    /**
     * 当前会话的requestId，用于校验服务端回复是否过期
     */
    public String sessionRequestId = "";

    /**
     * 是否已绑定媒体服务
     */
    private boolean mIsBound;

    /**
     * The handler runs on the main looper, so every reply, and the first checkMediaController(1)
     * it starts, runs on the main thread; later retries run on the background handler instead.
     */
    public Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            if (data == null) {
                LogUtil.logWarn(TAG, "receive msg, data is null");
                return;
            }

            // A reply without a result key reads as -1, falls to the default branch and is
            // ignored.
            int msgRes = BundleUtil.getIntWithDefault(data, "result", -1);
            LogUtil.logInfo(TAG, "get msg from service, msgRes: " + msgRes);
            switch (msgRes) {
                case 0:
                    // 权限弹窗返回结果，校验该结果是否有效(如果超期则不关注)
                    String requestId = BundleUtil.getString(data, "requestId");
                    String packageName = BundleUtil.getString(data, "packageName");
                    // Both the package and the last generated requestId must match; a reply to an
                    // earlier request is dropped once a newer send has replaced sessionRequestId.
                    if (!isSessionMatch(packageName, requestId)) {
                        LogUtil.logWarn(TAG, "wrong sessionParam, pkg: " + packageName + " reqId: " + requestId);
                        return;
                    }

                    LogUtil.logInfo(TAG, "init success, start get media controller");
                    mIsPermissionAgreed = true;
                    // Polling starts at count 1, so checks run at counts 1 to 10 with nine 500 ms
                    // delays between them, about 4.5 s before the failure callback.
                    checkMediaController(1);
                    break;

                // Unlike result 0, no session check is made here; the flag is set and a local
                // broadcast announces it, while mIsConnected and the callbacks stay untouched.
                case 301000:
                    mIsPermissionAgreed = true;
                    // 第三方播放通知权限已同意
                    sendBroadcastMediaPermissionAgreed();
                    break;

                case 100:
                    mIsPermissionAgreed = false;
                    for (MediaServiceManager.ConnectionCallback item : mCallbacks) {
                        // Every callback receives the raw result 100 as its error code before the
                        // list is cleared, so a later connection needs new callbacks.
                        item.onConnectedFailed(
                                mPackageName, msgRes, "no permission");
                    }

                    // 重置状态
                    mIsConnected = false;
                    mCallbacks.clear();

                    break;

                default:
                    break;
            }
        }
    });

    public IccServiceConnector(@NonNull Context context) {
        super(context);
    }

    @Override
    public void connectMediaService(String packageName) {
        // mPackageName is assigned only after this check, so these failures carry the previous
        // package, or null on a new connector.
        if (TextUtils.isEmpty(packageName)) {
            mCallbacks.forEach(callback -> notifyEmptyPackageName(callback));
            mCallbacks.clear();
            return;
        }

        mPackageName = packageName;
        // Only packages listed in the static serviceClassNames table can be bound; any other
        // package fails here.
        String serviceName = MediaServiceManager.serviceClassNames.get(packageName);
        if (TextUtils.isEmpty(serviceName)) {
            mCallbacks.forEach(callback -> notifyServiceNameEmpty(callback));
            mCallbacks.clear();
            return;
        }

        Intent intent = new Intent("com.dorbebex.hicar.CALLBACK_EVENT");
        intent.putExtra("packageName", "com.hihonor.auto");
        // setClassName makes the intent explicit, targeting the named service class inside the
        // given package.
        intent.setClassName(packageName, serviceName);
        intent.putExtra("autocaller", true);
        // If binding fails, every callback is notified and the callbacks are cleared.
        boolean isWakeUpSuccess = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        LogUtil.logInfo(TAG, "wakeUpMedia, isWakeUpSuccess: " + isWakeUpSuccess);
        if (!isWakeUpSuccess) {
            mCallbacks.forEach(callback -> notifyNullBinder(callback));
            mCallbacks.clear();
            return;
        }
        // Set before onServiceConnected fires; it stays true until disConnectMediaService or a
        // null-binder connection clears it.
        mIsBound = true;
    }

    @Override
    public void disConnectMediaService() {
        // mContext comes from the constructor; this check guards the unbindService call below.
        if (mContext == null) {
            LogUtil.logWarn(TAG, "disConnectMediaService, context is null");
            return;
        }

        // mIsConnected is set only once a controller is found, so the bound state is checked too.
        if (!mIsConnected && !mIsBound) {
            LogUtil.logWarn(TAG, "service not connected, no need disconnect");
            return;
        }

        // Both flags are cleared after unbinding, so a second call returns early at the check
        // above.
        mContext.unbindService(serviceConnection);
        mIsConnected = false;
        mIsBound = false;
    }

    /**
     * 服务端回复是否属于当前会话（同包名、同requestId）
     *
     * @param packageName packageName
     * @param requestId   requestId
     * @return boolean
     */
    public final boolean isSessionMatch(String packageName, String requestId) {
        // TextUtils.equals also treats two nulls as equal, so a null field matches a null reply
        // value.
        return TextUtils.equals(packageName, mPackageName) && TextUtils.equals(sessionRequestId, requestId);
    }

    /**
     * 仅在{@link #sendMessageToService(String)}时更新requestId
     *
     * @return String
     */
    public final String generateRequestId() {
        // A new random UUID replaces the previous one, so replies to any earlier request stop
        // passing isSessionMatch.
        sessionRequestId = UUID.randomUUID().toString();
        LogUtil.logInfo(TAG, "createRunnableRequestId, sessionReqId: " + sessionRequestId);
        return sessionRequestId;
    }

    private void notifyConnected(MediaServiceManager.ConnectionCallback callback) {
        // Flag 0 is the success value documented on ConnectionCallback.onConnected.
        callback.onConnected(mPackageName, 0);
    }

    private void notifyEmptyPackageName(MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorMsg());
    }

    private void notifyNullController(MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_CONTROLLER.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_CONTROLLER.getErrorMsg());
    }

    private void notifyNullBinder(MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_MEDIA_SERVICE_NAME.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_MEDIA_SERVICE_NAME.getErrorMsg());
    }

    private void notifyServiceNameEmpty(MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_MEDIA_SERVICE_NAME.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_MEDIA_SERVICE_NAME.getErrorMsg());
    }

    private void notifyServiceSuspended(MediaServiceManager.ConnectionCallback callback) {
        callback.onConnectedFailed(mPackageName,
                CommonMediaConstants.ServiceInitErrorState.ERROR_MEDIA_SERVICE_SUSPENDED.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_MEDIA_SERVICE_SUSPENDED.getErrorMsg());
    }

    /**
     * A controller counts only if the controller manager holds one for mPackageName and it reports
     * isUsedForMediaActivity. On success callbacks are notified but kept, so later events still
     * reach them; on the final attempt they are notified and cleared; otherwise a retry is posted
     * with the same count, which retryCheckMediaController then increments.
     */
    public final void checkMediaController(int delayCount) {
        Optional<IMediaClientControl> optionalController =
                MediaControllerManager.getInstance().getSpecController(mPackageName);
        if (optionalController.isPresent() && optionalController.get().isUsedForMediaActivity()) {
            LogUtil.logInfo(TAG, "init mediaSession success, this: " + this);
            mIsConnected = true;
            mCallbacks.forEach(callback -> notifyConnected(callback));

        } else if (delayCount >= MAX_DELAY_COUNT) {
            LogUtil.logInfo(TAG, "get controller failed");
            mIsConnected = false;
            mCallbacks.forEach(callback -> notifyNullController(callback));
            mCallbacks.clear();
        } else {
            // The delay runs on the background handler, not on the main thread that delivered the
            // reply.
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> {
                retryCheckMediaController(delayCount);
            }, POST_DELAY);
        }
    }

    private void retryCheckMediaController(int delayCount) {
        LogUtil.logInfo(TAG, "delay count: " + delayCount);
        checkMediaController(delayCount + 1);
    }

    /**
     * The same instance must be passed to bindService and unbindService, so it is held in one
     * final field rather than created per call.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // A null binder cannot carry messages, so listeners are told the connection failed and
            // the binding is released at once.
            if (service == null) {
                mCallbacks.forEach(callback -> notifyNullBinder(callback));
                IccServiceConnector.this.mContext.unbindService(IccServiceConnector.this.serviceConnection);
                mIsBound = false;
                return;
            }

            LogUtil.logInfo(TAG, "onServiceConnected, componentName: " + componentName + " service: " + service);
            serviceMessenger = new Messenger(service);
            // This send generates a new requestId, so only replies to this binding pass
            // isSessionMatch.
            sendMessageToService("start_hicar");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.logInfo(TAG, "onServiceDisconnected, componentName: " + componentName);
            mIsConnected = false;
            mCallbacks.forEach(callback -> notifyServiceSuspended(callback));
            mCallbacks.clear();
            // Removing the map entry means the next startMediaService for this package builds a
            // new connector instead of reusing this one.
            MediaServiceManager.getInstance().releaseMediaServiceClient(mPackageName);
        }
    };

    public final void sendMessageToService(String msgContent) {
        // Nothing is sent before a binder has arrived or when the content is empty.
        if (serviceMessenger == null || TextUtils.isEmpty(msgContent)) {
            LogUtil.logWarn(TAG, "sendMsgToServiceMessenger, param is null, msg: " + msgContent);
            return;
        }

        LogUtil.logInfo(TAG, "send msg to service messenger: " + msgContent);
        Bundle bundle = new Bundle();
        bundle.putString("data", msgContent);
        // generateRequestId runs on every send, so each message starts a new session and outdates
        // replies to the previous one.
        bundle.putString("requestId", generateRequestId());

        Message message = Message.obtain();
        message.setData(bundle);
        if (replyMessenger != null) {
            message.replyTo = replyMessenger;
        }
        try {
            // A RemoteException is only logged; no callback hears of it.
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "sendMessageToService error");
        }
    }
}
