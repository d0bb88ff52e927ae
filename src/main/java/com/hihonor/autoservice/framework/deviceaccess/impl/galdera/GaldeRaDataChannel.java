/*
 * Adapts the DataChannel interface to GaldeRaAdapter. Outgoing commands, audio states, display
 * readiness and audio frames go to the adapter. Incoming method calls, audio frames, app data, key
 * events and touch events go to whichever listeners were registered. One shared instance, created
 * lazily by getInstance, holds the context given to init and one listener of each kind, and
 * registering a new listener replaces the previous one. init must run before any method that calls
 * the adapter. Dispatch methods log a warning and return a neutral result while the matching
 * listener is null.
 */
package com.hihonor.autoservice.framework.deviceaccess.impl.galdera;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.DataChannel;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAudioListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import app.media3.FrameBuffer;
import app.media3.ResultData;
import app.media3.VideoData;
import app.nearby.GaldeRaAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * carlife数据通道
 */
public class GaldeRaDataChannel implements DataChannel {
    /**
     * Volatile so that a thread which sees a non-null reference in the unlocked check of
     * getInstance also sees a fully constructed object.
     */
    public static volatile GaldeRaDataChannel sInstance;
    public Context mContext;
    public RemoteAppDataListener mRemoteAppDataListener;
    public RemoteCmdListener mRemoteCmdListener;
    public RemoteAudioListener mRemoteAudioListener;

