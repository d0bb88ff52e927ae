/*
 * Bridges a media app that uses the HCC protocol to the shared playback model and change listener
 * inherited from the base servlet. When the browser service connects, it reads the root id and
 * either reports a no-permission error or subscribes to that root. Initialization copies metadata,
 * playback state, play mode, rate and recommend-queue size from the controller into the shared
 * objects. Queue pages are requested through subscribeMedia with a page index and return through
 * doLoadQueue, which reads paging data from the last item before passing the page on. User actions
 * go out as custom actions, and named session events from the app come back to handlers that
 * update mPlayStateData or notify the listener.
 */
package com.hihonor.auto.thirdapps.media.core.servlet;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.StringUtils;

import java.util.List;

/**
 * Uses state from the base class (mMediaController, mMediaBrowser, mMediaChangeListener,
 * mPlayStateData, mMediaItemData, mPackageName); listener callbacks are skipped whenever
 * mMediaChangeListener is null.
 */
public class CarMediaServletHcc extends AbstractICCOAMediaServletImpl {
    /**
     * 构造方法
     *
     * @param packageName           应用包名
     * @param mediaSessionInitListener 初始化监听
     */
    public CarMediaServletHcc(@NonNull String packageName, @NonNull IMediaSessionInitListener mediaSessionInitListener) {
        super(packageName, mediaSessionInitListener);
    }

    @Override
    public CommonMediaConstants.MediaProtocol getMediaProtocol() {
        // doInitMediaResources also passes this same HCC value when it parses metadata.
        return CommonMediaConstants.MediaProtocol.HCC;
    }

    @Override
    public void doInitMediaResources() {
        LogUtils.info("CarMediaServlet_HCC: ", "initMediaResources start...");
        // 1. 初始化媒体数据
        if (mMediaController.getMediaController() != null) {
            LogUtils.info("CarMediaServlet_HCC: ", "initMediaResources, init MediaItemData");
            // Metadata is parsed with the HCC protocol, so its keys are read by this protocol's
            // rules.
            mMediaItemData.updateMediaMetadata(mMediaController.getMediaController().getMetadata(),
                    CommonMediaConstants.MediaProtocol.HCC);
        }
        // 2. 初始化播放状态
        PlaybackState mPlaybackState = mMediaController.getPlaybackState();
        // The state may be null and is stored as it is; the progress step at the end checks for
        // null.
        mPlayStateData.setPlaybackState(mPlaybackState);
        Bundle extras = mMediaController.getExtras();
        // 初始化播放模式
        int playMode = BundleUtil.getIntWithDefault(extras,
                "HonorAuto.media.bundle.PLAY_MODE", CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue());
        // A missing PLAY_MODE key falls back to LOOP_ALL's value before it is turned into the
        // enum; the rate below and both event handlers use the same default-then-convert pattern.
        mPlayStateData.setPlayMode(CommonMediaConstants.MediaPlayMode.getPlayMode(playMode));
        // 初始化播放倍速
        int playRate = BundleUtil.getIntWithDefault(extras,
                "HonorAuto.media.bundle.PLAY_RATE", CommonMediaConstants.MediaPlayRate.RATE_NORMAL.getValue());
        mPlayStateData.setPlayRate(CommonMediaConstants.MediaPlayRate.getPlayRate(playRate));

        // 3. 初始化播放队列
        int recommeQueueSize = BundleUtil.getIntWithDefault(extras,
                "hcc.media.bundle.RECOMMEND_QUEUE_SIZE", 0);
        // The recommend-queue size is cached per package, with 0 when the key is absent, so other
        // readers of the status cache for mPackageName see it.
        StatusCacheManager.getInstance().getStatusCacheModel(mPackageName).setRecommendQueueSize(recommeQueueSize);
        // 4. 更新进度
        if (mPlaybackState != null && mPlaybackState.getState() == PlaybackState.STATE_PLAYING) {
            // Progress updates are scheduled only if the app is already playing at init; paused,
            // stopped or null states leave them off.
            scheduleUpdateProgress();
        }
    }

