package com.hihonor.auto.thirdapps.media.core.servlet;

import android.os.Bundle;

import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.constant.CommonMediaConstants;

import java.util.List;

/**
 *
 * media change listener
 *
 */
public interface IMediaChangeListener {
    /**
     * media song change
     *
     * @param mediaItemData media data
     */
    void onMediaSongChange(MediaItemData mediaItemData);

    /**
     * media data change
     *
     * @param mediaItemData media data
     */
    void onMediaDataChange(MediaItemData mediaItemData);

    /**
     * song progress change
     *
     * @param progress song progress
     */
    void onSongProgressChange(int progress);

    /**
     * play state data change
     *
     * @param playStateData play state data
     * @param type          change item
     */
    void onPlayStateChange(PlayStateData playStateData, CommonMediaConstants.MediaPlayStateChangeType type);

    /**
     * favorite change
     *
     * @param tag         music tag
     * @param isBookmarks is bookmarks
     */
    void onFavoriteChange(String tag, boolean isBookmarks);

    /**
     * play queue has changed
     *
     * @param mediaQueueItemList play queue
     */
    void onPlayQueueChange(List<MediaQueueItem> mediaQueueItemList);

    /**
     * media home ui change
     *
     * @param mediaUiData home ui data
     */
    void onMediaUiChanged(SelneTixUiData mediaUiData);

    /**
     * media destroy
     */
    void onMediaDestroy();

    /**
     * on check payment result
     *
     * @param isSuccess is success
     * @param msg       errmsg
     */
    void onCheckPayment(boolean isSuccess, String msg);

    /**
     * on update queue
     *
     * @param json queue update data
     */
    void onUpdateQueue(String json);

    /**
     * on load queue
     *
     * @param json    queue data
     * @param items   queue items
     * @param index   queue index
     * @param extras  extra data
     */
    void onLoadQueue(String json, List<MediaQueueItem> items, int index, Bundle extras);

    /**
     * on dialog
     *
     * @param extras dialog extra
     */
    void onDialog(Bundle extras);
}
