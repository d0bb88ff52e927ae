/*
 * Connects a media app's session to the car-side UI through a custom-action protocol. Outgoing
 * commands (play mode, payment check, dialog, tab, favorite, queue loading) go out as custom
 * actions on mMediaController. Replies come back through onSessionEvent, which checks the result
 * code and routes each action to a handle method; those methods update mPlayStateData or notify
 * mMediaChangeListener. doInit initializes resources at once when the session is already active;
 * otherwise it starts the media service and initializes only after a successful connection. While
 * mMediaController is null, every command is logged and dropped.
 */
package com.hihonor.auto.thirdapps.media.core.servlet;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.thirdapps.media.client.ActivityControlClient;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.LogUtils;
import app.ui.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 功能描述：互联互通点控功能实现<br>
 * <p>
 * 傳輸格式 subCommand : custom action; body ： bundle; <br>
 *     音控 play_mode_change body { int play_mode } <br>
 *     倍速 play rate change body { int play_rate } <br>
 */
public class IccMediaServlet extends AbstractMediaServlet {
    /**
     * Stores the package name and listener in base-class fields; doInit later reports a permission
     * failure to this listener.
     */
    public IccMediaServlet(@NonNull String packageName, @NonNull IMediaSessionInitListener listener) {
        super.mPackageName = packageName;
        super.mMediaSessionInitListener = listener;
    }

    /**
     * Tags each session queue item with the ICC protocol; handleLoadQueue uses it as a method
     * reference to convert a whole result list.
     */
    public static MediaQueueItem toMediaQueueItem(MediaSession.QueueItem item) {
        return new MediaQueueItem(item, CommonMediaConstants.MediaProtocol.ICC);
    }

