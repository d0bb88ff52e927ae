package com.hihonor.autoservice.framework.deviceaccess.channel.callback;

import app.media3.FrameBuffer;

/**
 * Remote receive dma
 *
 */
public interface RemoteAudioListener {
    /**
     * Remote receive dma and execute callback
     *
     * @param handleId handleId
     * @param buffer buffer
     */
    void onAudioReceived(int handleId, FrameBuffer buffer);
}
