/*
 * Wraps one media app, named by packageName, behind IMediaClient by forwarding each call to an
 * IMediaServlet that initMediaClient receives through a callback. Until that servlet is set, calls
 * that need it log a warning and either do nothing or return an empty default, such as
 * Optional.empty(), a new bean, an empty string, zero or false. After a successful init, the
 * client registers its own mediaChangeListener with the servlet. That listener routes each media
 * event to the change listener whose tag matches the dialog tag of the top MediaActivity, kept in
 * a lazily created concurrent map.
 */
package media.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.bean.MediaAppItem;
import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClientChangeListener;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClientInitListener;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaChangeListener;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaCommonServlet;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaServlet;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaSessionInitListener;
import com.hihonor.auto.thirdapps.media.core.servlet.MediaCommonServletImpl;
import com.hihonor.auto.thirdapps.media.ui.MediaActivity;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.LogUtils;

import app.media.MediaActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 音频客户端实现类
 *
 */
public class MediaClientImpl implements IMediaClient {
    private static final String TAG = "MediaClientImpl: ";

    /**
     * The app package this client serves; it is also the key whose status cache is dropped when
     * the media is destroyed with no matching listener.
     */
    public String packageName;

    /**
     * Set only by a successful initMediaClient and cleared by destroy; null means not connected,
     * and most methods check it before doing anything.
     */
    public IMediaServlet mediaServlet;

    /**
     * Filled from MediaCommonServletImpl.getInstance() on successful init; only blur and
     * getMediaAppInfo use it, and destroy leaves it set.
     */
    public IMediaCommonServlet mediaCommonServlet;

    /**
     * Receives the outcome of initMediaClient; if it is null, init returns without reporting
     * anything.
     */
    public IMediaClientInitListener clientInitListener;

    /**
     * Null until the first registration; keyed by tag, with a null tag stored as the empty string,
     * so a second listener under the same tag replaces the first.
     */
    public ConcurrentHashMap<String, IMediaClientChangeListener> clientChangeListeners;

    /**
     * 构造函数
     *
     * @param packageName        音频app包名
     * @param clientInitListener clientInitListener
     */
    public MediaClientImpl(String packageName, IMediaClientInitListener clientInitListener) {
        this.clientInitListener = clientInitListener;
        this.packageName = packageName;
    }

    @Override
    public Optional<Bitmap> blur(Bitmap bitmap, int radius, int scale) {
        // This guard checks the common servlet, not mediaServlet, so blur keeps working after
        // destroy as long as an init once succeeded.
        if (mediaCommonServlet == null) {
            LogUtils.logWarn(TAG, "blur, mCommonServlet is null");
            return Optional.empty();
        }
        return mediaCommonServlet.blur(bitmap, radius, scale);
    }

