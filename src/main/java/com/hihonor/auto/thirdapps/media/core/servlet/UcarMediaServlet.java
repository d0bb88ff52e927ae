/*
 * Adapts a media app that speaks the UCAR protocol to the car media layer. Commands go out as UCAR
 * custom actions with string bundles through the inherited media controller: collect toggle,
 * play-mode change and dialog click. Session events come back as dialogs, refresh requests or
 * toasts. Paged queues are requested with subscribeMedia. The results are rewritten in
 * doLoadQueue, which sets HAS_MORE and PAGE_INDEX before passing them to the change listener. The
 * play mode read from metadata is first remapped by getNextModeValue into mPlayStateData, and
 * getNextPlayMode later reads that stored value when the user cycles modes.
 */
package com.hihonor.auto.thirdapps.media.core.servlet;

import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.toast.CarToast;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaCommonUtil;

import java.util.List;

/**
 * 适用于ucar公共协议的媒体应用；
 */
public class UcarMediaServlet extends AbstractICCOAMediaServletImpl {
    private static final String TAG = "CarMediaServlet_UCAR: ";

    public UcarMediaServlet(@NonNull String packageName, @NonNull IMediaSessionInitListener listener) {
        super(packageName, listener);
    }

    /**
     * Picks the target from the mode stored in mPlayStateData and sends it through the overload at
     * the end of the class; the stored mode is not changed here.
     */
    @Override
    public void changePlayMode() {
        // 获取到下一个播放模式；
        CommonMediaConstants.MediaPlayMode mediaPlayMode = getNextPlayMode();

        changePlayMode(mediaPlayMode);
    }

