/*
 * Serves the cast-manager binder interface to an external casting client and bridges it to
 * GaldeRaDataChannel. Every incoming binder call first passes checkAuth, which compares the
 * calling package's signature hash with a fixed value. The client registers a cast callback, which
 * is linked to binder death, and a system-audio callback. Through them the adapter relays touch,
 * key and audio input into the data channel and sends audio state and streams back. stopCast,
 * reset, a disconnect action and the client's death all post MSG_STOP_CAST to a private handler
 * thread, which calls NearbyProxy.changeState(0, reason, ""). maxFps is saved from the
 * encode-format reply and copied into the prepare-cast intent, so that query must come before
 * prepareCast for a nonzero rate.
 */
package app.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.carlife.mixing.CastConfig;
import com.baidu.carlife.mixing.aidl.ICarLifeCastCallback;
import com.baidu.carlife.mixing.aidl.ICarLifeCastManager;
import com.baidu.carlife.mixing.aidl.IRemoteAudioListener;
import com.baidu.carlife.mixing.aidl.IRemoteKeyListener;
import com.baidu.carlife.mixing.aidl.IRemoteTouchListener;
import com.baidu.carlife.mixing.aidl.ISystemAudioCallback;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaDataChannel;

import app.galdera.error.GaldeRaErrorManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.media3.FrameBuffer;

/**
 * publish galdeRaAdapter
 */
public class GaldeRaAdapter extends ICarLifeCastManager.Stub {
    private static final String TAG = "GaldeRaAdapter: ";
    /**
     * Compared for equality against HashUtil.getSignatureHash of the calling package in checkAuth.
     */
    private static final String CALLER_SIGN = "509E03E376B676B25ADC41C3DBDA6DFA5D0FF12DBA1C8C0CA32AD110EEA78667";
    /**
     * The only message CastHandler acts on. arg1 carries the stop reason.
     */
    private static final int MSG_STOP_CAST = 2;
    /**
     * Reason sent by stopCast. binderDied uses the death reason below, and a disconnect action
     * uses its parsed error code instead.
     */
    private static final int GALDERA_STOP_CAST_NORMAL_REASON = 70010001;
    private static final int GALDERA_STOP_CAST_DEATH_REASON = 70010002;
    private static final String GALDERA_NOTIFY_DISCONNECT_ACTION = "galdera_notify_disconnect";
    private static final String GALDERA_ENCODE_FORMAT = "galdera_encode_format";
    private static final String MAX_FPS_TO_ENCODER = "max-fps-to-encoder";
    private static final String GALDERA_CAST_PREPARE_ACTION = "galdera_request_prepare_cast";
    private static final String GALDERA_CAST_STOP_ACTION = "galdera_request_stop_cast";
    /**
     * Created lazily by getInstance. Only the context of the first call is kept.
     */
    public static volatile GaldeRaAdapter instance = null;
    /**
     * Volatile because binder threads set and clear it. Most users copy it into a local first, so
     * a concurrent clear cannot null it between the check and the call.
     */
    public volatile ICarLifeCastCallback castCallback = null;
    public volatile ISystemAudioCallback systemAudioCallback = null;
    public GaldeRaErrorManager castErrorParser = null;
    public TouchListener touchListener = new TouchListener();
    public KeyListener keyListener = new KeyListener();
    public AudioListener audioListener = new AudioListener();
    /**
     * Stays 0 until an encode-format reply arrives; reset sets it back to 0.
     */
    public int maxFps = 0;
    public Context context = null;

    public GaldeRaAdapter(Context context) {
        this.context = context;
        // A dedicated looper makes stop messages from binder threads run in posting order, away
        // from the callers.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new CastHandler(handlerThread.getLooper());
        castErrorParser = new GaldeRaErrorManager(this.context);
    }

