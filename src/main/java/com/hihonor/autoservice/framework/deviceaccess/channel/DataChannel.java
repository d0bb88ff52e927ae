package com.hihonor.autoservice.framework.deviceaccess.channel;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAudioListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import app.media3.FrameBuffer;
import app.media3.ResultData;
import app.media3.VideoData;

/**
 * AppData exchange channel
 *
 */
public interface DataChannel {
    /**
     * init
     *
     * @param context context
     * @param device device
     * @param channelType channelType
     */
    void init(Context context, BaseDevice device, int channelType);

    /**
     * refresh
     *
     * @param context context
     * @param device device
     * @param channelType channelType
     */
    default void refresh(Context context, BaseDevice device, int channelType) {
        // empty
    }

    /**
     * DataChannelType type
     *
     * @return channelType
     */
    int getChannelType();

    /**
     * send data
     *
     * @param data data
     * @param callback callback
     * @return int
     */
    default int sendData(AppData data, DeviceResponseCallback callback) {
        // Sends nothing, never calls the callback, and reports 0. Channels that carry app data
        // must override this.
        return 0;
    }

    /**
     * send audio
     *
     * @param data data
     * @param callback callback
     * @return int
     */
    default int sendAudio(FrameBuffer data, DeviceResponseCallback callback) {
        // Does nothing by default: audio is dropped, the callback is not called and 0 is returned.
        return 0;
    }

    /**
     * send video
     *
     * @param data data
     * @param callback callback
     * @return int
     */
    default int sendVideo(VideoData data, DeviceResponseCallback callback) {
        // Does nothing by default: video is dropped, the callback is not called and 0 is returned.
        return 0;
    }

    /**
     * send data sync
     *
     * @param data data
     * @param callback callback
     * @return response data
     */
    default Bundle sendCmd(ResultData data, DeviceResponseCallback callback) {
        // Returns an empty Bundle, not null, and the callback is never invoked. Callers cannot
        // tell this apart from an empty reply.
        return new Bundle();
    }

    /**
     * deinit the data channel
     */
    void deInit();

    /**
     * register dma listener
     *
     * @param listener listener
     */
    default void registerRemoteAudioListener(RemoteAudioListener listener) {
        // empty
    }

    /**
     * unregister dma listener
     *
     * @param listener listener
     */
    default void unRegisterRemoteAudioListener(RemoteAudioListener listener) {
        // empty
    }

    /**
     * register data listener
     *
     * @param listener listener
     */
    default void registerRemoteAppDataListener(RemoteAppDataListener listener) {
        // empty
    }

    /**
     * unregister data listener
     *
     * @param listener listener
     */
    default void unRegisterRemoteAppDataListener(RemoteAppDataListener listener) {
        // empty
    }

    /**
     * register command listener
     *
     * @param listener listener
     */
    default void registerRemoteCmdListener(RemoteCmdListener listener) {
        // empty
    }

    /**
     * unregister command listener
     *
     * @param listener listener
     */
    default void unRegisterRemoteCmdListener(RemoteCmdListener listener) {
        // empty
    }
}
