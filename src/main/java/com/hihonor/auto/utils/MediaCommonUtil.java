/*
 * Media helpers grouped in one place. They build the extra Bundles for play-mode, media-id and
 * queue requests under protocol-specific keys, format durations, split LRC-style lyric text into
 * timed lines, and act on the device's active media sessions and music-stream volume. Session
 * lookups go through MediaSessionManager.getActiveSessions with a notification-listener component
 * in this app's package. Volume goes through AudioManager's STREAM_MUSIC. No state is kept between
 * calls apart from the compiled lyric pattern.
 */
package com.hihonor.auto.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.hihonor.auto.bean.LrcLyrics;
import com.hihonor.auto.constant.CommonMediaConstants.MediaPlayMode;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.media.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media4.MediaControllerManager;

/**
 * media公共工具类
 *
 */
public class MediaCommonUtil {
    private static final String TAG = "MediaCommonUtil: ";

    /**
     * 匹配歌词时间戳和歌词的正则
     */
    public static final Pattern LRC_LINE_PATTERN =
        Pattern.compile("\\[(\\d+:\\d+\\.\\d+)\\]((?:\n+(?!\n|\\[\\d+:\\d+\\.\\d+\\]))?.*)");

    /**
     * 构建Bundle
     *
     * @param playMode 播放模式
     * @param isHicar  协议
     * @return Bundle
     */
    public static Bundle createPlayModeBundle(MediaPlayMode playMode, boolean isHicar) {
        Bundle result = new Bundle();
        // A null mode yields an empty Bundle; otherwise the mode's value goes under the play-mode
        // key of the protocol chosen by isHicar.
        if (playMode == null) {
            return result;
        }
        String key = isHicar ? "hicar.media.bundle.PLAY_MODE" : "HonorAuto.media.bundle.PLAY_MODE";
        result.putInt(key, playMode.getValue());
        return result;
    }

    /**
     * 创建BundleId bundle
     *
     * @param mediaId media
     * @param isHicar 协议
     * @return Bundle
     */
    public static Bundle createMediaIdBundle(String mediaId, boolean isHicar) {
        Bundle result = new Bundle();
        // An empty or null id yields an empty Bundle.
        if (TextUtils.isEmpty(mediaId)) {
            return result;
        }
        String key = isHicar ? "hicar.media.bundle.MEDIA_ID" : "HonorAuto.media.bundle.MEDIA_ID";
        result.putString(key, mediaId);
        return result;
    }

    /**
     * 构建Bundle
     *
     * @param parentId    父Id
     * @param pageIndex   页索引
     * @param pageSize    页面大小
     * @param albumName   专辑名称
     * @param queueExtra  额外参数
     * @param protocol    媒体协议
     * @return Bundle
     */
    public static Bundle createQueueBundle(String parentId,
                                           int pageIndex,
                                           int pageSize,
                                           String albumName,
                                           Bundle queueExtra,
                                           MediaProtocol protocol) {
        Bundle result = new Bundle();
        String parentIdTmp;
        String queueAlbumNameTmp;
        // ICC carries five keys with defaults: a page index of 0 or below is sent as 1, and a null
        // parent id, album name or extra becomes "" or an empty Bundle. HCC and UCAR carry only
        // the parent id and the raw page index. Any other protocol gets an empty Bundle.
        switch (protocol) {
            case ICC:
                parentIdTmp = parentId == null ? "" : parentId;
                result.putString("hicar.media.bundle.PARENT_ID", parentIdTmp);
                int pageIndexTmp = pageIndex <= 0 ? 1 : pageIndex;
                result.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndexTmp);
                result.putInt("hicar.media.bundle.QUEUE_PAGE_SIZE", pageSize);
                queueAlbumNameTmp = TextUtils.isEmpty(albumName) ? "" : albumName;
                result.putString("hicar.media.bundle.QUEUE_ALBUM_NAME", queueAlbumNameTmp);
                Bundle queueExtraTmp = queueExtra == null ? new Bundle() : queueExtra;
                result.putBundle("hicar.media.bundle.QUEUE_EXTRA", queueExtraTmp);
                break;
            case HCC:
                parentIdTmp = parentId == null ? "" : parentId;
                result.putString("HonorAuto.media.bundle.PARENT_ID", parentIdTmp);
                result.putInt("HonorAuto.media.bundle.PAGE_INDEX", pageIndex);
                break;
            case UCAR:
                parentIdTmp = parentId == null ? "" : parentId;
                result.putString("ucar.media.bundle.PARENT_ID", parentIdTmp);
                result.putInt("ucar.media.bundle.PAGE_INDEX", pageIndex);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 构建Bundle
     *
     * @param key  key值
     * @param value 取值
     * @return Bundle
     */
    public static Bundle createUcarBundle(String key, String value) {
        Bundle result = new Bundle();
        // Both key and value must be non-empty, otherwise an empty Bundle is returned.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtils.logWarn(TAG, "createMediaBundleForUcar, invalid param");
            return result;
        }
        result.putString(key, value);
        return result;
    }

