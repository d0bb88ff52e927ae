package com.hihonor.hm.networkkit.listener;

import g9.AudioManagerHolder;

/**
 *
 * IEventReportListener
 *
 */
public interface IEventReportListener {
    /**
     *
     * onFailInfo
     *
     * @param info info
     */
    void onFailInfo(AudioManagerHolder info);

    /**
     *
     * onSuccessInfo
     *
     * @param info info
     */
    void onSuccessInfo(AudioManagerHolder info);
}
