/*
 * Connects to a third-party media app through its MediaBrowser service and turns the app's browse
 * tree into navigation data and playback queues. doInit either goes straight to resource setup
 * when a media controller already exists, or asks MediaServiceManager to start the app's service.
 * On connection, checkServiceBaseParams captures the MediaBrowser and then onServiceConnected
 * runs; every failure is reported through mMediaSessionInitListener. subscribeMedia subscribes to
 * a parent id and routes the loaded children, always on the main thread, into onLoadQueue. The
 * root's children build the navigation UI and trigger resource initialization, while any other
 * parent's children become MediaQueueItems for the overridable doLoadQueue.
 */
package com.hihonor.auto.thirdapps.media.core.servlet;

import static com.hihonor.auto.constant.CommonMediaConstants.ServiceInitErrorState.ERROR_MEDIA_SERVICE_SUSPENDED;
import static com.hihonor.auto.constant.CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_BROWSER;
import static com.hihonor.auto.constant.CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_SERVICE_CLIENT;
import static com.hihonor.auto.constant.CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaBrowserConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import app.ui.common.CommonUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 基于iccoa协议的第三方app媒体类
 *
 */
public abstract class AbstractICCOAMediaServletImpl extends AbstractMediaServlet {
    private static final String TAG = "CarMediaServlet_ICCOA: ";

    /**
     * Browser for the connected app, assigned only by checkServiceBaseParams after a successful
     * connect. It stays null until then, and subscribeMedia refuses to subscribe while it is null
     * or disconnected.
     */
    MediaBrowser mMediaBrowser;

    /**
     * Stores the package name in the superclass field that all service lookups and logs use, and
     * keeps the listener that receives init errors.
     */
    public AbstractICCOAMediaServletImpl(@NonNull String packageName, @NonNull IMediaSessionInitListener initListener) {
        super.mPackageName = packageName;
        mMediaSessionInitListener = initListener;
    }

