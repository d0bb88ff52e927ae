package com.hihonor.auto.recommend;

import android.os.Bundle;

/**
 * Receiver for play state and session events. The recommend manager registers itself as one with
 * the media controller.
 */
public interface IRecommendMediaClient {
    /**
     * playState change callback method
     *
     * @param playState playState
     */
    void onPlayStateChanged(int playState);

    /**
     * Session event callback method
     *
     * @param event session event
     * @param extras bundle data
     */
    void onSessionEvent(String event, Bundle extras);
}