    /**
     * On client death, a link-type exception is reported if a device is current (connect type 0
     * when unknown). The callback is then cleared and a stop with the death reason is posted.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtil.logInfo(TAG, "binderDied");
            BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            if (device != null) {
                BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.GALDERA_EXCEPTION.toNumber(),
                    device.getConnectType() != null ? device.getConnectType().toNumber() : 0);
            }
            unlinkCallbackFromDeath();
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_STOP_CAST);
                msg.arg1 = GALDERA_STOP_CAST_DEATH_REASON;
                handler.sendMessage(msg);
            }
        }
    };

    public CastHandler handler;

    /**
     * Double-checked creation under the class lock. Later calls ignore their context argument.
     */
    public static GaldeRaAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (GaldeRaAdapter.class) {
                if (instance == null) {
                    instance = new GaldeRaAdapter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Packs each incoming audio buffer and its three int arguments into a FrameBuffer through the
     * setters shown, then hands it to the data channel.
     */
    public class AudioListener extends IRemoteAudioListener.Stub {
        public AudioListener() {
        }

        @Override
        public void onReceiveAudioStream(byte[] data, int size, int channelConfig, int format) throws RemoteException {
            FrameBuffer audioFrame = new FrameBuffer();
            audioFrame.setData(data);
            audioFrame.setHeight(size);
            audioFrame.setFormat(channelConfig);
            audioFrame.setTimestamp(format);
            GaldeRaDataChannel.getInstance().dispatchAudio(audioFrame);
        }
    }

    public class KeyListener extends IRemoteKeyListener.Stub {
        public KeyListener() {}

        @Override
        public boolean onKeyEvent(KeyEvent event) throws RemoteException {
            // The data channel's result goes back to the remote caller unchanged.
            return GaldeRaDataChannel.getInstance().dispatchKeyEvent(event);
        }
    }

    /**
     * Does nothing when no callback is registered. A RemoteException is logged and swallowed.
     */
    public final void addAudioListener() {
        try {
            ICarLifeCastCallback callback = castCallback;
            if (callback != null) {
                callback.addAudioListener(audioListener);
            }
        } catch (RemoteException e) {
            LogUtil.logInfo(TAG, "addInputListener got an exception");
        }
    }

    /**
     * Touch is added before key. If the touch call throws, the key listener is not added.
     */
    public final void addInputListeners() {
        try {
            ICarLifeCastCallback callback = castCallback;
            if (callback != null) {
                callback.addTouchListener(touchListener);
                callback.addKeyListener(keyListener);
            }
        } catch (RemoteException e) {
            LogUtil.logInfo(TAG, "addInputListener got an exception");
        }
    }

    public class TouchListener extends IRemoteTouchListener.Stub {
        public TouchListener() {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) throws RemoteException {
            return GaldeRaDataChannel.getInstance().dispatchTouchEvent(event);
        }
    }

    /**
     * Runs on the adapter's own HandlerThread. Messages other than MSG_STOP_CAST are ignored.
     */
    public class CastHandler extends Handler {
        public CastHandler(Looper looper) {
            super(looper, null);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STOP_CAST) {
                // For reset, arg1 is 0, because obtainMessage(what) leaves arg1 at 0.
                NearbyProxy.getInstance().changeState(0, msg.arg1, "");
            }
        }
    }

    /**
     * If linkToDeath throws, the callback stays set but death will not be noticed.
     */
    public final void linkCallbackToDeath() {
        try {
            if (castCallback != null) {
                castCallback.asBinder().linkToDeath(deathRecipient, 0);
            }
        } catch (RemoteException exception) {
            LogUtil.logError(TAG, "binderLinkToDeath happen exception");
        }
    }

    /**
     * Clears castCallback only after a successful unlink; if unlinking throws, the field keeps its
     * old value. binderDied relies on this to drop the dead callback.
     */
    public final void unlinkCallbackFromDeath() {
        if (castCallback == null) {
            LogUtil.logWarn(TAG, "binderUnLinkToDeath mGaldeRaCastCallback is null");
            return;
        }
        try {
            castCallback.asBinder().unlinkToDeath(deathRecipient, 0);
            castCallback = null;
            LogUtil.logInfo(TAG, "binderUnLinkToDeath success");
        } catch (Exception exception) {
            LogUtil.logError(TAG, "binderUnLinkToDeath unexpected exception");
        }
    }

    /**
     * Binder.getCallingUid gives the remote caller only while a binder call is being served, so
     * this must run on that incoming thread. An unknown package fails the check at once.
     */
    public final boolean checkAuth(Context context) {
        String packageName = PackageManagerUtil.getPkgNameByUid(this.context, Binder.getCallingUid());
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String signature = HashUtil.getSignatureHash(context, packageName);
        if (CALLER_SIGN.equals(signature)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * reset the carLifeadapter status
     */
    public void reset() {
        // Order: clear the frame rate, post a stop with reason 0, then drop the cast callback. The
        // system-audio callback is left in place.
        maxFps = 0;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_STOP_CAST));
        }
        unlinkCallbackFromDeath();
    }