    /**
     * 获取媒体默认图标
     *
     * @param nightMode 夜间模式
     * @return 默认图标ID
     */
    public static int getDefaultMediaIcon(boolean nightMode) {
        return nightMode ? R.drawable.default_recommend_media_svg_dark
            : R.drawable.default_recommend_media_svg;
    }

    /**
     * 格式化时长
     *
     * @param duration 时长
     * @return 格式化后的时长字符串
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        // Hours appear only from one full hour up: 65000 ms gives "01:05", while 3725000 ms
        // divides to 1 hour and gives "01:02:05".
        String datePattern = (duration / 3600000L > 0) ? "HH:mm:ss" : "mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.CHINA);
        // 时长按UTC格式化, 避免本地时区偏移计入小时
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStr;
        try {
            // The long is boxed and formatted as a Date that many milliseconds after the epoch;
            // with the UTC zone set above, that is the elapsed time itself.
            timeStr = format.format(duration);
        } catch (IllegalArgumentException e) {
            timeStr = "00:00";
        }
        return timeStr;
    }

    /**
     * 获取当前激活的媒体控制器
     *
     * @param context 上下文
     * @return MediaController 的Optional对象
     */
    public static Optional<MediaController> getActiveMediaController(Context context) {
        Object systemService = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (!(systemService instanceof MediaSessionManager)) {
            LogUtils.logWarn(TAG, "get mediaSessionManager failed");
            return Optional.empty();
        }
        MediaSessionManager sessionManager = (MediaSessionManager) systemService;
        // 获取所有活动的媒体控制器
        List<MediaController> controllers = sessionManager.getActiveSessions(
            new ComponentName(context, NotificationListenerService.class));
        if (controllers == null || controllers.isEmpty()) {
            LogUtils.logWarn(TAG, "controllers are empty");
            return Optional.empty();
        }
        return controllers.stream().findFirst();
    }