    @Override
    public void changePlayMode(CommonMediaConstants.MediaPlayMode mode) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "changePlayMode, mMediaServlet is null");
            return;
        }
        mediaServlet.changePlayMode(mode);
    }

    @Override
    public void checkPayment(Bundle bundle) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "checkPayment, mMediaServlet is null");
            return;
        }
        mediaServlet.checkPayment(bundle);
    }

    @Override
    public void clickDialog(Bundle bundle) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "clickDialog, mMediaServlet is null");
            return;
        }
        mediaServlet.clickDialog(bundle);
    }

    @Override
    public void clickTab(Bundle bundle) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "clickTab, mMediaServlet is null");
            return;
        }
        mediaServlet.clickTab(bundle);
    }

    @Override
    public void collectMedia(String canEditMediaId) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "collectMedia, mMediaServlet is null");
            return;
        }
        mediaServlet.collectMedia(canEditMediaId);
    }

    @Override
    public void destroy() {
        // Order matters: unRegisterMediaChangeListener returns early once mediaServlet is null, so
        // the servlet-side listener must be removed before the field is cleared.
        unRegisterMediaChangeListener();
        mediaServlet = null;
        unregisterAllClientChangeListener();
    }

    @Override
    public void favoriteMedia(String canEditMediaId) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "favoriteMedia, mMediaServlet is null");
            return;
        }
        mediaServlet.favoriteMedia(canEditMediaId);
    }

    @Override
    public MediaAppItem getMediaAppInfo(String packageName) {
        if (mediaCommonServlet == null) {
            LogUtils.logWarn(TAG, "getMediaAppInfo, mCommonServlet is null");
            // A fresh empty bean rather than null, so this path never hands back null; the same
            // pattern holds for the other bean getters below.
            return new MediaAppItem();
        }
        return mediaCommonServlet.getMediaAppInfo(packageName);
    }

    @Override
    public Optional<IMediaClientControl> getMediaControl() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getMediaControl, mMediaServlet is null");
            return Optional.empty();
        }
        return mediaServlet.getMediaControl();
    }

    @Override
    public Optional<Bitmap> getMediaCover() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getMediaCover, mMediaServlet is null");
            return Optional.empty();
        }
        return mediaServlet.getMediaCover();
    }

    @Override
    public SelneTixUiData getSelneTixUiData() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getSelneTixUiData, mMediaServlet is null");
            return new SelneTixUiData();
        }
        return mediaServlet.getSelneTixUiData();
    }

    @Override
    public MediaItemData getMediaItemData() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getMediaItemData, mMediaServlet is null");
            return new MediaItemData();
        }
        return mediaServlet.getMediaItemData();
    }

    @Override
    public String getMediaLyrics() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getMediaLyrics, mMediaServlet is null");
            return "";
        }
        return mediaServlet.getMediaLyrics();
    }

    @Override
    public CommonMediaConstants.MediaProtocol getMediaProtocol() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getMediaProtocol, mediaServlet is null");
            // UNKNOWN stands in for the protocol whenever no servlet is connected.
            return CommonMediaConstants.MediaProtocol.UNKNOWN;
        }
        return mediaServlet.getMediaProtocol();
    }

    @Override
    public int getPlayProgress() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getPlayProgress, mMediaServlet is null");
            return 0;
        }
        return mediaServlet.getPlayProgress();
    }

    @Override
    public PlayStateData getPlayStateData() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getPlayStateData, mMediaServlet is null");
            return new PlayStateData();
        }
        return mediaServlet.getPlayStateData();
    }

    @Override
    public List<MediaQueueItem> getPlayingQueue() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "getPlayingQueue, mMediaServlet is null");
            // A new empty list on each call, so a caller that changes it affects nothing shared.
            return new ArrayList<>();
        }
        return mediaServlet.getPlayingQueue();
    }

    /**
     * 初始化MediaClient, 向app传递起client，并挂载回调
     *
     * @param token token
     */
    public void initMediaClient(String token) {
        // Without a listener there is nowhere to report the outcome, so init stops here with only
        // a log line.
        if (clientInitListener == null) {
            LogUtils.logWarn(TAG, "mClientInitListener can't be null");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            // Error code 0 marks a null or empty package name, which is caught before any servlet
            // is requested.
            clientInitListener.onClientInitError(0, "invalid packageName");
            return;
        }
        LogUtils.logInfo(TAG, "initMediaClient start...");
        // The servlet arrives only through this callback; calls made on this client before
        // onMediaSessionInitSuc get the null-servlet defaults.
        IMediaServlet.create(packageName, token, new IMediaSessionInitListener() {
            @Override
            public void onMediaSessionInitError(int errorCode, String message) {
                LogUtils.logInfo(TAG, "onMediaSessionInitError: " + errorCode + ", " + message);
                // The failure goes to the caller first, then it is reported along with the
                // protocol type number from GaldeRaManager and the same error code.
                clientInitListener.onClientInitError(errorCode, message);
                DfxReporter.reportAudioServicesBindError(
                    GaldeRaManager.getInstance().getProtocolTypeNumber(), errorCode);
            }

            @Override
            public void onMediaSessionInitSuc(IMediaServlet mediaServlet) {
                LogUtils.logInfo(TAG, "onMediaSessionInitSuc, mediaServlet: " + mediaServlet);
                // The field is set before the listener is registered, because
                // registerMediaChangeListener returns early while mediaServlet is null. Success is
                // announced only after both steps, so the caller receives a client that already
                // forwards events.
                MediaClientImpl.this.mediaServlet = mediaServlet;
                mediaCommonServlet = MediaCommonServletImpl.getInstance();
                registerMediaChangeListener(mediaChangeListener);
                clientInitListener.onClientInitSuc(MediaClientImpl.this);
            }
        });
    }

    @Override
    public boolean isMediaValid() {
        LogUtils.logInfo(TAG, "isMediaValid");
        return false;
    }

    @Override
    public boolean isVip() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "isVip, mMediaServlet is null");
            return false;
        }
        return mediaServlet.isVip();
    }

    @Override
    public void loadQueue(Bundle bundle) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "loadQueue, mMediaServlet is null");
            return;
        }
        mediaServlet.loadQueue(bundle);
    }

    @Override
    public void pauseMedia() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "pauseMedia, mMediaServlet is null");
            return;
        }
        mediaServlet.pauseMedia();
    }

    @Override
    public void playFromMediaId(String canEditMediaId) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "playFromMediaId, mMediaServlet is null");
            return;
        }
        mediaServlet.playFromMediaId(canEditMediaId);
    }

    @Override
    public void playMedia() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "playMedia, mMediaServlet is null");
            return;
        }
        mediaServlet.playMedia();
    }

    @Override
    public void registerClientChangeListener(
        String tag, IMediaClientChangeListener clientChangeListener) {
        if (clientChangeListener == null) {
            LogUtils.logWarn(TAG, "registerClientChangeListener, listener is null");
            return;
        }
        LogUtils.logInfo(TAG, "registerClientChangeListener: " + clientChangeListeners);
        // The map is created on first use with an initial capacity of 4; a concurrent map lets
        // events be routed while listeners are being added or removed.
        if (clientChangeListeners == null) {
            clientChangeListeners = new ConcurrentHashMap<>(4);
        }
        LogUtils.logInfo(TAG, "registerClientChangeListener, size: " + clientChangeListeners.size());
        // Mapping a null tag to the empty string keeps the map free of null keys, which
        // ConcurrentHashMap rejects.
        clientChangeListeners.put(tag == null ? "" : tag, clientChangeListener);
    }

    @Override
    public void registerMediaChangeListener(IMediaChangeListener mediaChangeListener) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "registerMediaChangeListener, mediaServlet is null");
            return;
        }
        LogUtils.logInfo(TAG, "registerMediaChangeListener");
        mediaServlet.registerMediaChangeListener(mediaChangeListener);
    }

    @Override
    public void seekToPosition(long position) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "seekToPosition, mMediaServlet is null");
            return;
        }
        mediaServlet.seekToPosition(position);
    }

    @Override
    public void skipNext() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "skipNext, mMediaServlet is null");
            return;
        }
        mediaServlet.skipNext();
    }

    @Override
    public void skipPrev() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "skipPrev, mMediaServlet is null");
            return;
        }
        mediaServlet.skipPrev();
    }

    @Override
    public void unRegisterMediaChangeListener() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "unRegisterMediaChangeListener, mediaServlet is null");
            return;
        }
        LogUtils.logInfo(TAG, "unRegisterMediaChangeListener");
        mediaServlet.unRegisterMediaChangeListener();
    }

    @Override
    public void unregisterAllClientChangeListener() {
        // Does nothing if no listener was ever registered, since the map is still null then.
        if (clientChangeListeners != null) {
            clientChangeListeners.clear();
        }
    }

    @Override
    public void unregisterClientChangeListener(String tag) {
        // A listener registered with a null tag is stored under the empty string, so it is removed
        // by passing "" here, not null.
        if (tag == null) {
            LogUtils.logWarn(TAG, "unregisterClientChangeListener, tag is null");
            return;
        }
        if (clientChangeListeners != null) {
            clientChangeListeners.remove(tag);
        }
    }

    /**
     * Registered with the servlet on successful init. Each callback forwards its event only to the
     * listener that findTopActivityCallback picks, and drops it when none matches.
     */
    public IMediaChangeListener mediaChangeListener = new IMediaChangeListener() {
        @Override
        public void onCheckPayment(boolean isCheckSuc, String errMsg) {
            findTopActivityCallback().ifPresent(callback -> callback.onCheckPayment(isCheckSuc, errMsg));
        }

        @Override
        public void onDialog(Bundle bundle) {
            findTopActivityCallback().ifPresent(callback -> callback.onDialog(bundle));
        }

        @Override
        public void onFavoriteChange(String mediaId, boolean state) {
            findTopActivityCallback().ifPresent(callback -> callback.onFavoriteChange(mediaId, state));
        }

        @Override
        public void onLoadQueue(
            String mediaId, List<MediaQueueItem> queue, int type, Bundle extras) {
            findTopActivityCallback().ifPresent(
                callback -> callback.onLoadQueue(mediaId, queue, type, extras));
        }

        @Override
        public void onMediaDataChange(MediaItemData mediaData) {
            findTopActivityCallback().ifPresent(callback -> callback.onMediaDataChange(mediaData));
        }

        @Override
        public void onMediaDestroy() {
            // Unlike the other events, a destroy with no matching listener is not simply dropped;
            // the cached status for this package is removed instead.
            Optional<IMediaClientChangeListener> topCallback = findTopActivityCallback();
            if (topCallback.isPresent()) {
                topCallback.get().onMediaDestroy();
            } else {
                LogUtils.logInfo(TAG, "onMediaDestroy, pkg: " + packageName);
                StatusCacheManager.getInstance().removeStatusCacheModel(packageName);
            }
        }

        @Override
        public void onMediaSongChange(MediaItemData mediaData) {
            findTopActivityCallback().ifPresent(callback -> callback.onMediaSongChange(mediaData));
        }

        @Override
        public void onMediaUiChanged(SelneTixUiData mediaUiData) {
            findTopActivityCallback().ifPresent(callback -> callback.onMediaUiChanged(mediaUiData));
        }

        @Override
        public void onPlayQueueChange(List<MediaQueueItem> playQueue) {
            findTopActivityCallback().ifPresent(callback -> callback.onPlayQueueChange(playQueue));
        }

        @Override
        public void onPlayStateChange(
            PlayStateData playState, CommonMediaConstants.MediaPlayStateChangeType type) {
            findTopActivityCallback().ifPresent(
                callback -> callback.onPlayStateChange(playState, type));
        }

        @Override
        public void onSongProgressChange(int progress) {
            findTopActivityCallback().ifPresent(callback -> callback.onSongProgressChange(progress));
        }

        @Override
        public void onUpdateQueue(String queueTitle) {
            findTopActivityCallback().ifPresent(callback -> callback.onUpdateQueue(queueTitle));
        }
    };

    /**
     * 找到启动头部的MediaActivity，返回其回调，否则返回empty()
     *
     * @return 返回回调
     */
    public final Optional<IMediaClientChangeListener> findTopActivityCallback() {
        // With no registration yet, no listener can match.
        if (clientChangeListeners == null) {
            LogUtils.logWarn(TAG, "getTopActivityCallback, mClientChangeListeners is null");
            return Optional.empty();
        }
        // The top activity comes from MediaActivityManager; if there is none, no screen can
        // receive the event.
        Optional<Activity> activityOptional = MediaActivityManager.getInstance().getTopActivity();
        if (!activityOptional.isPresent()) {
            return Optional.empty();
        }
        if (!(activityOptional.get() instanceof MediaActivity)) {
            LogUtils.logWarn(TAG, "getTopActivityCallback, topActivity is not MediaActivity");
            return Optional.empty();
        }
        // Example: with listeners under "A" and "B" and a top MediaActivity whose dialog tag is
        // "B", the loop matches "B" and returns that listener. A top activity of another type, or
        // a dialog tag of "C", gives empty.
        String topActivityTag = ((MediaActivity) activityOptional.get()).getDialogTag();
        for (String tag : clientChangeListeners.keySet()) {
            if (topActivityTag.equals(tag)) {
                // The listener is read again after the key matches; ofNullable yields empty if
                // another thread removed that tag in between.
                return Optional.ofNullable(clientChangeListeners.get(topActivityTag));
            }
        }
        LogUtils.logWarn(TAG, "getTopActivityCallback, do not find top activity");
        return Optional.empty();
    }

    /**
     * No-argument variant of changePlayMode, with the same null-servlet guard before forwarding.
     */
    @Override
    public void changePlayMode() {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "changePlayMode, mMediaServlet is null");
            return;
        }
        mediaServlet.changePlayMode();
    }

    @Override
    public void playFromMediaId(String canEditMediaId, Bundle extras) {
        if (mediaServlet == null) {
            LogUtils.logWarn(TAG, "playFromMediaId, mMediaServlet is null");
            return;
        }
        // Same as the single-argument playFromMediaId, but also passes the extras bundle on to the
        // servlet.
        mediaServlet.playFromMediaId(canEditMediaId, extras);
    }
}