    /**
     * getInstance
     *
     * @return GaldeRaDataChannel
     */
    public static GaldeRaDataChannel getInstance() {
        // Double-checked locking. The first test skips the lock once the instance exists. The
        // second test, inside the lock, stops two threads that both saw null from each creating an
        // instance.
        if (sInstance == null) {
            synchronized (GaldeRaDataChannel.class) {
                if (sInstance == null) {
                    sInstance = new GaldeRaDataChannel();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Context context, BaseDevice device, int channelType) {
        // Every GaldeRaAdapter call below passes mContext, which stays null until init has run.
        mContext = context;
    }

    /**
     * Leaves the context and all listeners in place, so later calls still reach the adapter and
     * the existing listeners.
     */
    @Override
    public void deInit() {
        // do nothing
    }

    @Override
    public void registerRemoteAppDataListener(RemoteAppDataListener listener) {
        mRemoteAppDataListener = listener;
    }

    @Override
    public void registerRemoteCmdListener(RemoteCmdListener listener) {
        mRemoteCmdListener = listener;
    }

    @Override
    public void registerRemoteAudioListener(RemoteAudioListener listener) {
        mRemoteAudioListener = listener;
    }

    /**
     * Clears the current command listener without comparing it to the argument; the audio variant
     * below does the same.
     */
    @Override
    public void unRegisterRemoteCmdListener(RemoteCmdListener listener) {
        mRemoteCmdListener = null;
    }

    @Override
    public void unRegisterRemoteAudioListener(RemoteAudioListener listener) {
        mRemoteAudioListener = null;
    }

    /**
     * The result code picks the action. Code 1 turns the name and extras into an Intent for
     * invokeCastMethod and returns the adapter's Bundle. Codes 2 and 0 read JSON held in the type
     * string. Null input, a JSON error, code 0 and any unknown code all yield an empty Bundle
     * rather than null.
     */
    @Override
    public Bundle sendCmd(ResultData msgModel, DeviceResponseCallback callback) {
        if (msgModel == null) {
            return new Bundle();
        }

        switch (msgModel.getCode()) {
            case 1:
                Intent intent = new Intent();
                LogUtils.logInfo("GaldeRaDataChannel: ", "sendCmd invokeMethod action=" + msgModel.getName());
                intent.setAction(msgModel.getName());
                if (msgModel.getExtras() != null) {
                    intent.putExtras(msgModel.getExtras());
                }
                return GaldeRaAdapter.getInstance(mContext).invokeCastMethod(intent);

            case 2:
                try {
                    // optInt returns 0 for a missing key, so a type of {"streamType":3} sends
                    // streamType 3 with audioState 0. Text that is not a JSON object throws, and
                    // the method falls through to the empty Bundle.
                    JSONObject info = new JSONObject(msgModel.getType());
                    int streamType = info.optInt("streamType");
                    int audioState = info.optInt("audioState");
                    return GaldeRaAdapter.getInstance(mContext).sendAudioState(streamType, audioState);
                } catch (JSONException e) {
                    LogUtils.logError("GaldeRaDataChannel: ", "JSONException: sendAudioCmd");
                }
                break;

            case 0:
                // Only read inside the try, so a parse failure skips setDisplayReady entirely
                // instead of reporting display 0.
                int displayId = 0;
                try {
                    JSONObject info = new JSONObject(msgModel.getType());
                    displayId = info.optInt("displayId");
                    GaldeRaAdapter.getInstance(mContext).setDisplayReady(displayId);
                } catch (JSONException e) {
                    LogUtils.logError("GaldeRaDataChannel: ", "JSONException: sendDisplayId");
                }
                break;

            default:
                // do nothing
        }
        return new Bundle();
    }

    @Override
    public int sendData(AppData appData, DeviceResponseCallback callback) {
        return sendAppData(appData, callback);
    }

    /**
     * Video is not sent on this channel; 0 is returned for every frame.
     */
    @Override
    public int sendVideo(VideoData videoData, DeviceResponseCallback callback) {
        return 0;
    }

    @Override
    public int sendAudio(FrameBuffer audioFrame, DeviceResponseCallback callback) {
        // Passes the frame's buffer, dimensions, format and timestamp through unchanged and
        // returns the adapter's result code. audioFrame must be non-null.
        return GaldeRaAdapter.getInstance(mContext).sendAudioStream(audioFrame.getData(),
            audioFrame.getWidth(), audioFrame.getHeight(), audioFrame.getFormat(), audioFrame.getTimestamp());
    }

    /**
     * Inbound counterpart of code 1 in sendCmd. The intent's action becomes the ResultData name
     * and its extras are copied over. Returns the command listener's Bundle, or an empty one when
     * no listener is registered.
     */
    public Bundle invokeMethod(Intent intent) {
        LogUtils.logInfo("GaldeRaDataChannel: ", "invokeMethod action=" + intent.getAction());
        ResultData resultData = new ResultData();
        resultData.setName(intent.getAction());
        if (intent.getExtras() != null) {
            resultData.setExtras(intent.getExtras());
        }
        if (mRemoteCmdListener != null) {
            return mRemoteCmdListener.onCommand(resultData);
        } else {
            LogUtils.logWarn("GaldeRaDataChannel: ", "invokeMethod action=" + intent.getAction()
                + " , but mCmdListener is null!");
            return new Bundle();
        }
    }

    /**
     * 音频数据交给远端音频监听器
     *
     * @param frame 音频
     */
    public void dispatchAudio(FrameBuffer frame) {
        if (mRemoteAudioListener != null) {
            // Passes the fixed value 3 as the first argument for every frame.
            mRemoteAudioListener.onAudioReceived(3, frame);
        } else {
            LogUtils.logWarn("GaldeRaDataChannel: ", "invokeMethod ,but mRemoteAudioListener is null!");
        }
    }

    /**
     * sendAppData
     *
     * @param appData appData
     * @param callback callback
     * @return result
     */
    public final int sendAppData(AppData appData, DeviceResponseCallback callback) {
        // Returns -1 for null data and 0 otherwise. Only message type 2 reaches the app-data
        // listener; other types are logged and dropped while still returning 0.
        if (appData == null) {
            LogUtils.logWarn("GaldeRaDataChannel: ", "send cmd model is null");
            return -1;
        }
        LogUtils.logInfo("GaldeRaDataChannel: ", "send app data, msg type is =" + appData.getMessageType());
        if (appData.getMessageType() == 2) {
            dispatchAppData(appData, callback);
        }
        return 0;
    }

    @Override
    public int getChannelType() {
        return 0;
    }

    /**
     * 应用数据交给远端监听器, 按处理结果回调
     *
     * @param appData app data
     * @param callback callback
     */
    public final void dispatchAppData(AppData appData, DeviceResponseCallback callback) {
        // Nothing is reported when there is no listener, no callback or no result. Bundle.getInt
        // returns 0 for an absent key, so a result lacking address_transfer_result counts as
        // success and calls onSuccess(0). Any other value calls onFail(-1, -1, ...).
        if (mRemoteAppDataListener != null) {
            BaseBundle result = mRemoteAppDataListener.onData(appData);
            if (callback != null && result != null) {
                if (result.getInt("address_transfer_result") == 0) {
                    callback.onSuccess(0);
                } else {
                    callback.onFail(-1, -1, "address_transfer_erorr");
                }
            }
        }
    }

    /**
     * dispatchKeyEvent
     *
     * @param event KeyEvent
     * @return 事件是否处理
     * @throws RemoteException
     */
    public boolean dispatchKeyEvent(KeyEvent event) throws RemoteException {
        // Returns false when no command listener is registered, otherwise the listener's own
        // answer; dispatchTouchEvent below follows the same rule.
        if (mRemoteCmdListener == null) {
            LogUtils.logWarn("GaldeRaDataChannel: ", "onKeyEvent mCmdListener is null.");
            return false;
        }
        return mRemoteCmdListener.onKeyEvent(event);
    }

    /**
     * dispatchTouchEvent
     *
     * @param ev MotionEvent
     * @return 事件是否处理
     * @throws RemoteException
     */
    public boolean dispatchTouchEvent(MotionEvent ev) throws RemoteException {
        if (mRemoteCmdListener == null) {
            LogUtils.logWarn("GaldeRaDataChannel: ", "onTouchEvent mCmdListener is null.");
            return false;
        }
        return mRemoteCmdListener.onTouchEvent(ev);
    }
}