    @Override
    public Bundle invokeMethod(Intent intent) throws RemoteException {
        // An unauthorized caller or a null intent gets an empty Bundle rather than an exception.
        if (!checkAuth(this.context)) {
            LogUtil.logWarn(TAG, "invokeMethod checkAuth fail");
            return new Bundle();
        }
        if (intent == null) {
            LogUtil.logWarn(TAG, "invokeMethod intent is null.");
            return new Bundle();
        }

        String action = intent.getAction();
        LogUtil.logInfo(TAG, "received action from " + "GaldeRa" + ": " + action);
        if (GALDERA_NOTIFY_DISCONNECT_ACTION.equals(action)) {
            int errorCode = castErrorParser.parseErrorCode(intent);
            LogUtil.logInfo(TAG, "galdera disconnect error: " + errorCode);
            // Only a positive parsed code posts a stop. Either way the action is still forwarded
            // below.
            if (errorCode > 0 && handler != null) {
                Message msg = handler.obtainMessage(MSG_STOP_CAST);
                msg.arg1 = errorCode;
                handler.sendMessage(msg);
            }
        }

        // Every authorized, non-null intent reaches the data channel, including disconnect
        // notices.
        Bundle result = GaldeRaDataChannel.getInstance().invokeMethod(intent);

        // 如果是获取编码参数，则需要保存帧率并返回
        if (GALDERA_ENCODE_FORMAT.equals(action)) {
            // Bundle.getInt gives 0 when the reply lacks the key, which resets the saved rate.
            maxFps = result.getInt(MAX_FPS_TO_ENCODER);
        }
        return result;
    }

    public final void removeAudioListener() {
        try {
            ICarLifeCastCallback callback = castCallback;
            if (callback != null) {
                callback.removeAudioListener(audioListener);
            }
        } catch (RemoteException e) {
            LogUtil.logInfo(TAG, "addInputListener got an exception");
        }
    }

    public final void removeInputListeners() {
        try {
            ICarLifeCastCallback callback = castCallback;
            if (callback != null) {
                callback.removeTouchListener(touchListener);
                callback.removeKeyListener(keyListener);
            }
        } catch (RemoteException e) {
            LogUtil.logInfo(TAG, "removeInputListener got an exception");
        }
    }

