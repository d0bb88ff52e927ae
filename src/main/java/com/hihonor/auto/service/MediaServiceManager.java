/*
 * Process-wide singleton that owns at most one connector and one voice-search handler per playback
 * package, plus listener lists shared with other code. startMediaService picks a connector type
 * from the package's protocol, moves pending callbacks off any previous connector, stores the new
 * one and starts its connection; connectors drop themselves through releaseMediaServiceClient when
 * their service disconnects. init must supply a context before startMediaService does anything,
 * and it resets existing connectors when the previous entry point was drive_mode and a different
 * one starts. destroy and reset both tear down connectors and search handlers, and skipDestroy,
 * set by reset, lets the next drive_mode destroy be skipped once.
 */
package com.hihonor.auto.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.IMediaDataListener;
import com.hihonor.auto.MediaDataClientManager;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;
import com.hihonor.auto.voicesearch.callback.MediaSearchListener;
import com.hihonor.auto.voicesearch.impl.BaseMediaSearch;
import com.hihonor.auto.voicesearch.impl.MediaSearchIntf;
import com.velvidex.QqMusicApiProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media4.MediaControllerManager;

/**
 * 连接媒体服务
 */
public class MediaServiceManager {
    private static final String TAG = "MediaServiceMgr: ";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile MediaServiceManager instance;

    /**
     * 媒体服务类名,<packageName, serviceName>
     */
    public static final Map<String, String> serviceClassNames = new HashMap<>();

    /**
     * 媒体服务类名,<packageName, serviceName>
     */
    public static final Map<String, String> legacyServiceClassNames = new HashMap<>();

    static {
        // 网易云
        serviceClassNames.put("com.netease.cloudmusic", "com.netease.cloudmusic.module.hicar.HiCarHonorMediaOperateMgr");
        // 网易云定制版
        serviceClassNames.put("com.hihonor.cloudmusic", "com.netease.cloudmusic.module.hicar.HiCarHonorMediaOperateMgr");
        // 咪咕
        serviceClassNames.put("cmccwm.mobilemusic", "com.migu.music.car.CarMusicService");
        // 喜马拉雅
        serviceClassNames.put("com.ximalaya.ting.android", "com.ximalaya.ting.android.host.car.honor.HonorService");

        // 百度网盘
        legacyServiceClassNames.put("com.baidu.netdisk", "com.baidu.netdisk.service.NetdiskMediaBrowserService");
        // 凤凰FM
        legacyServiceClassNames.put("com.ifeng.fhdt",
                "com.ifeng.fhdt.service.AudioPlayService");
        // 酷狗
        legacyServiceClassNames.put("com.zaltatro.android", "com.zaltatro.framework.player.KGMediaPlaybackService");
    }

    // 初始化入口
    public String startFrom;

    // 语音搜索播放接口map，k: service-pkg, v: 对应的搜索播放实现
    public ConcurrentHashMap<String, MediaSearchIntf> searchIntfs = new ConcurrentHashMap<>();

    // 连接器map，k: service-pkg, v: 对应的播放服务客户端
    public ConcurrentHashMap<String, AbstractMediaServiceConnector> connectors = new ConcurrentHashMap<>();

    // 播放状态监听器
    public List<IMediaDataListener> imDataListeners = new CopyOnWriteArrayList<>();

    /**
     * Second listener list; destroy clears it but reset keeps it.
     */
    public List<QqMusicApiProxy.QqMusicListener> qqMusicListeners = new CopyOnWriteArrayList<>();

    /**
     * Set by init; startMediaService returns early while it is null, and each new connector
     * receives it.
     */
    public Context context;

    /**
     * Set true by reset and cleared by the next destroy call, whether that call is skipped or runs
     * to the end.
     */
    public boolean skipDestroy = false;