    @Override
    public void doInit() {
        LogUtil.logInfo(TAG, "doInit start...");
        if (isMediaActive()) { // 如果mediaControl已经存在，说明MediaSession已经创建
            LogUtil.logInfo(TAG, "mediaControl is existed, init resources! packageName:" + mPackageName);
            initMediaResources();
        } else {
            // Service start is asynchronous, so all further setup happens in this callback once
            // the manager reports success or failure.
            MediaServiceManager.getInstance().startMediaService(mPackageName,
                    new MediaServiceManager.ConnectionCallback() {
                        @Override
                        public void onConnected(String packageName, int protocol) {
                            LogUtil.logInfo(TAG, "onConnected");
                            // If the connector or browser is missing, checkServiceBaseParams has
                            // already reported the error, so onServiceConnected is skipped.
                            if (!checkServiceBaseParams()) {
                                return;
                            }
                            onServiceConnected();
                        }

                        @Override
                        public void onConnectedFailed(String packageName, int protocolType, String msg) {
                            LogUtil.logInfo(TAG, "onConnectedFailed, " + "code: " + protocolType + " msg: " + msg);
                            // The second parameter carries an error code here. A suspended service
                            // tears the session down, but only when a media change listener is
                            // registered.
                            if (protocolType == ERROR_MEDIA_SERVICE_SUSPENDED.getErrorCode()) {
                                if (mMediaChangeListener != null) {
                                    onSessionDestroy();
                                }
                            } else if (protocolType == 100) {
                                mMediaSessionInitListener.onMediaSessionInitError(
                                        ERROR_WITH_NO_PERMISSION.getErrorCode(),
                                        ERROR_WITH_NO_PERMISSION.getErrorMsg());
                            } else {
                                if (mMediaSessionInitListener != null) {
                                    mMediaSessionInitListener.onMediaSessionInitError(protocolType, msg);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Empty hook; subclasses may override it to set up their own resources.
     */
    @Override
    public void doInitMediaResources() {
    }

    /**
     * check service base params is null or not.
     *
     * @return true -> is not null
     */
    private boolean checkServiceBaseParams() {
        // Only a MediaBrowserConnector is accepted. An empty Optional or any other connector type
        // reports ERROR_NULL_MEDIA_SERVICE_CLIENT, and a connector without a browser reports
        // ERROR_NULL_MEDIA_BROWSER.
        Optional<AbstractMediaServiceConnector> mediaServiceConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(mPackageName);
        if (mediaServiceConnector.isPresent() && mediaServiceConnector.get() instanceof MediaBrowserConnector) {
            MediaBrowserConnector mediaBrowserClient = (MediaBrowserConnector) mediaServiceConnector.get();
            if (mediaBrowserClient.getBrowser() == null) {
                mMediaSessionInitListener.onMediaSessionInitError(ERROR_NULL_MEDIA_BROWSER.getErrorCode(),
                        ERROR_NULL_MEDIA_BROWSER.getErrorMsg());
                return false;
            }
            mMediaBrowser = mediaBrowserClient.getBrowser();
            LogUtil.logInfo(TAG, "checkServiceBaseParams, mediaBrowserClient: " + mediaBrowserClient
                    + " mMediaBrowser: " + mMediaBrowser);
        } else {
            LogUtil.logWarn(TAG, "onConnected but service client is null");
            if (mMediaSessionInitListener != null) {
                mMediaSessionInitListener.onMediaSessionInitError(ERROR_NULL_MEDIA_SERVICE_CLIENT.getErrorCode(),
                        ERROR_NULL_MEDIA_SERVICE_CLIENT.getErrorMsg());
            }
            return false;
        }
        return true;
    }

    /**
     * 加载Queue
     *
     * @param parentId ParentId, 媒体列表的Id
     * @param result   MediaQueueItem列表
     * @param options  Bundle参数
     */
    public void doLoadQueue(String parentId, List<MediaQueueItem> result, Bundle options) {
    }

    /**
     * 执行加载Queue方法，把MediaBrowser.MediaItem转换为MediaQueueItem
     * 首次通过SubscriptCallback获取Media的根目录，需要通过getRoot获取Id，然后再通过Parent获取自己
     * MediaItem，由于是异步，MediaItem可能为空，此时不需要初始化，等待回调
     *
     * @param parentId parentId
     * @param result   MediaItem集合
     * @param options  Bundle参数
     */
    private void onLoadQueue(String parentId, List<MediaBrowser.MediaItem> result, Bundle options) {
        // Children of the root id are never queued; they only feed navigation. For example, with
        // root "root", an empty list waits for a later callback, while a non-empty one builds
        // menus and then starts resource init. Loading "album1" with three items instead yields
        // three MediaQueueItems for doLoadQueue.
        if (TextUtils.equals(mMediaBrowser.getRoot(), parentId)) {
            if (CommonUtils.isListEmpty(result)) {
                LogUtil.logInfo(TAG, "load root media after service connect, data is sync, wait...");
            } else {
                initMediaUiData(result, options); // 初始化UI，类似Menu等

                // Runs only after navigation data has been pushed into mMediaUiData, and only when
                // the root returned at least one item.
                initMediaResources(); // 触发初始化媒体资源
            }
            return;
        }

        // Each MediaItem is wrapped together with the current media protocol, and list order is
        // preserved.
        List<MediaQueueItem> queueItemList = result.stream().map(menuItem -> new MediaQueueItem(menuItem,
                getMediaProtocol())).collect(Collectors.toList());
        doLoadQueue(parentId, queueItemList, options);
    }

    private void initMediaUiData(List<MediaBrowser.MediaItem> result, Bundle options) {
        if (CommonUtils.isListEmpty(result)) {
            LogUtil.logWarn(TAG, "initMediaData, naviInfoList is null");
            return;
        }

        // One MediaNavigationInfo is built per root child, and the options bundle from the
        // subscription is passed along with the list.
        List<MediaNavigationInfo> naviList = result.stream().map(item -> new MediaNavigationInfo(item,
                getMediaProtocol())).collect(Collectors.toList());
        mMediaUiData.updateUiDataWithNavigation(naviList, options);
    }

    /**
     * 检查当前是否是主线程
     *
     * @return true：是主线程，false：非主线程
     */
    private boolean isMainLooper() {
        Looper looper = Looper.myLooper();
        // Threads without a looper get null from myLooper, which never equals the main looper, so
        // they count as background threads.
        return looper == Looper.getMainLooper();
    }

    public void subscribeMedia(String parentId, Bundle options) {
        LogUtil.logInfo(TAG, "subscribeMedia, mediaId: " + parentId + " extras: " + options);
        // Without a connected browser, nothing is subscribed and no callback will ever fire for
        // this parent id.
        if (mMediaBrowser == null || !mMediaBrowser.isConnected()) {
            LogUtil.logWarn(TAG, "subscribeMedia, mediaBrowser is null or not connected, packageName: " + mPackageName);
            return;
        }
        mMediaBrowser.subscribe(parentId, options, new MediaBrowser.SubscriptionCallback() {
            // 执行切换到主线程的callback，保证在消息队列的末尾执行。
            private void dispatchLoadQueue(String parentId, List<MediaBrowser.MediaItem> result, Bundle options) {
                onLoadQueue(parentId, result, options);
            }

            // subscribe is called with options, so MediaBrowser delivers children through the
            // three-argument overload; this one only logs.
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowser.MediaItem> result) {
                LogUtil.logInfo(TAG, "onChildrenLoaded, parentId: " + parentId + " children: " + result);
            }

            @Override
            public void onError(@NonNull String parentId) {
                LogUtil.logError(TAG, "onError, parentId: " + parentId);
                // Subscription errors are only reported as statistics with a generic error code.
                // The init listener is not told, so no queue or navigation is produced for this
                // parent.
                int protocolType = GaldeRaManager.getInstance().getProtocolTypeNumber();
                DfxReporter.reportAudioServicesDataError(protocolType,
                        CommonMediaConstants.ErrorCode.OTHER_WRONG_SITUATION.getErrorCode());
            }

            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowser.MediaItem> result,
                                         @NonNull Bundle options) {
                LogUtil.logInfo(TAG, "onChildrenLoaded, parentId: " + parentId + " children: " +
                        result + " options: " + options);
                // 回调可能不在主线程，需要判断当前是否是主线程
                if (AbstractICCOAMediaServletImpl.this.isMainLooper()) {
                    onLoadQueue(parentId, result, options);
                } else { // 如果是子线程，切换到主线程
                    // Posting puts the load at the end of the main message queue, behind work
                    // already pending there.
                    AppExecutors.getInstance().getMainHandler().post(
                            () -> dispatchLoadQueue(parentId, result, options));
                }
            }

            @Override
            public void onError(@NonNull String parentId, @NonNull Bundle options) {
                LogUtil.logError(TAG, "onError, parentId: " + parentId + " options: " + options);
                int protocolType = GaldeRaManager.getInstance().getProtocolTypeNumber();
                DfxReporter.reportAudioServicesDataError(protocolType,
                        CommonMediaConstants.ErrorCode.OTHER_WRONG_SITUATION.getErrorCode());
            }
        });
    }
}
