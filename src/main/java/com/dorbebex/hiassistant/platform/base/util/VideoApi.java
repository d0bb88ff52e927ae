/*
 * Sends a call-parameter string to the device's video app through a bound Messenger service and
 * reports the outcome through a VideoResultCallBack. sendMessenger first checks the API level the
 * app declares, then waitToBinder binds to the service (or reuses a live binding) and blocks for
 * up to one second on a latch that onServiceConnected releases. The request carries a replyTo
 * Messenger backed by a private HandlerThread. On that thread MessengerHandler parses the reply,
 * or reports a timeout if no reply comes within five seconds. The callback, binder, latch and
 * bound flag are shared fields, so a new sendMessenger call replaces the callback and restarts the
 * timeout of any earlier call; destroy unbinds and stops the thread.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoApi {
    /**
     * Passed to the callback when binding fails, the reply bundle is missing or the reply is
     * empty; processReplyResult passes the same value as a literal -1 when the reply is not JSON.
     */
    public static final int SEND_ERROR = -1;

    /**
     * Reported when no reply arrives within MESSAGE_TIME_OUT.
     */
    private static final int SEND_TIME_OUT = -2;

    /**
     * Reported before any binding when the installed video app's metadata level does not equal the
     * level this device type needs.
     */
    private static final int VIDEO_NO_SUPPORT = -3;

    /**
     * Phone and TV package/action pairs; the TV pair is used when Utils.isTv() is true, the other
     * pair otherwise.
     */
    private static final String VIDEO_PACKAGE_NAME = "com.hihonor.himovie";

    private static final String VIDEO_TV_PACKAGE_NAME = "com.hihonor.himovie.tv";

    private static final String VIDEO_ACTION = "com.hihonor.himovie.handleVoice";

    private static final String VIDEO_TV_ACTION = "com.hihonor.hivoice.action.VoicePlayService";

    /**
     * HiVoice内部服务通信消息
     */
    private static final int MSG_SERVICE = 0x110;

    /**
     * 消息超时
     */
    private static final int MSG_TIMEOUT = 0x11A;

    /**
     * callParams
     */
    private static final String CALL_PARAMS = "callParams";

    /**
     * 消息超时时长
     */
    private static final int MESSAGE_TIME_OUT = 5 * 1000;

    /**
     * How long waitToBinder blocks the calling thread waiting for onServiceConnected, in
     * milliseconds.
     */
    private static final int BINDER_TIME_OUT = 1000;

    /**
     * The app's whole-scene-play-api-level must equal this value exactly, not merely reach it: a
     * phone whose app declares 2 gets 2 != 1, so the request fails with VIDEO_NO_SUPPORT.
     */
    private static final int SUPPORT_API_LEVEL = 1;

    private static final int SUPPORT_TV_API_LEVEL = 2;

    private static final String TAG = "VideoApi";

    /**
     * Set on connection and cleared on disconnect or unbind; while it is non-null, waitToBinder
     * skips rebinding.
     */
    private IBinder mBinder;

    /**
     * A latch cannot be reset, so waitToBinder installs a fresh count of one before each bind;
     * onServiceConnected counts it down.
     */
    private CountDownLatch mCountDownLatch;

    /**
     * Records whether bindService returned true, so that unBinderService calls unbindService only
     * for a bind that actually took place.
     */
    private boolean mIsBound;

    /**
     * Callback of the latest sendMessenger call; replies and timeouts on the handler thread are
     * delivered to it.
     */
    private VideoResultCallBack mVideoResultCallBack;

    private Handler mMessengerHandler;

    private HandlerThread mHandlerThread;

    /**
     * VideoApi
     */
    public VideoApi() {
        // The thread must be started before getLooper can return a looper for the handler.
        this.mCountDownLatch = new CountDownLatch(1);
        this.mHandlerThread = new HandlerThread("VideoApi");
        this.mHandlerThread.start();
        this.mMessengerHandler = new MessengerHandler(this.mHandlerThread.getLooper());
    }

    /**
     * onServiceConnected stores the binder and releases the latch that waitToBinder awaits;
     * onServiceDisconnected only clears the binder and leaves mIsBound set, so a later unbind
     * still happens.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            IALog.info(TAG, "onServiceConnected");
            VideoApi.this.mBinder = iBinder;
            VideoApi.this.mCountDownLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            IALog.info(TAG, "onServiceDisconnected");
            VideoApi.this.mBinder = null;
        }
    };

    /**
     * Returns false without binding when there is no app context or the HiVoice ability permission
     * is missing. A true result only means the bind was requested; the binder arrives later
     * through mServiceConnection.
     */
    private boolean binderService(String pkg, String action) {
        IALog.debug(TAG, "binderService package is " + pkg + " action is " + action);
        Context context = IAssistantConfig.getInstance().getAppContext();
        if (context == null) {
            IALog.warn(TAG, "context is null");
            return false;
        }
        if (context.checkSelfPermission("hihonor.android.permission.ABILITY_FOR_HIVOICE") != PackageManager.PERMISSION_GRANTED) {
            IALog.warn(TAG, "no hivoice ability permission.");
            return false;
        }

        Intent intent = new Intent(action);
        intent.setPackage(pkg);
        boolean result = context.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
        this.mIsBound = result;
        IALog.info(TAG, "binder video " + result);
        return result;
    }

    /**
     * getPushVideoInfo
     *
     * @param intent intent
     * @return JSONObject
     */
    public static JSONObject getPushVideoInfo(JSONObject intent) {
        // optInt and optString turn a missing key into 0 or an empty string rather than failing,
        // so all five playback fields are always written.
        JSONObject playJson = new JSONObject();
        try {
            playJson.put("playTime", intent.optInt("playTime"));
            playJson.put("vodName", intent.optString("vodName"));
            playJson.put("vodid", intent.optString("vodid"));
            playJson.put("volumeId", intent.optString("volumeId"));
            playJson.put("volumeOffset", intent.optInt("volumeOffset"));
        } catch (JSONException openappJsonException) {
            IALog.warn(TAG, "getPushVideoInfo json error");
        }
        return playJson;
    }

    /**
     * getInt yields 0 when the metadata key is absent, and 0 never matches either required level.
     * The method returns false when the app is not installed, has no metadata, or declares a
     * different level.
     */
    private boolean isSupportVideoApiLevel() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        try {
            ApplicationInfo info = IAssistantConfig.getInstance().getAppContext().getPackageManager()
                    .getApplicationInfo(localDeviceVideoPackage(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                int apiLevel = info.metaData.getInt("whole-scene-play-api-level");
                if (apiLevel == localDeviceSupportLevel()) {
                    return true;
                }
                IALog.info(TAG, "video api level is " + apiLevel);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            IALog.error(TAG, "video api level error");
        }
        return false;
    }

    /**
     * All three selectors branch on Utils.isTv(), so the package, action and required level always
     * come from the same device pair.
     */
    private int localDeviceSupportLevel() {
        if (Utils.isTv()) {
            return SUPPORT_TV_API_LEVEL;
        }

        return SUPPORT_API_LEVEL;
    }

    private String localDeviceVideoAction() {
        if (Utils.isTv()) {
            return VIDEO_TV_ACTION;
        }

        return VIDEO_ACTION;
    }

    private String localDeviceVideoPackage() {
        if (Utils.isTv()) {
            return VIDEO_TV_PACKAGE_NAME;
        }

        return VIDEO_PACKAGE_NAME;
    }

    /**
     * 解析服务端返回的数据并回调结果
     *
     * @param replyStr 从服务端返回的数据
     */
    private void processReplyResult(String replyStr) {
        // The reply's errorCode (0 if absent) and the whole parsed object go to the callback; for
        // example {"errorCode":3} gives onResult(3, reply), while text that is not a JSON object
        // gives -1 and null.
        try {
            JSONObject reply = new JSONObject(replyStr);
            int errorCode = reply.optInt("errorCode");
            IALog.info(TAG, "error code is " + errorCode);
            this.mVideoResultCallBack.onResult(errorCode, reply);
        } catch (JSONException replyException) {
            IALog.error(TAG, "processReplyResult json error");
            this.mVideoResultCallBack.onResult(-1, null);
        }
    }

    /**
     * 处理服务端的回复消息和超时消息
     */
    public class MessengerHandler extends Handler {
        public MessengerHandler(Looper looper) {
            super(looper);
        }

        /**
         * A reply cancels the pending timeout so the callback is not also told SEND_TIME_OUT. If
         * the timeout fires first, the callback gets -2, and a reply arriving later still reaches
         * it afterwards.
         */
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SERVICE:
                    IALog.info(TAG, "get messenger reply");
                    if (VideoApi.this.mMessengerHandler.hasMessages(MSG_TIMEOUT)) {
                        VideoApi.this.mMessengerHandler.removeMessages(MSG_TIMEOUT);
                    }
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        IALog.error(TAG, "bundle is null");
                        VideoApi.this.mVideoResultCallBack.onResult(SEND_ERROR, null);
                        return;
                    }

                    // The reply text is read from the serviceReply key; null or empty text is
                    // reported as SEND_ERROR without parsing.
                    String reply = bundle.getString("serviceReply");
                    if (TextUtils.isEmpty(reply)) {
                        IALog.error(TAG, "error, replyString is null");
                        VideoApi.this.mVideoResultCallBack.onResult(SEND_ERROR, null);
                        return;
                    }
                    VideoApi.this.processReplyResult(reply);
                    break;
                case MSG_TIMEOUT:
                    IALog.info(TAG, "get messenger time out");
                    VideoApi.this.mVideoResultCallBack.onResult(SEND_TIME_OUT, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing unless a bind succeeded. An IllegalArgumentException from unbindService is
     * logged, and the flag and binder are cleared either way, even when the context is null.
     */
    private void unBinderService() {
        if (!this.mIsBound) {
            return;
        }

        try {
            if (IAssistantConfig.getInstance().getAppContext() != null) {
                IAssistantConfig.getInstance().getAppContext().unbindService(this.mServiceConnection);
            }
        } catch (IllegalArgumentException unbinderException) {
            IALog.error(TAG, "no need unbinder service");
        }
        this.mIsBound = false;
        this.mBinder = null;
    }

    /**
     * Reuses a live binder. Otherwise it drops any earlier binding, binds again and blocks up to
     * BINDER_TIME_OUT, returning false on bind refusal, timeout or interrupt.
     */
    private boolean waitToBinder(String pkg, String action) {
        if (this.mBinder != null) {
            IALog.info(TAG, "the service is already connect");
            return true;
        }

        unBinderService();
        // The new latch must exist before bindService; otherwise a quick onServiceConnected would
        // count down the old, already released latch.
        this.mCountDownLatch = new CountDownLatch(1);
        if (!binderService(pkg, action)) {
            IALog.error(TAG, "binder error");
            return false;
        }
        boolean binderResult = false;
        try {
            IALog.info(TAG, "begin to wait");
            binderResult = this.mCountDownLatch.await(BINDER_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException interruptedException) {
            IALog.error(TAG, "CountDownLatch InterruptedException");
        }
        IALog.info(TAG, "end binder resule is " + binderResult);
        return binderResult;
    }

    /**
     * destroy
     */
    public void destroy() {
        // Quitting the looper discards any pending timeout message, so no callback follows for a
        // request still in flight.
        IALog.info(TAG, "destroy");
        unBinderService();
        if (this.mHandlerThread != null) {
            this.mHandlerThread.quit();
            this.mHandlerThread = null;
        }
    }

    /**
     * send message
     *
     * @param callParams        callParams
     * @param videoResultCallBack videoCallBack
     */
    public void sendMessenger(String callParams, VideoResultCallBack videoResultCallBack) {
        // A null callback returns silently, and an unsupported level reports VIDEO_NO_SUPPORT
        // before any binding. A failed waitToBinder is only logged, because the mBinder check
        // below decides whether to continue.
        IALog.info(TAG, "sendMessenger callParams " + callParams);
        if (videoResultCallBack == null) {
            IALog.info(TAG, "videoResultCallBack is null");
            return;
        }

        if (!isSupportVideoApiLevel()) {
            videoResultCallBack.onResult(VIDEO_NO_SUPPORT, null);
            return;
        }
        this.mVideoResultCallBack = videoResultCallBack;

        if (!waitToBinder(localDeviceVideoPackage(), localDeviceVideoAction())) {
            IALog.error(TAG, "binder fail");
        }

        if (this.mBinder == null) {
            IALog.error(TAG, "binder data error");
            this.mVideoResultCallBack.onResult(SEND_ERROR, null);
            return;
        }

        Messenger messenger = new Messenger(this.mBinder);
        // Removing any pending timeout before arming a new one keeps a single timeout per
        // instance; the five-second window starts before the send.
        this.mMessengerHandler.removeMessages(MSG_TIMEOUT);
        this.mMessengerHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, MESSAGE_TIME_OUT);
        Message msg = Message.obtain(null, MSG_SERVICE, 0, 1);
        Bundle bundle = new Bundle();
        bundle.putString(CALL_PARAMS, callParams);
        msg.setData(bundle);
        // replyTo routes the service's answer to MessengerHandler on the private thread, where it
        // is matched by what == MSG_SERVICE.
        msg.replyTo = new Messenger(this.mMessengerHandler);
        try {
            // A RemoteException is only logged; the timeout armed above then reports SEND_TIME_OUT
            // after five seconds.
            messenger.send(msg);
        } catch (RemoteException e) {
            IALog.error(TAG, "remote exception");
        }
        IALog.info(TAG, "send message");
    }

    /**
     * Receives a negative local code with a null result for local failures and timeouts, or the
     * reply's errorCode together with the parsed reply.
     */
    public interface VideoResultCallBack {
        /**
         * onResult
         *
         * @param code   code
         * @param result result
         */
        void onResult(int code, JSONObject result);
    }
}
