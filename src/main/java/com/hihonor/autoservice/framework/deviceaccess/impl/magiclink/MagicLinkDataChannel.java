/*
 * Sends app messages to a linked device through a MagicLinkSessionMgr and tracks each send until
 * the manager reports its outcome. sendDataInternal encodes AppData as UTF-8 JSON, wraps it in a
 * PairingPayload and queues it in mSendRequests. onRequestReceived then either fails the request
 * at once or stores the manager's request id as its state. onSendSuccess or onTransError match
 * that state, run the caller's callback and dequeue the request. Incoming bytes are parsed back
 * into AppData for the registered listeners, and session open and close are reported and
 * forwarded. init must run before sending, and the audio, video and command calls do no work.
 */
package com.hihonor.autoservice.framework.deviceaccess.impl.magiclink;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.ActionResultTypeEnum;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.ChannelActionTypeEnum;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.DataChannel;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAudioListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.SessionStateListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import datareport2.SmartCabinDataReporter;
import magiclink2.PairingPayload;
import app.media3.FrameBuffer;
import app.media3.ResultData;
import app.media3.VideoData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MagicLinkDataChannel implements DataChannel, MagicLinkSessionMgr.DataTransactionListener {
    /**
     * init sets this and deInit clears it. While it is true, a second init is ignored, so the
     * first device and session manager stay in place.
     */
    public boolean mInited = false;

    public MagicLinkSessionMgr mSessionMgr = null;

    /**
     * Holds requests that were sent but have not completed, found later by their state. Because
     * the list is copy-on-write, the loops in onSendSuccess and onTransError walk a snapshot, and
     * the matched entry is removed after each loop ends.
     */
    public final List<PairingPayload> mSendRequests = new CopyOnWriteArrayList<>();

    /**
     * registerRemoteAppDataListener checks contains before adding, so a duplicate registration is
     * rejected and each listener gets each message once.
     */
    public final List<RemoteAppDataListener> mAppDataListeners = new ArrayList<>();

    /**
     * addSessionStateListener applies the same duplicate rule, and listeners are called in
     * registration order.
     */
    public final List<SessionStateListener> mSessionListeners = new ArrayList<>();

    public BaseDevice mDevice = null;

    /**
     * Lazily creates the one shared instance. The volatile sInstance and the second null check
     * inside the lock mean that concurrent first calls still build only one object.
     */
    public static MagicLinkDataChannel getInstance() {
        if (sInstance == null) {
            synchronized (MagicLinkDataChannel.class) {
                if (sInstance == null) {
                    sInstance = new MagicLinkDataChannel();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Context context, BaseDevice device, int deviceChannelType) {
        if (mInited) {
            LogUtil.logWarn(TAG, "data channel already inited");
            return;
        }
        mInited = true;
        mDevice = device;
        mSessionMgr = new MagicLinkSessionMgr();
        mSessionMgr.initialize(mDevice != null? mDevice.getDeviceId() : "");
        mSessionMgr.setTransactionListener(this);
    }

    @Override
    public void deInit() {
        if (mSessionMgr != null) {
            mSessionMgr.deInit();
            mSessionMgr.unsetTransactionListener();
            mSessionMgr = null;
        }

        mInited = false;
        mDevice = null;
    }

    @Override
    public int getChannelType() {
        return 0;
    }

    public void addSessionStateListener(SessionStateListener listener) {
        if (!mSessionListeners.contains(listener)) {
            mSessionListeners.add(listener);
        }
    }

    public void removeSessionStateListener(SessionStateListener listener) {
        if (mSessionListeners.contains(listener)) {
            mSessionListeners.remove(listener);
        }
    }

    @Override
    public int sendData(AppData requestData, DeviceResponseCallback deviceResultCallback) {
        LogUtil.logInfo(TAG, "sendData");
        return sendDataInternal(requestData, deviceResultCallback);
    }

    @Override
    public int sendAudio(FrameBuffer frameBuffer, DeviceResponseCallback deviceResultCallback) {
        return 0;
    }

    @Override
    public int sendVideo(VideoData videoData, DeviceResponseCallback deviceResultCallback) {
        return 0;
    }

    @Override
    public Bundle sendCmd(ResultData responseData, DeviceResponseCallback deviceResultCallback) {
        return new Bundle();
    }

    @Override
    public void registerRemoteAppDataListener(RemoteAppDataListener remoteAppDataListener) {
        if (!mAppDataListeners.contains(remoteAppDataListener)) {
            mAppDataListeners.add(remoteAppDataListener);
        }
    }

    @Override
    public void registerRemoteAudioListener(RemoteAudioListener remoteAudioListener) {
    }

    @Override
    public void registerRemoteCmdListener(RemoteCmdListener remoteCmdListener) {
    }

    @Override
    public void unRegisterRemoteAppDataListener(RemoteAppDataListener remoteAppDataListener) {
        // The empty check only adds a log line; removing a listener that was never registered from
        // a non-empty list leaves the list unchanged.
        if (mAppDataListeners.isEmpty()) {
            LogUtil.logWarn(TAG, "unRegisterRemoteAppDataListener mDeviceResponseCbList is null");
            return;
        }
        mAppDataListeners.remove(remoteAppDataListener);
    }

    @Override
    public void unRegisterRemoteAudioListener(RemoteAudioListener remoteAudioListener) {
    }

    @Override
    public void unRegisterRemoteCmdListener(RemoteCmdListener remoteCmdListener) {
    }

    /**
     * 内部发送byte[]数据
     *
     * @param payloadModel           需要发送的model
     * @param deviceResponseCallback 结果返回的callback
     */
    public final int sendDataInternal(AppData payloadModel, DeviceResponseCallback
        deviceResponseCallback) {
        // Returns -1 for a null model, an encoding failure, a missing device or a missing session
        // manager. Otherwise it returns whatever the manager's sendData returns.
        if (payloadModel == null) {
            LogUtil.logWarn(TAG, "sendData model is null");
            return -1;
        }
        final byte[] byteData = encodeAppData(payloadModel);
        if (byteData == null) {
            LogUtil.logWarn(TAG, "byteData is null");
            return -1;
        }
        LogUtil.logDebug(TAG, "sendBytesData byteData.length " + byteData.length + ",type:"
            + payloadModel.getMessageType());

        if (mDevice == null) {
            LogUtil.logWarn(TAG, "sendDataInternal current device is null");
            return -1;
        }
        PairingPayload sendRequest = new PairingPayload(mDevice.getHardwareAddress(), 200,
            byteData);
        sendRequest.setCallback(deviceResponseCallback);
        // The request is queued before it goes to the manager, so onRequestReceived and the
        // completion callbacks can find it.
        mSendRequests.add(sendRequest);

        if (mSessionMgr == null) {
            LogUtil.logWarn(TAG, "sendDataInternal session manager is null");
            return -1;
        }
        return mSessionMgr.sendData(sendRequest);
    }

    /**
     * 把收到的数据生成AppData回调给上层监听者。
     *
     * @param sessionId session id
     * @param sourceId 发送方的设备ID
     * @param payloadType 数据类型
     * @param payloadData 数据有效载荷
     */
    @Override
    public void onDataReceived(String sessionId, String sourceId, int payloadType,
        byte[] payloadData) {
        // With no listeners, the payload is dropped before any parsing.
        if (mAppDataListeners.isEmpty()) {
            LogUtil.logWarn(TAG, "mAppDataListenerList is null");
            return;
        }
        // The bytes are decoded with the platform default charset and then parsed by GsonUtil into
        // AppData; a null result is dropped without notice.
        String payload = new String(payloadData);
        AppData appData = GsonUtil.fromJson(payload, AppData.class);
        LogUtil.logDebug(TAG, "onDataReceived :" + payload + ",appdata:" + appData);
        if (appData == null) {
            return;
        }
        // Each listener is called on the caller's thread in registration order, so two listeners
        // both get the same AppData object.
        for (RemoteAppDataListener remoteAppDataListener : mAppDataListeners) {
            remoteAppDataListener.onData(appData);
        }
    }

    @Override
    public void onRequestReceived(PairingPayload request, int requestId) {
        LogUtil.logInfo(TAG, "request Id: " + requestId);
        if (request == null) {
            LogUtil.logWarn(TAG, "request is null, return.");
            return;
        }

        // A requestId of -1 means the send was not accepted. The request leaves the queue, and its
        // callback, if set, gets onFail(-1, -1, "send data fail").
        if (requestId == -1) {
            mSendRequests.remove(request);
            DeviceResponseCallback deviceResponseCallback = request.getCallback();
            if (deviceResponseCallback != null) {
                deviceResponseCallback.onFail(requestId, -1, "send data fail");
            }
            return;
        }

        // Any other id becomes the request's state, the key that onSendSuccess and onTransError
        // match. For example, id 7 here lets onSendSuccess(session, 7) complete the request.
        request.setState(requestId);
    }

    /**
     * 在数据包传送成功后，从发送队列中删除对应的request，并
     * 通过deviceResponseCallback通知上层
     *
     * @param sessionId 发送数据的sessionid
     * @param requestId 发送数据 <-> requestid 一一对应
     */
    @Override
    public void onSendSuccess(String sessionId, int requestId) {
        // sessionId is not used; only requestId selects the request, and an id that matches
        // nothing is ignored.
        if (mSendRequests.isEmpty()) {
            LogUtil.logWarn(TAG, "send success, data send request list is null, return.");
            return;
        }
        PairingPayload matchRequest = null;
        // Only the first queued request with this id completes. Its callback, if set, runs before
        // the entry is removed.
        for (PairingPayload sendRequest : mSendRequests) {
            if (sendRequest != null && sendRequest.getState() == requestId) {
                matchRequest = sendRequest;
                if (sendRequest.getCallback() != null) {
                    sendRequest.getCallback().onSuccess(requestId);
                }
                break;
            }
        }

        if (matchRequest != null) {
            mSendRequests.remove(matchRequest);
        }
    }

    @Override
    public void onTransError(String sessionId, int requestId, int errorCode) {
        // As in onSendSuccess, sessionId is ignored and a requestId that matches nothing has no
        // effect.
        if (mSendRequests.isEmpty()) {
            LogUtil.logWarn(TAG, "transfer error, data send request list is null, return.");
            return;
        }
        PairingPayload matchRequest = null;

        // Entries must be non-null; a missing callback is skipped. The error code is passed on with
        // an empty message.
        for (PairingPayload sendRequest : mSendRequests) {
            if (sendRequest.getState() == requestId) {
                matchRequest = sendRequest;
                if (sendRequest.getCallback() != null) {
                    sendRequest.getCallback().onFail(requestId, errorCode, "");
                }
                break;
            }
        }

        if (matchRequest != null) {
            mSendRequests.remove(matchRequest);
        }
    }

    @Override
    public void onSessionOpened(String sessionId) {
        // The open is reported only when a device is set, but session listeners are notified
        // either way.
        if (mDevice != null) {
            SmartCabinDataReporter.reportChannelAction("control",
                ChannelActionTypeEnum.OPEN.toNumber(), ActionResultTypeEnum.SUCCESS.toNumber(),
                mDevice.getDeviceId());
        }
        for (SessionStateListener listener : mSessionListeners) {
            listener.onSessionOpened(sessionId);
        }
    }

    @Override
    public void onSessionClosed(String sessionId, int reason) {
        if (mDevice != null) {
            // The close reason goes to the reporter as its result value and also to each listener.
            SmartCabinDataReporter.reportChannelAction("control",
                ChannelActionTypeEnum.CLOSE.toNumber(), reason, mDevice.getDeviceId());
        }
        for (SessionStateListener listener : mSessionListeners) {
            listener.onSessionClosed(sessionId, reason);
        }
    }

    @Nullable
    public final byte[] encodeAppData(AppData appData) {
        try {
            final int messageType = appData.getMessageType();
            JSONObject obj = new JSONObject();
            obj.put("packageName", appData.getPackageName());
            obj.put("hasUserInitiated", appData.isHasUserInitiated());
            obj.put("messageId", appData.getMessageId());
            obj.put("messageType", messageType);
            // 类型103的消息数据本身是JSON对象
            if (103 == messageType) {
                obj.put("messageData", new JSONObject(appData.getMessageData()));
            }
            else {
                obj.put("messageData", appData.getMessageData());
            }
            return obj.toString().getBytes(StandardCharsets.UTF_8);
        }
        catch (JSONException e) {
            LogUtil.logError(TAG, "failed to create app list");
        }
        return null;
    }

    private static final String TAG = "MagicLinkDataChannel: ";

    public static volatile MagicLinkDataChannel sInstance = null;
}