    @Override
    public void clickDialog(Bundle extras) {
        // Reads the field once, so the null check and the send use the same reference.
        IMediaClientControl mediaController = mMediaController;
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "clickDialog, mMediaControllerCompat is null");
            return;
        }

        mediaController.sendCustomAction("ucar.media.event.CLICK_DIALOG", extras);
    }

    @Override
    public void clickTab(Bundle extras) {
        //没有使用该功能
    }

    @Override
    public void collectMedia(String mediaId) {
        LogUtil.logInfo(TAG, "collectMedia, mediaId: " + mediaId);
        if (mMediaController == null) {
            LogUtil.logWarn(TAG, "collectMedia, mMediaControllerCompat is null");
            return;
        }

        // Works as a toggle on the current item's state from mMediaItemData, not on mediaId, which
        // is only logged: a collected item sends NOT_COLLECT's value, any other sends COLLECT's.
        String collectState = mMediaItemData.isCollected() ? String.valueOf(CommonMediaConstants.MediaCollectState.NOT_COLLECT.getValue())
                : String.valueOf(CommonMediaConstants.MediaCollectState.COLLECT.getValue());
        mMediaController.sendCustomAction("ucar.media.action.COLLECT",
                MediaCommonUtil.createUcarBundle("ucar.media.bundle.COLLECT_STATE", collectState));
    }

    @Override
    public void doInitMediaResources() {
        LogUtil.logInfo(TAG, "initMediaResources start...");
        if (mMediaController == null) {
            LogUtil.logWarn(TAG, "doInitMediaResources, mediaController is null");
            return;
        }

        if (mMediaController.getMediaController() != null) {
            LogUtil.logInfo(TAG, "initMediaResources, init MediaItemData");
            MediaMetadata mediaMetadata = mMediaController.getMediaController().getMetadata();
            // Metadata is handed on even when null; only the play-mode step below is guarded
            // against null.
            mMediaItemData.updateMediaMetadata(mediaMetadata, CommonMediaConstants.MediaProtocol.UCAR);

            // 更新播放模式
            if (mediaMetadata != null) {
                updatePlayMode(mediaMetadata);
            }
        }

        PlaybackState playbackState = mMediaController.getPlaybackState();
        // Right after storing the playback state, the status cache's recommend queue size is set
        // to 0 for the netdisk package and to 4 for every other package.
        mPlayStateData.setPlaybackState(playbackState);
        // 更新缓存数据，百度网盘单独处理
        StatusCacheManager.getInstance().getStatusCacheModel(mPackageName)
                .setRecommendQueueSize(TextUtils.equals(mPackageName, "com.baidu.netdisk") ? 0 : 4);

        // Progress polling starts here only if the app is already playing at init time.
        if (playbackState != null && playbackState.getState() == PlaybackState.STATE_PLAYING) {
            // 更新进度
            scheduleUpdateProgress();
        }
    }

    @Override
    public CommonMediaConstants.MediaProtocol getMediaProtocol() {
        return CommonMediaConstants.MediaProtocol.UCAR;
    }

    @Override
    public void doLoadQueue(String parentId, List<MediaQueueItem> mediaQueueItemList, Bundle extras) {
        // 解析分页数据
        if (TextUtils.isEmpty(parentId) || mediaQueueItemList == null || extras == null) {
            LogUtil.logWarn(TAG, "doLoadQueue, param is null");
            return;
        }

        // A missing error code counts as 0 and is passed unchanged to the listener.
        int requestRes = BundleUtil.getIntWithDefault(extras, "ucar.media.bundle.ERROR_CODE", 0);
        int requestIndex = BundleUtil.getInt(extras, "ucar.media.bundle.PAGE_INDEX");
        // An empty page still reaches the listener, with HAS_MORE forced to false and the
        // requested index echoed back, so the UI can stop paging.
        if (mediaQueueItemList.isEmpty()) {
            // 服务向UI端返回了空数据
            LogUtil.logInfo(TAG, "doLoadQueue, empty mediaQueueItemList");
            if (mMediaChangeListener != null) {
                extras.putBoolean("ucar.media.bundle.HAS_MORE", false);
                extras.putInt("ucar.media.bundle.PAGE_INDEX", requestIndex);
                mMediaChangeListener.onLoadQueue(parentId, mediaQueueItemList, requestRes, extras);
            }
            return;
        }

        // Paging info comes only from the extras of the last item in the page.
        MediaQueueItem lastItem = mediaQueueItemList.get(mediaQueueItemList.size() - 1);
        Bundle lastItemExtras = lastItem.getExtras();
        LogUtil.logInfo(TAG, "doLoadQueue, lastItemExtras: " + lastItemExtras);
        // Returning here means the listener gets no result for this page at all.
        if (lastItemExtras == null) {
            LogUtil.logWarn(TAG, "doLoadQueue, the last item extras is null");
            return;
        }

        int nextPageIndex = BundleUtil.getInt(lastItemExtras, "ucar.media.bundle.NEXT_PAGE_INDEX");
        boolean isHasMoreData = BundleUtil.getBoolean(lastItemExtras, "ucar.media.bundle.HAS_MORE");
        int remainSize = BundleUtil.getInt(lastItemExtras, "ucar.media.bundle.REMAIN_SIZE");

        LogUtil.logInfo(TAG, "doLoadQueue, parentId: " + parentId
                + " requestRes: " + requestRes
                + " size: " + mediaQueueItemList.size()
                + " nextPageIndex: " + nextPageIndex
                + " isHasMoreData: " + isHasMoreData
                + " remainSize: " + remainSize
                + " lastItemExtras: " + lastItemExtras);

        extras.putBoolean("ucar.media.bundle.HAS_MORE", isHasMoreData);
        // Overwrites keys in the caller's extras. Example: last item has HAS_MORE true and
        // NEXT_PAGE_INDEX 3, so PAGE_INDEX becomes 2. If HAS_MORE is false, the requested index is
        // reported as is.
        extras.putInt("ucar.media.bundle.PAGE_INDEX", isHasMoreData ? nextPageIndex - 1 : requestIndex);
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onLoadQueue(parentId, mediaQueueItemList, requestRes, extras);
        }
    }

    /*-------------------------------------------   Util Method ---------------------------------------------------*/

    /**
     * 获取到当前播放模式切换后的下一个播放模式；
     *
     * @return 返回最合适的下一个播放模式；
     */
    public final CommonMediaConstants.MediaPlayMode getNextPlayMode() {
        // Maps the stored mode: LOOP_ALL stays LOOP_ALL, SHUFFLE gives LOOP_SINGLE, and anything
        // else, LOOP_SINGLE included, gives SHUFFLE. Example: metadata reports LOOP_ALL,
        // updatePlayMode stores SHUFFLE, and this method then returns LOOP_SINGLE.
        int currentMode = mPlayStateData.getPlayMode();
        LogUtil.logInfo(TAG, "getNextPlayMode, currentMode: " + currentMode);
        if (currentMode == CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue()) {
            return CommonMediaConstants.MediaPlayMode.LOOP_ALL;
        } else if (currentMode == CommonMediaConstants.MediaPlayMode.SHUFFLE.getValue()) {
            return CommonMediaConstants.MediaPlayMode.LOOP_SINGLE;
        } else {
            return CommonMediaConstants.MediaPlayMode.SHUFFLE;
        }
    }

    /**
     * 展示ucar消息通知；
     *
     * @param extras sessionEvent对应的extras内容，包含toast提示语和toast时间长度两个参数；
     */
    public final void showToast(Bundle extras) {
        if (extras == null) {
            LogUtil.logWarn(TAG, "showToast, extras is null");
            return;
        }

        String toastText = BundleUtil.getString(extras, "ucar.media.bundle.TOAST_TEXT");
        int toastLength = BundleUtil.getInt(extras, "ucar.media.bundle.TOAST_LENGTH");
        LogUtil.logInfo(TAG, "showToast, toastText: " + toastText + " toastLength: " + toastLength);
        if (!TextUtils.isEmpty(toastText)) {
            // 展示toast
            CarToast.showTextWithDuration(toastText, (toastLength == 0) ? 2000L : 3500L);
        }
    }

    /**
     * 根据当前播放模式解析其Media对应的下一个播放模式的value值；
     *
     * @param currentValue 当前播放模式的value值；
     * @return 下一个播放模式数值
     */
    public final int getNextModeValue(long currentValue) {
        // Swaps LOOP_ALL and SHUFFLE and keeps LOOP_SINGLE. Any value that matches none of them,
        // for example an unset key read as 0 when 0 is not a mode value, falls through to
        // LOOP_ALL.
        if (currentValue == CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue()) {
            return CommonMediaConstants.MediaPlayMode.SHUFFLE.getValue();
        } else if (currentValue == CommonMediaConstants.MediaPlayMode.SHUFFLE.getValue()) {
            return CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue();
        } else if (currentValue == CommonMediaConstants.MediaPlayMode.LOOP_SINGLE.getValue()) {
            return CommonMediaConstants.MediaPlayMode.LOOP_SINGLE.getValue();
        }

        // 其他模式默认使用列表循环
        return CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue();
    }

    /**
     * 根据媒体元数据，更新播放模式
     *
     * @param metadata 媒体元数据；
     */
    public void updatePlayMode(MediaMetadata metadata) {
        // 更新播放模式
        if (metadata == null) {
            LogUtil.logWarn(TAG, "updatePlayMode, mediaMetadata is null");
            return;
        }

        // MediaMetadata.getLong yields 0 when the key is absent, and that case then takes the
        // default branch of getNextModeValue.
        long currentPlayModeValue = metadata.getLong("ucar.media.metadata.PLAY_MODE");
        int newPlayModeValue = getNextModeValue(currentPlayModeValue);
        mPlayStateData.setPlayMode(CommonMediaConstants.MediaPlayMode.getPlayMode(newPlayModeValue));
    }

    /*-------------------------------------------   Override Abstract Method ---------------------------------------------------*/

    @Override
    public void loadQueue(Bundle extras) {
        LogUtil.logInfo(TAG, "loadQueue: " + extras);
        // 解析 get parentId（String类型）
        Bundle pageBundle = new Bundle();
        // Only the page index is forwarded to the subscription; other keys in extras are dropped.
        pageBundle.putInt("ucar.media.bundle.PAGE_INDEX",
                BundleUtil.getInt(extras, "ucar.media.bundle.PAGE_INDEX"));
        String parentId = BundleUtil.getString(extras, "ucar.media.bundle.PARENT_ID");
        subscribeMedia(parentId, pageBundle);
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // The base class runs first; the root is subscribed only if the browser reports a live
        // connection.
        if (!mMediaBrowser.isConnected()) {
            LogUtil.logWarn(TAG, "onServiceConnected but not connected");
            return;
        }
        // An empty bundle carries no page index, so this subscribes to the root level without
        // paging options.
        subscribeMedia(mMediaBrowser.getRoot(), new Bundle());
    }

    @Override
    public void onSessionEvent(String session, Bundle extras) {
        if (TextUtils.isEmpty(session)) {
            LogUtil.logWarn(TAG, "onSessionEvent, event is empty");
            return;
        }
        LogUtil.logInfo(TAG, "onSessionEvent, event: " + session + " extras: " + extras);
        // SHOW_DIALOG and DISMISS_DIALOG share one callback, so the extras must let the listener
        // tell them apart. Unknown events are ignored.
        switch (session) {
            case "ucar.media.event.SHOW_DIALOG":
            case "ucar.media.event.DISMISS_DIALOG":
                if (mMediaChangeListener != null) {
                    mMediaChangeListener.onDialog(extras);
                }
                break;
            case "ucar.media.event.REFRESH_ROOT":
                if (mMediaBrowser == null) {
                    LogUtil.logWarn(TAG, "onSessionEvent, mediaBrowser is null");
                    return;
                }
                // Repeats the root subscription made on connect, so the top level is reloaded.
                subscribeMedia(mMediaBrowser.getRoot(), new Bundle());
                break;
            case "ucar.media.event.REFRESH_CHILDREN":
                String mediaId = BundleUtil.getString(extras, "ucar.media.bundle.PARENT_ID");
                LogUtil.logInfo(TAG, "refresh mediaId: " + mediaId);
                if (mMediaChangeListener != null) {
                    // Nothing is subscribed here; the parent id is handed to the listener, which
                    // decides how to reload that queue.
                    mMediaChangeListener.onUpdateQueue(mediaId);
                }
                break;
            case "ucar.media.event.SHOW_TOAST":
                showToast(extras);
                break;
            default:
                break;
        }
    }

    @Override
    public void changePlayMode(CommonMediaConstants.MediaPlayMode mediaPlayMode) {
        // Sends the mode's numeric value as a string under the PLAY_MODE key. mPlayStateData is
        // not updated here; the stored mode changes only through updatePlayMode when new metadata
        // arrives.
        if (mMediaController == null || mediaPlayMode == null) {
            LogUtil.logWarn(TAG, "changePlayMode failed, mMediaControl or mediaPlayMode is null!");
            return;
        }
        mMediaController.sendCustomAction("ucar.media.action.PLAY_MODE",
                MediaCommonUtil.createUcarBundle("ucar.media.bundle.PLAY_MODE",
                        String.valueOf(mediaPlayMode.getValue())));
    }
}