    /**
     * 是否静音
     *
     * @param context 上下文
     * @return true表示静音
     */
    public static boolean isMediaMute(Context context) {
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(systemService instanceof AudioManager)) {
            LogUtils.logWarn(TAG, "isMediaMute, audioManager is null");
            return false;
        }
        AudioManager audioManager = (AudioManager) systemService;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtils.logInfo(TAG, "isMediaMute getStreamVolume: " + volume);
        // A music volume of 0 counts as muted; when no AudioManager is available, the method
        // reports not muted.
        return volume <= 0;
    }

    /**
     * 播放开始命令
     *
     * @param context 上下文
     */
    public static void startPlayMusic(Context context) {
        LogUtils.logInfo(TAG, "startPlayMusic");
        Optional<MediaController> mediaControllerOpt = getActiveMediaController(context);
        // Without an active session, the play key is dispatched through MediaControllerManager
        // instead of through transport controls.
        if (!mediaControllerOpt.isPresent()) {
            MediaControllerManager.getInstance().dispatchMediaKeyEvent(context, KeyEvent.KEYCODE_MEDIA_PLAY);
            return;
        }
        mediaControllerOpt.get().getTransportControls().play();
    }

    /**
     * 调整音量
     *
     * @param direction    音量调整方向
     * @param audioManager audioManager
     */
    public static void adjustMediaVolume(int direction, AudioManager audioManager) {
        LogUtils.logInfo(TAG, "setMediaMuteStateChange, direction: " + direction);
        // direction goes unchanged to adjustStreamVolume, so it takes AudioManager's ADJUST_
        // values; flags 0 shows no volume UI.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
    }

    /**
     * 是否正在播放
     *
     * @param mediaController 媒体控制器
     * @return true表示正在播放
     */
    public static boolean isPlaying(MediaController mediaController) {
        PlaybackState state = mediaController.getPlaybackState();
        // A session without a playback state counts as not playing.
        return state != null && (state.getState() == PlaybackState.STATE_PLAYING);
    }

    /**
     * 设置静音状态
     *
     * @param context   上下文
     * @param direction 音量调整方向
     * @param delayTime 延迟时间
     */
    public static void setMediaMuteState(Context context, int direction, int delayTime) {
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(systemService instanceof AudioManager)) {
            LogUtils.logWarn(TAG, "setMediaMuteStateChange, audioManager is null");
            return;
        }
        AudioManager audioManager = (AudioManager) systemService;
        // A delay of 0 or below adjusts at once on the calling thread; a positive delay schedules
        // the same adjustment on the IO executor.
        if (delayTime <= 0) {
            adjustMediaVolume(direction, audioManager);
        } else {
            AppExecutors.getInstance().executeDelayedIo(() ->
                    adjustMediaVolume(direction, audioManager), delayTime);
        }
    }

    /**
     * 停止当前媒体播放
     *
     * @param context 上下文
     * @return 成功标志, 无活动播放返回false
     */
    public static boolean stopMediaPlay(Context context) {
        if (context == null) {
            LogUtils.logWarn(TAG, "stopMediaPlay failed, context is null!");
            return false;
        }
        Object systemService = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (!(systemService instanceof MediaSessionManager)) {
            LogUtils.logWarn(TAG, "get MediaSessionManager failed");
            return false;
        }
        MediaSessionManager sessionManager = (MediaSessionManager) systemService;
        // 获取所有活动的媒体控制器
        List<MediaController> controllers = sessionManager.getActiveSessions(
            new ComponentName(context, NotificationListenerService.class));
        if (controllers.isEmpty()) {
            LogUtils.logWarn(TAG, "controllers are empty");
            return false;
        }
        Optional<MediaController> mediaControllerOpt =
            controllers.stream().filter(MediaCommonUtil::isPlaying).findFirst();
        if (!mediaControllerOpt.isPresent()) {
            LogUtils.logInfo(TAG, "no media app is playing");
            return false;
        }
        LogUtils.logInfo(TAG, "stop media play");
        MediaController mediaController = mediaControllerOpt.get();
        // The pause key is sent as a down event followed by an up event, like a button press.
        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
        PlaybackState state = mediaController.getPlaybackState();
        if (state != null) {
            int playState = state.getState();
            LogUtils.logInfo(TAG, "destroy, packageName: " + mediaController.getPackageName() + ", playState: " + playState);
            // If the session still reports playing after the key events, pause is also requested
            // through transport controls. True is returned once a playing session was found,
            // whatever state it ends in.
            if (playState == PlaybackState.STATE_PLAYING) {
                mediaController.getTransportControls().pause();
            }
        }
        return true;
    }

    /**
     * 将整段歌词分割成一条条的歌词
     *
     * @param wholeLyrics 整段歌词
     * @return 歌词列表
     */
    public static List<LrcLyrics> parseLrcLyrics(String wholeLyrics) {
        if (TextUtils.isEmpty(wholeLyrics)) {
            LogUtils.logWarn(TAG, "parseLrcLyricsStr, wholeLyrics is empty");
            return new ArrayList<>();
        }
        List<LrcLyrics> lrcLyricsList = new ArrayList<>();
        Matcher verbMatcher = LRC_LINE_PATTERN.matcher(wholeLyrics);
        while (verbMatcher.find()) {
            // Group 1 always holds digits here; group 2 may be empty or start with newlines, and
            // it is stored as matched.
            String timeTag = verbMatcher.group(1);
            String lyrics = verbMatcher.group(2);
            LrcLyrics lrcLyrics = new LrcLyrics();
            if (!TextUtils.isEmpty(timeTag)) {
                lrcLyrics.setTimeTag(timeTag);
            }
            lrcLyrics.setLyrics(lyrics);
            lrcLyricsList.add(lrcLyrics);
        }
        return lrcLyricsList;
    }
}