    /**
     * Sends PLAY_MODE_CHANGE with no bundle, so no target mode is given, unlike the overload at
     * the end of the class, which sends a bundle built from the chosen mode.
     */
    @Override
    public void changePlayMode() {
        if (mMediaController == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "changePlayMode failed, mMediaControl is null!");
            return;
        }
        mMediaController.sendCustomAction("hicar.media.action.PLAY_MODE_CHANGE", null);
    }

    @Override
    public void checkPayment(Bundle bundle) {
        if (mMediaController == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "checkPayment failed, mMediaControl is null!");
            return;
        }
        mMediaController.sendCustomAction("hicar.media.action.CHECK_PAYMENT", bundle);
    }

    @Override
    public void clickDialog(Bundle bundle) {
        if (mMediaController == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "clickDialog, mMediaControl is null!");
            return;
        }
        mMediaController.sendCustomAction("hicar.media.action.DIALOG", bundle);
    }

    @Override
    public void clickTab(Bundle bundle) {
        if (mMediaController == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "clickTab, mMediaControl is null!");
            return;
        }
        mMediaController.sendCustomAction("hicar.media.action.CLICK_TAB", bundle);
    }

    // LOAD_QUEUE 事件即使结果失败也需要继续处理
    public final boolean isSuccessfulEvent(int resultCode, String action) {
        // Example: an event whose extras lack RESULT gets -1 from onSessionEvent, so
        // FAVORITE_STATE_CHANGE with -1 is dropped here, while LOAD_QUEUE with -1 passes and
        // reaches handleLoadQueue.
        if (resultCode != 0 && !"hicar.media.action.LOAD_QUEUE".equals(action)) {
            LogUtils.w("CarMediaServlet_ICC: ", "onSessionEvent, result not success! event：" + action);
            return false;
        }
        return true;
    }

    @Override
    public void doInit() {
        LogUtils.d("CarMediaServlet_ICC: ", "doInit start...");
        // An active session needs no service start, so resources are initialized synchronously.
        if (isMediaActive()) {
            LogUtils.d("CarMediaServlet_ICC: ", "mediaControl is existed, init resources! packageName:" + mPackageName);
            initMediaResources();
            return;
        }
        // The connection is asynchronous, and resources are initialized only inside the callback.
        MediaServiceManager.getInstance().startMediaService(mPackageName, new MediaServiceManager.ConnectionCallback() {
            @Override
            public void onConnected(String packageName, int code) {
                LogUtils.d("CarMediaServlet_ICC: ", "onConnected, code: " + code);
                // Only code 0 initializes; -1, 200 and any other code just log, which leaves the
                // servlet without resources and the listener unnotified.
                switch (code) {
                    case 0:
                        onServiceConnected();
                        initMediaResources();
                        break;
                    case -1:
                        LogUtils.w("CarMediaServlet_ICC: ", "unKnown exception happens");
                        break;
                    case 200:
                        LogUtils.w("CarMediaServlet_ICC: ", "no network");
                        break;
                    default:
                        LogUtils.w("CarMediaServlet_ICC: ", "unKnow code");
                        break;
                }
            }

            @Override
            public void onConnectedFailed(String packageName, int errorCode, String msg) {
                LogUtils.d("CarMediaServlet_ICC: ", "onConnectedFailed, errorCode: " + errorCode + " msg: " + msg);
                // Only errorCode 100 reaches the init listener, as the no-permission error; every
                // other failure is only logged.
                if (errorCode == 100) {
                    LogUtils.d("CarMediaServlet_ICC: ", "no permission");
                    mMediaSessionInitListener.onMediaSessionInitError(
                            CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION.getErrorCode(),
                            CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void doInitMediaResources() {
        LogUtils.d("CarMediaServlet_ICC: ", "doInitMediaResources start...");
        // With no controller, none of the state below is loaded and no progress updates are
        // scheduled.
        if (mMediaController == null) {
            LogUtils.d("CarMediaServlet_ICC: ", "doInitMediaResources media controller is null");
            return;
        }
        // 媒体活动状态
        mMediaController.setMediaActivityActive(true);
        // The activity client is looked up under "CAR_LIFE_PLUS" for this package; this servlet
        // registers as its callback only when one is present and is an ActivityControlClient.
        Optional<?> activityControlClient = mMediaController.getMediaControlClient()
                .getActivityControlClient("CAR_LIFE_PLUS", mPackageName);
        boolean isPresent = activityControlClient.isPresent();
        LogUtils.d("CarMediaServlet_ICC: ", "activity client present: " + isPresent);
        if (isPresent) {
            Object activityClient = activityControlClient.get();
            if (activityClient instanceof ActivityControlClient) {
                ((ActivityControlClient) activityClient).registerCallback(this);
            }
        }
        // 3.资源初始化
        MediaController mediaController = mMediaController.getMediaController();
        // Metadata is read only through the platform controller, so it is skipped when that is
        // null; playback state and extras still come from the wrapper.
        if (mediaController != null) {
            // 1.1 加载媒体元数据
            MediaMetadata metadata = mediaController.getMetadata();
            mMediaItemData.updateMediaMetadata(metadata, CommonMediaConstants.MediaProtocol.ICC);
        }
        // 1.4 播放进度
        PlaybackState lastPlaybackState = mMediaController.getPlaybackState();
        mPlayStateData.setPlaybackState(lastPlaybackState);

        // 1.2 拓展信息加载 播放模式
        Bundle extras = mMediaController.getExtras();
        // When extras or the key is missing, LOOP_ALL's value is the default, and getPlayMode maps
        // the int back to the enum.
        int playModeInt = BundleUtil.getIntWithDefault(extras, "hicar.media.bundle.PLAY_MODE", CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue());
        mPlayStateData.setPlayMode(CommonMediaConstants.MediaPlayMode.getPlayMode(playModeInt));

        // 1.3 播放倍速加载
        int playRateInt = BundleUtil.getIntWithDefault(extras, "hicar.media.bundle.PLAY_RATE", CommonMediaConstants.MediaPlayRate.RATE_NORMAL.getValue());
        mPlayStateData.setPlayRate(CommonMediaConstants.MediaPlayRate.getPlayRate(playRateInt));

        // 1.5 默认列表显示数量
        int recommendQueueSize = BundleUtil.getIntWithDefault(extras, "hcc.media.bundle.RECOMMEND_QUEUE_SIZE", 4);
        // Without the key, the recommended queue size is 4; it is stored per package in the status
        // cache.
        StatusCacheManager.getInstance().getStatusCacheModel(mPackageName).setRecommendQueueSize(recommendQueueSize);

        LogUtils.d("CarMediaServlet_ICC: ", "extras: " + extras + " playMode: " + playModeInt + " playRate: " + playRateInt + " recommendQueueSize: " + recommendQueueSize);
        // The UI data is rebuilt from the same extras bundle that supplied mode, rate and queue
        // size.
        mMediaUiData.updateUiData(extras);
        // Progress updates start only when the last state is STATE_PLAYING; a null, paused or
        // stopped state schedules nothing here.
        if (lastPlaybackState != null && lastPlaybackState.getState() == PlaybackState.STATE_PLAYING) {
            this.scheduleUpdateProgress();
        }
    }

    public final void handleFavoriteChange(Bundle bundle) {
        String mediaId = BundleUtil.getString(bundle, "hicar.media.bundle.MEDIA_ID");
        // ICC协议中收藏状态使用字符串格式
        String favoriteState = BundleUtil.getString(bundle, "hicar.media.bundle.FAVORITE_STATE");
        LogUtils.d("CarMediaServlet_ICC: ", "onSessionEvent, favoriteState:" + favoriteState + " mediaId:" + mediaId);
        // The favorite state arrives as a string. A missing or non-numeric value becomes NONE's
        // value, and only a value equal to LIKE's reports the media as favorite, so "abc" yields
        // false.
        int favoriteStateValue = StringUtils.parseIntOrDefault(favoriteState, CommonMediaConstants.MediaFavoriteState.NONE.getValue());
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onFavoriteChange(mediaId, favoriteStateValue == CommonMediaConstants.MediaFavoriteState.LIKE.getValue());
        }
    }

    public final void handleCheckPayment(Bundle bundle) {
        // A null bundle returns without calling the listener, so onCheckPayment gets no answer for
        // this event.
        if (bundle == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "doGetCheckPayment, extras is null");
            return;
        }
        // A missing IS_CAN_PLAY key is read as true.
        boolean isCanPlay = BundleUtil.getBooleanWithDefault(bundle, "hicar.media.bundle.IS_CAN_PLAY", true);
        String requestId = BundleUtil.getString(bundle, "hicar.media.bundle.REQUEST_ID");
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onCheckPayment(isCanPlay, requestId);
        }
    }

    @Override
    public void favoriteMedia(String mediaId) {
        if (mMediaController == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "favoriteSong failed, mMediaControl is null!");
            return;
        }
        mMediaController.sendCustomAction("hicar.media.action.FAVORITE_STATE_CHANGE", MediaCommonUtil.createMediaIdBundle(mediaId, true));
    }

    public final void handleLoadQueue(int succCode, Bundle extras) {
        if (extras == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "doLoadQueue, extras is null");
            return;
        }
        // The parent id is read before the success check, so the listener receives it even for a
        // failed load.
        String parentId = BundleUtil.getString(extras, "hicar.media.bundle.PARENT_ID");
        List<MediaQueueItem> ret = new ArrayList<>(8);
        // Only succCode 0 reads QUEUE_RESULT; a failed LOAD_QUEUE, which isSuccessfulEvent lets
        // through, delivers an empty list along with the failure code.
        if (succCode == 0) {
            // 获取歌曲列表
            ArrayList<MediaSession.QueueItem> queueResult = BundleUtil.getParcelableArrayList(extras, "hicar.media.bundle.QUEUE_RESULT");
            if (!CommonUtils.isListEmpty(queueResult)) {
                ret.addAll(queueResult.stream().map(IccMediaServlet::toMediaQueueItem).collect(Collectors.toList()));
            }
        }
        // The page index (default 1) and total size (default 0) are only logged here; the listener
        // gets the full extras bundle.
        LogUtils.d("CarMediaServlet_ICC: ", "onSessionEvent, LOAD_QUEUE parentId:" + parentId
                + " pageIndex:" + BundleUtil.getIntWithDefault(extras, "hicar.media.bundle.QUEUE_PAGE_INDEX", 1)
                + " totalSize:" + BundleUtil.getIntWithDefault(extras, "hicar.media.bundle.QUEUE_TOTAL_SIZE", 0)
                + " queue size:" + ret.size());
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onLoadQueue(parentId, ret, succCode, extras);
        }
    }

    @Override
    public CommonMediaConstants.MediaProtocol getMediaProtocol() {
        return CommonMediaConstants.MediaProtocol.ICC;
    }

    /**
     * 播放模式切换
     *
     * @param bundle 当前要切换后的值
     */
    public final void handlePlayModeEvent(Bundle bundle) {
        // A missing mode falls back to LOOP_ALL's value. The shared play state is updated before
        // the listener is notified, so the listener sees the new mode in mPlayStateData.
        int playModeInt = BundleUtil.getIntWithDefault(bundle, "hicar.media.bundle.PLAY_MODE", CommonMediaConstants.MediaPlayMode.LOOP_ALL.getValue());
        LogUtils.d("CarMediaServlet_ICC: ", "onSessionEvent, playMode:" + playModeInt);
        CommonMediaConstants.MediaPlayMode playMode = CommonMediaConstants.MediaPlayMode.getPlayMode(playModeInt);
        mPlayStateData.setPlayMode(playMode);
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onPlayStateChange(mPlayStateData, CommonMediaConstants.MediaPlayStateChangeType.CHANGE_PLAY_MODE);
        }
    }

    /**
     * 播放速率切换
     *
     * @param bundle 当前要切换后的值
     */
    public final void handlePlayRateEvent(Bundle bundle) {
        // A missing rate falls back to RATE_NORMAL's value, and mPlayStateData is updated before
        // the listener gets CHANGE_PLAY_RATE.
        int playRateInt = BundleUtil.getIntWithDefault(bundle, "hicar.media.bundle.PLAY_RATE", CommonMediaConstants.MediaPlayRate.RATE_NORMAL.getValue());
        LogUtils.d("CarMediaServlet_ICC: ", "onSessionEvent, playRate:" + playRateInt);
        CommonMediaConstants.MediaPlayRate playRate = CommonMediaConstants.MediaPlayRate.getPlayRate(playRateInt);
        mPlayStateData.setPlayRate(playRate);
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onPlayStateChange(mPlayStateData, CommonMediaConstants.MediaPlayStateChangeType.CHANGE_PLAY_RATE);
        }
    }

    @Override
    public void loadQueue(Bundle bundle) {
        LogUtils.d("CarMediaServlet_ICC: ", "loadQueue, extras: " + bundle);
        if (mMediaController == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "loadQueue failed, mMediaControl is null!");
            return;
        }
        mMediaController.sendCustomAction("hicar.media.action.LOAD_QUEUE", bundle);
    }

    @Override
    public void onSessionEvent(String action, Bundle extras) {
        // Null or empty actions are dropped before any extras are read.
        if (TextUtils.isEmpty(action)) {
            LogUtils.w("CarMediaServlet_ICC: ", "onSessionEvent, event is empty!");
            return;
        }
        // -1 is the default, so events without a RESULT key count as failures unless they are
        // LOAD_QUEUE.
        int resultCode = BundleUtil.getIntWithDefault(extras, "hicar.media.bundle.RESULT", -1);
        LogUtils.d("CarMediaServlet_ICC: ", "onSessionEvent, event:" + action);
        if (!isSuccessfulEvent(resultCode, action)) {
            return;
        }
        // DIALOG and DIALOG_CANCEL share one listener call; UPDATE_QUEUE passes only the parent
        // id; unknown actions are ignored.
        switch (action) {
            case "hicar.media.action.FAVORITE_STATE_CHANGE": {
                handleFavoriteChange(extras);
                break;
            }
            case "hicar.media.action.PLAY_MODE_CHANGE": {
                handlePlayModeEvent(extras);
                break;
            }
            case "hicar.media.action.PLAY_RATE_CHANGE": {
                handlePlayRateEvent(extras);
                break;
            }
            case "hicar.media.action.CHECK_PAYMENT": {
                handleCheckPayment(extras);
                break;
            }
            case "hicar.media.action.LOAD_QUEUE": {
                handleLoadQueue(resultCode, extras);
                break;
            }
            case "hicar.media.action.DIALOG":
            case "hicar.media.action.DIALOG_CANCEL":
                if (mMediaChangeListener != null) {
                    mMediaChangeListener.onDialog(extras);
                }
                break;
            case "hicar.media.action.UPDATE_QUEUE": {
                String parentId = BundleUtil.getString(extras, "hicar.media.bundle.PARENT_ID");
                if (mMediaChangeListener != null) {
                    mMediaChangeListener.onUpdateQueue(parentId);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void changePlayMode(CommonMediaConstants.MediaPlayMode mediaPlayMode) {
        // A null mode is rejected, so createPlayModeBundle always receives a value.
        if (mMediaController == null || mediaPlayMode == null) {
            LogUtils.w("CarMediaServlet_ICC: ", "loop failed, mMediaControl or mediaPlayMode is null!");
            return;
        }
        Bundle bundle = MediaCommonUtil.createPlayModeBundle(mediaPlayMode, true);
        mMediaController.sendCustomAction("hicar.media.action.PLAY_MODE_CHANGE", bundle);
    }
}