    /**
     * get instance
     *
     * @return MediaServiceManager
     */
    public static MediaServiceManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MediaServiceManager.class) {
                if (instance == null) {
                    instance = new MediaServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加媒体数据监听器
     *
     * @param listener listener
     */
    public void addMediaDataListener(IMediaDataListener listener) {
        if (listener == null) {
            LogUtil.logWarn(TAG, "addCallback, listener is null");
            return;
        }
        LogUtil.logInfo(TAG, "addCallback, listener: " + listener);
        // No duplicate check: adding the same listener twice keeps two entries.
        imDataListeners.add(listener);
    }

    public void addQqMusicDataListener(QqMusicApiProxy.QqMusicListener listener) {
        if (listener == null) {
            LogUtil.logWarn(TAG, "addQqMusicDataListener, listener is null");
            return;
        }

        LogUtil.logInfo(TAG, "addQqMusicDataListener, listener: " + listener);
        qqMusicListeners.add(listener);
    }

    /**
     * 释放资源
     * drive_mode 调用且已有新连接启动时跳过销毁
     *
     * @param callFrom callFrom
     */
    public void destroy(String callFrom) {
        // Example: init from drive_mode, then init from another entry calls reset and sets
        // skipDestroy; when drive_mode later calls destroy("drive_mode") it returns here, keeping
        // the new entry's connectors, and clears the flag so the following destroy runs.
        if (TextUtils.equals(callFrom, "drive_mode") && skipDestroy) {
            LogUtil.logInfo(TAG, "no need destroy, another connection has started: " + startFrom);
            skipDestroy = false;
            return;
        }

        LogUtil.logInfo(TAG, "destroy from: " + callFrom);

        // 释放所有控制器
        connectors.forEach((packageName, connector) -> connector.destroy());
        searchIntfs.forEach((packageName, searchIntf) -> searchIntf.destroy());
        connectors.clear();
        searchIntfs.clear();

        // 移除所有监听器
        imDataListeners.clear();
        qqMusicListeners.clear();

        // 清空 MediaControllerManager 缓存
        MediaControllerManager.getInstance().destroy(callFrom);

        // release client
        MediaDataClientManager.releaseInstance();

        // Cleared on a full destroy too, so a skip armed by an earlier reset does not linger.
        skipDestroy = false;
    }

    /**
     * get context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取媒体数据监听器
     *
     * @return List<IMediaDataListener>
     */
    public List<IMediaDataListener> getMediaDataListeners() {
        // Returns the live list rather than a copy, so changes by callers affect the manager.
        return imDataListeners;
    }

    /**
     * 获取播放器客户端
     *
     * @param packageName packageName
     * @return Optional<AbstractMediaServiceConnector>
     */
    public Optional<AbstractMediaServiceConnector> getMediaServiceClient(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "getMediaServiceClient, package name is null");
            return Optional.empty();
        }
        // Empty when no connector was started for the package or it was removed after its service
        // disconnected.
        return Optional.ofNullable(connectors.get(packageName));
    }

    public List<QqMusicApiProxy.QqMusicListener> getQqMusicListeners() {
        return qqMusicListeners;
    }

    /**
     * 初始化
     *
     * @param context context
     * @param startFrom startFrom
     */
    public void init(Context context, String startFrom) {
        // A null context or empty entry name leaves all state unchanged.
        if (context == null || TextUtils.isEmpty(startFrom)) {
            LogUtil.logWarn(TAG, "init, param is null");
            return;
        }

        // Compares against the previous entry point before startFrom is overwritten below.
        boolean needReset = needResetBeforeInit(this.startFrom, startFrom);
        if (needReset) {
            LogUtil.logInfo(TAG, "need reset data before init");
            reset();
        }

        this.startFrom = startFrom;
        LogUtil.logInfo(TAG, "start from: " + this.startFrom);

        this.context = context;

        MediaControllerManager.getInstance().init(context, startFrom);

        MediaDataClientManager.getInstance().startMediaClients();
    }

    public final boolean needResetBeforeInit(String oldStart, String newStart) {
        // The first init never resets. Example: old drive_mode and new drive_mode gives false; old
        // drive_mode and new other gives true; an old non-drive_mode entry always gives false.
        if (TextUtils.isEmpty(oldStart)) {
            return false;
        }

        return TextUtils.equals(oldStart, "drive_mode")
                && !TextUtils.equals(oldStart, newStart);
    }

    /**
     * play media from search
     *
     * @param packageName packageName
     * @param extras      extras
     * @param listener    listener
     */
    public void playMediaFromSearch(String packageName, Bundle extras, MediaSearchListener listener) {
        MediaSearchIntf playFromSearchIntf = null;

        // ConcurrentHashMap rejects null keys, so a null packageName throws here. Handlers are
        // built on first use from the package's search index and cached per package.
        playFromSearchIntf = searchIntfs.get(packageName);
        if (playFromSearchIntf == null) {
            int protocolType = MediaSupportAppManager.getInstance().getSearchIndex(packageName);
            LogUtil.logInfo(TAG, "protocol type = " + protocolType);
            playFromSearchIntf = BaseMediaSearch.create(protocolType, packageName);
            if (playFromSearchIntf == null) {
                LogUtil.logWarn(TAG, "unsupported protocol type");
                // An unsupported type returns before the listener is passed anywhere, so it is
                // never called.
                return;
            }
            searchIntfs.put(packageName, playFromSearchIntf);
        }

        playFromSearchIntf.playFromSearch(extras, listener);
    }

    public void searchMediaByData(String packageName, MediaSearchData data, MediaSearchListener listener) {
        Bundle extras = new Bundle();
        // The search data is serialized to JSON under the voicedata extra and takes the same
        // cached-handler path.
        extras.putString("voicedata", GsonUtil.toJson(data));

        playMediaFromSearch(packageName, extras, listener);
    }

    /**
     * 释放第三方客户端
     *
     * @param packageName packageName
     */
    public void releaseMediaServiceClient(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "releaseMediaServiceClient, package name is null");
            return;
        }

        // Only removes the map entry; the connector's destroy is not called here.
        connectors.remove(packageName);
    }

    /**
     * 移除媒体数据监听器
     *
     * @param listener listener
     */
    public void removeMediaDataListener(IMediaDataListener listener) {
        if (listener == null) {
            LogUtil.logWarn(TAG, "removeCallback, listener is null");
            return;
        }

        // If the listener was added twice, only its first entry is removed.
        imDataListeners.remove(listener);
    }

    public void removeQqMusicDataListener(QqMusicApiProxy.QqMusicListener listener) {
        if (listener == null) {
            LogUtil.logWarn(TAG, "removeQqMusicDataListener, listener is null");
            return;
        }

        qqMusicListeners.remove(listener);
    }

    /**
     * 连接第三方媒体服务
     *
     * @param packageName package name
     * @param callback    callback
     */
    public void startMediaService(String packageName, ConnectionCallback callback) {
        // Without a prior init there is no context, and the callback is never called.
        if (context == null || TextUtils.isEmpty(packageName) || callback == null) {
            LogUtil.logWarn(TAG, "startMediaService, param is null");
            return;
        }

        AbstractMediaServiceConnector serviceClient = connectors.get(packageName);
        // Already connected: the callback hears success at once and is also kept for later events,
        // unless it is already registered.
        if (serviceClient != null && serviceClient.isConnected()) {
            LogUtil.logInfo(TAG, "startMediaService, service already connected");
            callback.onConnected(packageName, 0);
            serviceClient.addConnectionCallback(callback);
            return;
        }

        LogUtil.logInfo(TAG, "startMediaService, pkg: " + packageName + " callback: " + callback);

        AbstractMediaServiceConnector newConnector = serviceClient;

        // qq音乐已有连接器时不重复创建，复用已有连接器
        if (serviceClient != null && TextUtils.equals(packageName, "com.tencent.qqmusic")) {
            LogUtil.logWarn(TAG, "qq music no need to repeated creation");

        } else {
            // HCC and UCAR share one connector type; any other protocol leaves newConnector null.
            switch (MediaSupportAppManager.getInstance().getProtocolOf(packageName)) {
                case HCC:
                case UCAR:
                    newConnector = new MediaBrowserConnector(context);
                    break;

                case ICC:
                    newConnector = new IccServiceConnector(context);
                    break;

                case QQ_MUSIC:
                    newConnector = new QqMusicServiceConnector(context);
                    break;

                default:
                    newConnector = null;
                    break;
            }
        }
        // Unknown protocol: nothing is stored or started, and the callback is never called.
        if (newConnector == null) {
            LogUtil.logWarn(TAG, "startMediaService, serviceClient is null");
            return;
        }
        // The old connector's waiting callbacks move to the new one before it is destroyed.
        if (serviceClient != null && serviceClient != newConnector) {
            serviceClient.mCallbacks.forEach(newConnector::addConnectionCallback);
            serviceClient.destroy();
        }

        newConnector.addConnectionCallback(callback);
        // Replaces any connector already stored for this package; the old one was destroyed above.
        connectors.put(packageName, newConnector);

        // 拉起连接
        newConnector.connectMediaService(packageName);
    }

    /**
     * Tears down connectors and search handlers but keeps listeners, context and the data client,
     * and arms skipDestroy so that the next drive_mode destroy is skipped once; init calls it when
     * the entry point changes away from drive_mode.
     */
    public final void reset() {
        LogUtil.logInfo(TAG, "reset");
        skipDestroy = true;
        connectors.forEach((packageName, connector) -> connector.destroy());
        searchIntfs.forEach((packageName, searchIntf) -> searchIntf.destroy());
        connectors.clear();
        searchIntfs.clear();
        MediaControllerManager.getInstance().reset();
    }

    /**
     * 服务连接状态回调接口，将服务连接的各种状态暴露给调用者
     */
    public interface ConnectionCallback {
        /**
         * 已连接
         *
         * @param packageName 第三方播放包名
         * @param flag        0：连接成功
         */
        void onConnected(String packageName, int flag);

        /**
         * 连接失败
         *
         * @param packageName 第三方播放包名
         * @param errorCode   错误码
         * @param errorMsg    错误信息
         */
        void onConnectedFailed(String packageName, int errorCode, String errorMsg);
    }
}