    /**
     * send audio state to galdera
     *
     * @param state audiostate
     * @param data audiodata
     */
    public Bundle sendAudioState(int state, int data) {
        // Result key is 0 on delivery and -1 when no audio callback is set or the remote call
        // fails.
        Bundle bundle = new Bundle();
        if (systemAudioCallback == null) {
            LogUtil.logError(TAG, "send audio failed, because mSystemAudioCallback is null.");
            bundle.putInt("result", -1);
            return bundle;
        }
        try {
            systemAudioCallback.onAudioStateChange(state, data);
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "onAudioStateChange got an exception.");
            bundle.putInt("result", -1);
            return bundle;
        }
        bundle.putInt("result", 0);
        return bundle;
    }

    /**
     * send audio stream to galdera
     *
     * @param data audio stream
     * @param type audio type
     * @param size audio size
     */
    public int sendAudioStream(byte[] data, int type, int size, int channel, int sampleRateInHz) {
        // Same outcomes as sendAudioState, returned directly as 0 or -1.
        if (systemAudioCallback == null) {
            LogUtil.logError(TAG, "send audio failed, because mSystemAudioCallback is null.");
            return -1;
        }

        try {
            systemAudioCallback.onAudioStreamReady(data, type, size, channel, sampleRateInHz);
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "onAudioStreamReady got an exception.");
            return -1;
        }
        return 0;
    }

    /**
     * invoke cast method
     *
     * @param param parameter bundle
     */
    public Bundle invokeCastMethod(Intent param) {
        // An empty Bundle means either no callback or a failed remote call; callers cannot tell
        // these apart from an empty reply.
        ICarLifeCastCallback callback = castCallback;
        if (callback == null) {
            LogUtil.logWarn(TAG, "mGaldeRaCastCallback is null.");
            return new Bundle();
        }
        try {
            return callback.invokeMethod(param);
        } catch (RemoteException e) {
            LogUtil.logInfo(TAG, "invokeMethod got an exception.");
            return new Bundle();
        }
    }

    /**
     * 通知投屏打开，已经创建好服务并且surface准备完成，通知CarLife开始投屏
     */
    public void setDisplayReady(int displayId) {
        // Example: displayId 0 or -1 returns here, so the client is not notified and no listeners
        // are added.
        if (displayId == -1 || displayId == 0) {
            LogUtil.logWarn(TAG, "setDisplayReady displayId is invalid");
            return;
        }
        try {
            ICarLifeCastCallback callback = castCallback;
            if (callback != null) {
                callback.onCastPrepared(displayId);
            }
        } catch (RemoteException e) {
            LogUtil.logDebug(TAG, "onCastPrepared got an exception");
        }
        // Runs even if the callback is missing or onCastPrepared threw; each add is null-safe on
        // its own.
        addInputListeners();
        addAudioListener();
    }

    @Override
    public void prepareCast(CastConfig params) throws RemoteException {
        LogUtil.logAutoConnect(TAG, "prepareCast galdeRaCastCallback");
        if (!checkAuth(this.context)) {
            LogUtil.logWarn(TAG, "prepareCast checkAuth fail");
            return;
        }
        if (params == null) {
            return;
        }
        LogUtil.logDebug(TAG, "prepareDisplay" + params);
        Intent intent = new Intent(GALDERA_CAST_PREPARE_ACTION);
        intent.putExtra("width", params.width);
        intent.putExtra("height", params.height);
        intent.putExtra("dpi", params.dpi);
        intent.putExtra("surface", params.surface);
        // Uses the rate saved by invokeMethod, or 0 if the encode format has not been queried
        // since the last reset.
        intent.putExtra("max-fps-to-encoder", maxFps);
        GaldeRaDataChannel.getInstance().invokeMethod(intent);
    }

    /**
     * set cast Callback
     */
    @Override
    public void setCastCallback(ICarLifeCastCallback callback) throws RemoteException {
        LogUtil.logAutoConnect(TAG, "setCastCallback " + callback);
        if (!checkAuth(this.context)) {
            LogUtil.logWarn(TAG, "setCastCallback checkAuth fail");
            return;
        }
        BigDataReporter.reportEmptyEvent22();
        // Unlinking the old callback first keeps its later death from posting a stop. A null
        // argument just clears the registration.
        unlinkCallbackFromDeath();
        castCallback = callback;
        if (castCallback != null) {
            linkCallbackToDeath();
            // Outside any try block, so a RemoteException here propagates to the caller; the new
            // callback stays linked.
            castCallback.onServiceReady();
        }
    }

    /**
     * 设置系统音频通道回调
     */
    @Override
    public void setSystemAudioCallback(ISystemAudioCallback callback) throws RemoteException {
        LogUtil.logAutoConnect(TAG, "setSystemAudioCallback");
        if (!checkAuth(this.context)) {
            LogUtil.logWarn(TAG, "setSystemAudioCallback checkAuth fail");
            return;
        }
        BigDataReporter.reportEmptyEvent44();
        // Not linked to death; a null argument clears it, and later sends then return -1.
        systemAudioCallback = callback;
    }

    /**
     * 停止投屏
     */
    @Override
    public void stopCast() throws RemoteException {
        LogUtil.logAutoConnect(TAG, "stopCast");
        if (!checkAuth(this.context)) {
            LogUtil.logWarn(TAG, "stopCast checkAuth fail");
            return;
        }
        // The stop is queued before the listeners are removed and the stop intent is forwarded.
        // castCallback itself stays registered.
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_STOP_CAST);
            msg.arg1 = GALDERA_STOP_CAST_NORMAL_REASON;
            handler.sendMessage(msg);
        }
        removeInputListeners();
        removeAudioListener();
        Intent intent = new Intent(GALDERA_CAST_STOP_ACTION);
        GaldeRaDataChannel.getInstance().invokeMethod(intent);
    }
}
