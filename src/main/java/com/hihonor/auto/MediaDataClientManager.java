/*
 * Starts the control client of every media client held by the media controller manager, passing
 * each its package name and the current metadata of its controller.
 */
package com.hihonor.auto;

import app.media4.MediaControllerManager;
import com.hihonor.auto.client.IMediaControllerClient;
import com.hihonor.auto.utils.LogUtil;

import java.util.Map;

public class MediaDataClientManager {
    private static final String TAG = "MediaDataClientManager: ";

    private static MediaDataClientManager mInstance;

    public static synchronized MediaDataClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new MediaDataClientManager();
        }
        return mInstance;
    }

    /**
     * Drops the cached instance, so the next getInstance call builds a new one.
     */
    public static synchronized void releaseInstance() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public void startMediaClients() {
        LogUtil.logInfo(TAG, "start...");
        Map<String, IMediaClientControl> mediaClients = MediaControllerManager.getInstance().getMediaClientControllers();
        for (IMediaClientControl media : mediaClients.values()) {
            IMediaControllerClient control = media.getMediaControlClient();
            // Clients without a control client are skipped.
            if (control == null) {
                continue;
            }
            // A client without a media controller is skipped too, because the metadata is read
            // from the controller.
            if (media.getMediaController() != null) {
                control.initControlClient(media.getPackageName(), media.getMediaController().getMetadata());
            }
        }
    }
}