    @Override
    public void doLoadQueue(String parentId, List<MediaQueueItem> mediaQueueItemList, Bundle extras) {
        // If any argument is missing, the result is dropped and the listener is never called, so
        // no callback arrives for that request.
        if (TextUtils.isEmpty(parentId) || mediaQueueItemList == null || extras == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "doLoadQueue, param is null");
            return;
        }
        // 请求出错时上报错误码
        int requestErrStatus = BundleUtil.getIntWithDefault(extras, "HonorAuto.media.bundle.ERROR_CODE", 0);
        if (requestErrStatus != 0) {
            // A nonzero error code is reported for diagnostics but does not stop the method; the
            // same code is still passed to the listener.
            DfxReporter.reportAudioServicesDataError(
                GaldeRaManager.getInstance().getProtocolTypeNumber(), requestErrStatus);
        }
        // 返回的播放队列为空
        if (mediaQueueItemList.isEmpty()) {
            LogUtils.info("CarMediaServlet_HCC: ", "doLoadQueue, empty mediaQueueItemList");
            if (mMediaChangeListener != null) {
                extras.putBoolean("HonorAuto.media.bundle.HAS_MORE", false);
                // An empty page is reported as the last page, with HAS_MORE false and page index
                // 1, whichever page was asked for.
                int carrentpIndex = 1;
                extras.putInt("HonorAuto.media.bundle.PAGE_INDEX", carrentpIndex);
                mMediaChangeListener.onLoadQueue(parentId, mediaQueueItemList, requestErrStatus, extras);
            }
            return;
        }
        // 看是否还有更多数据，更新nextPageIndex
        MediaQueueItem mediaQueueItem = mediaQueueItemList.get(mediaQueueItemList.size() - 1);
        // Paging data is carried on the last item's extras; if they are absent, the whole page is
        // discarded without notifying the listener.
        Bundle lastItemExtras = mediaQueueItem.getExtras();
        if (lastItemExtras == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "doLoadQueue, the last item extras is null");
            return;
        }
        int nextPageIndex = BundleUtil.getInt(lastItemExtras, "HonorAuto.media.bundle.NEXT_PAGE_INDEX");
        boolean isHasMoreData = BundleUtil.getBoolean(lastItemExtras, "HonorAuto.media.bundle.HAS_MORE");
        LogUtils.info("CarMediaServlet_HCC: ", "doLoadQueue, parentId: " + parentId
                + " requestRes: " + requestErrStatus + " size: "
                + mediaQueueItemList.size() + " nextPageIndex: " + nextPageIndex
                + " isHasMoreData: " + isHasMoreData + " lastItemExtras: " + lastItemExtras);
        // 格式化播放队列
        extras.putBoolean("HonorAuto.media.bundle.HAS_MORE", isHasMoreData);
        // The app gives the next page to fetch, so the current page is one less: NEXT_PAGE_INDEX 3
        // becomes PAGE_INDEX 2.
        int carrentpIndex = nextPageIndex - 1;
        // The caller's extras bundle is changed in place and is the same bundle the listener
        // receives.
        extras.putInt("HonorAuto.media.bundle.PAGE_INDEX", carrentpIndex);
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onLoadQueue(parentId, mediaQueueItemList, requestErrStatus, extras);
        }
    }

    @Override
    public void loadQueue(Bundle extras) {
        // Another page is requested by resubscribing to the parent with a fresh bundle holding
        // only the page index; the result arrives later through doLoadQueue.
        int pageIndex = BundleUtil.getInt(extras, "HonorAuto.media.bundle.PAGE_INDEX");
        String parentId = BundleUtil.getString(extras, "HonorAuto.media.bundle.PARENT_ID");
        Bundle bundle = new Bundle();
        bundle.putInt("HonorAuto.media.bundle.PAGE_INDEX", pageIndex);
        subscribeMedia(parentId, bundle);
    }

    @Override
    public void favoriteMedia(String mediaID) {
        LogUtils.info("CarMediaServlet_HCC: ", "favoriteMedia, mediaId: " + mediaID);
        if (mMediaController == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "favoriteMedia, mMediaControllerCompat is null");
            return;
        }
        // The media id is wrapped by MediaCommonUtil with false as its second argument; the new
        // state comes back later as a FAVORITE_STATE_CHANGE session event.
        mMediaController.sendCustomAction(
            "HonorAuto.media.action.FAVORITE_STATE_CHANGE", MediaCommonUtil.createMediaIdBundle(mediaID, false));
    }

    @Override
    public void changePlayMode() {
        if (mMediaController == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "changePlayMode, mMediaControllerCompat is null");
            return;
        }
        // No bundle is sent, so the app picks the next mode; the mode it chose returns as a
        // PLAY_MODE_CHANGE event handled by handlePlayModeChange.
        mMediaController.sendCustomAction("HonorAuto.media.action.PLAY_MODE_CHANGE", null);
    }

    @Override
    public void changePlayMode(CommonMediaConstants.MediaPlayMode playMode) {
        if (mMediaController == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "changePlayMode, mMediaControllerCompat is null");
            return;
        }
        // Uses the same action name as the no-argument form, but the bundle names the mode to
        // switch to.
        mMediaController.sendCustomAction(
            "HonorAuto.media.action.PLAY_MODE_CHANGE", MediaCommonUtil.createPlayModeBundle(playMode, false));
    }

    @Override
    public void clickTab(Bundle extras) {
    }

    @Override
    public void clickDialog(Bundle extras) {
        if (mMediaController == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "clickDialog, mMediaControllerCompat is null");
            return;
        }
        // The caller's extras are forwarded unchanged under the DIALOG event name, which is also
        // one of the names onSessionEvent routes to onDialog.
        mMediaController.sendCustomAction("HonorAuto.media.event.DIALOG", extras);
    }

    @Override
    public void checkPayment(Bundle extras) {
        if (mMediaController == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "checkPayment, mMediaControllerCompat is null");
            return;
        }
        // The answer comes back as a CHECK_PAYMENT session event, which handleCheckPaymentResult
        // handles.
        mMediaController.sendCustomAction("HonorAuto.media.action.CHECK_PAYMENT", extras);
    }

    @Override
    public void onServiceConnected() {
        // The base implementation runs before the root is read.
        super.onServiceConnected();
        LogUtils.info("CarMediaServlet_HCC: ", "onServiceConnected, mMediaBrowser: " + mMediaBrowser);
        // On connection to the browser, then get root id and subscribe the root id as default
        String rootId = mMediaBrowser.getRoot();
        // A root id of "noPermissions" means the connection succeeded without access; the init
        // listener gets the error and nothing is subscribed.
        if (TextUtils.equals("noPermissions", rootId)) {
            LogUtils.info("CarMediaServlet_HCC: ",
                "media service connected success with no permission, packageName: " + mPackageName);
            mMediaSessionInitListener.onMediaSessionInitError(
                CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION.getErrorCode(),
                CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION.getErrorMsg());
        } else {
            LogUtils.info("CarMediaServlet_HCC: ", "onConnected，" + " rootId: " + rootId);
            // An empty bundle carries no page index, unlike the subscriptions made by loadQueue.
            subscribeMedia(rootId, new Bundle());
        }
    }

    @Override
    public void onExtrasChange(Bundle extras) {
        LogUtils.info("CarMediaServlet_HCC: ", "onExtrasChange, extras: " + extras);
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        // Events with no name are dropped here; TextUtils.isEmpty also catches null, which would
        // make the string switch throw.
        if (TextUtils.isEmpty(event)) {
            LogUtils.warn("CarMediaServlet_HCC: ", "onSessionEvent, event is empty");
            return;
        }
        LogUtils.info("CarMediaServlet_HCC: ", "onSessionEvent, event: " + event + " extras: " + extras);
        // Action names shared with the outgoing custom actions also identify the app's replies;
        // any name not listed here is ignored.
        switch (event) {
            case "HonorAuto.media.action.CHECK_PAYMENT":
                handleCheckPaymentResult(extras);
                break;
            case "HonorAuto.media.action.UPDATE_QUEUE":
                // Only the parent id is passed on, so the listener decides what to reload.
                String parentId = BundleUtil.getString(extras, "HonorAuto.media.bundle.PARENT_ID");
                LogUtils.info("CarMediaServlet_HCC: ", "onSessionEvent, event: " + event
                    + " parentId: " + parentId);
                if (mMediaChangeListener != null) {
                    mMediaChangeListener.onUpdateQueue(parentId);
                }
                break;
            case "HonorAuto.media.action.FAVORITE_STATE_CHANGE":
                handleFavoriteStateChange(extras);
                break;
            case "HonorAuto.media.action.PLAY_RATE_CHANGE":
                handlePlayRateChange(extras);
                break;
            case "HonorAuto.media.action.PLAY_MODE_CHANGE":
                handlePlayModeChange(extras);
                break;
            case "HonorAuto.media.event.DIALOG":
            // The shown and cancelled dialog events both go to onDialog with the raw extras.
            case "HonorAuto.media.event.DIALOG_CANCEL":
                if (mMediaChangeListener != null) {
                    mMediaChangeListener.onDialog(extras);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The state arrives as a string and is parsed to an int, falling back to NONE's value; only
     * LIKE maps to true, so NONE or any other value is reported as not favorited.
     */
    public final void handleFavoriteStateChange(Bundle extras) {
        // 1. 获取参数
        String mediaId = BundleUtil.getString(extras, "HonorAuto.media.bundle.MEDIA_ID");
        String favoriteStateStr = BundleUtil.getString(extras, "HonorAuto.media.metadata.FAVORITE_STATE");
        LogUtils.info("CarMediaServlet_HCC: ", "onSessionEvent, favoriteState:" + favoriteStateStr + " mediaId:" + mediaId);
        // 2. 通知收藏状态变更
        int favoriteState = StringUtils.parseIntOrDefault(
            favoriteStateStr, CommonMediaConstants.MediaFavoriteState.NONE.getValue());
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onFavoriteChange(mediaId, favoriteState == CommonMediaConstants.MediaFavoriteState.LIKE.getValue());
        }
    }

    /**
     * 处理支付校验结果
     */
    public final void handleCheckPaymentResult(Bundle extras) {
        // Null extras end the call and the listener is not notified.
        if (extras == null) {
            LogUtils.warn("CarMediaServlet_HCC: ", "doGetCheckPayment, extras is null");
            return;
        }
        // 1. 获取参数
        boolean isAlreadyPaied = BundleUtil.getBooleanWithDefault(
            extras, "HonorAuto.media.bundle.ALREADY_PAID", false);
        // A missing ALREADY_PAID key reads as false, so the listener sees it as unpaid.
        String requestId = BundleUtil.getString(extras, "HonorAuto.media.bundle.REQUEST_ID");
        // 2. 通知监听App支付结果
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onCheckPayment(isAlreadyPaied, requestId);
        }
    }

    /**
     * 处理倍速变更事件
     */
    public final void handlePlayRateChange(Bundle extras) {
        // 1. 获取参数
        int playRate = BundleUtil.getIntWithDefault(
            extras, "HonorAuto.media.bundle.PLAY_RATE", CommonMediaConstants.MediaPlayRate.RATE_NORMAL.getValue());
        // A missing PLAY_RATE key reads as RATE_NORMAL.
        LogUtils.info("CarMediaServlet_HCC: ", "doPlayRateChange, playRate:" + playRate);
        // 2. 通知倍速变更
        mPlayStateData.setPlayRate(CommonMediaConstants.MediaPlayRate.getPlayRate(playRate));
        if (mMediaChangeListener != null) {
            // The shared mPlayStateData is updated before the callback, and the same object goes
            // to the listener, so it sees the new rate together with the other stored fields.
            mMediaChangeListener.onPlayStateChange(mPlayStateData, CommonMediaConstants.MediaPlayStateChangeType.CHANGE_PLAY_RATE);
        }
    }

    /**
     * 处理循环方式变更事件
     */
    public final void handlePlayModeChange(Bundle extras) {
        // 1. 获取参数
        int playMode = BundleUtil.getIntWithDefault(
            extras, "HonorAuto.media.bundle.PLAY_MODE", CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue());
        LogUtils.info("CarMediaServlet_HCC: ", "doPlayModeChange, playRate:" + playMode);
        // 2. 通知循环方式变更
        mPlayStateData.setPlayMode(CommonMediaConstants.MediaPlayMode.getPlayMode(playMode));
        if (mMediaChangeListener != null) {
            // Follows the same order as the rate handler: a missing key defaults to LOOP_ALL, the
            // shared state is updated, then the listener gets it tagged CHANGE_PLAY_MODE.
            mMediaChangeListener.onPlayStateChange(mPlayStateData, CommonMediaConstants.MediaPlayStateChangeType.CHANGE_PLAY_MODE);
        }
    }
}
