/*
 * Wraps a connected IQQMusicApi binder so the rest of the app can browse folders and songs,
 * control playback, query lyrics and favorites, and receive player events through the
 * QqMusicListener instances that MediaServiceManager holds. Blocking calls go through
 * executeMethod and return result bundles directly. Asynchronous calls go through
 * executeMethodAsync with an ExecCallback; the callback carries the request's folder, page and
 * song context, resends codes 11 and 109, and then routes the result by method name to a process*
 * method. Connection setup runs on a private HandlerThread: onQqMusicServiceConnected posts a "hi"
 * call, and its converted code leads to connected handling, timed retries, or caller-identity
 * verification, which is answered by a local broadcast. The instance must be released with
 * destroy, which stops the thread and unregisters the receiver and the event listeners.
 */
package com.velvidex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voicesearch.callback.MediaSearchListener;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import obderex.StringPair;

import app.qqmusic.QqConvertUtil;
import app.qqmusic.ObdeRexUtil;
import app.qqmusic.QqMusicOpenIdHelper;

/**
 * Proxy for QQMusic api.<br>
 * Provides all functions and the core logic of QQMusic.
 * <p>
 * In overview, the operation process is as follows:
 * <ol>
 * <li>After QQMusic service is connected, call the "hi" method to query the service state.</li>
 * <li>If the caller identity must be verified, register the broadcast receiver for the verification
 * result and call {@link CommonCmd#verifyCallerIdentity}.</li>
 * <li>After a successful verification, request auth and register the event listeners.</li>
 * </ol>
 */
public class QqMusicApiProxy {
    private static final String TAG = "QqMusicApiProxy: ";

    /**
     * Event types registered with the remote API when the connection completes and after a
     * successful verification, and unregistered in destroy. The three MUSIC_BLOCKED types are
     * registered, but onEvent takes no action on them.
     */
    public final List<String> mEventNames = Arrays.asList("API_EVENT_PLAY_SONG_CHANGED",
            "API_EVENT_PLAY_STATE_CHANGED", "API_EVENT_SONG_FAVORITE_STATE_CHANGED",
            "API_EVENT_PLAY_LIST_CHANGED", "API_EVENT_LOGIN_STATE_CHANGED",
            "API_EVENT_MUSIC_BLOCKED_NO_WIFI", "API_EVENT_MUSIC_BLOCKED_TIMER",
            "API_EVENT_MUSIC_BLOCKED_WIFI_ONLY", "API_EVENT_PLAY_MODE_CHANGED",
            "API_EVENT_SONG_PLAY_ERROR");

    /**
     * Result codes that logExecuteResult treats as needing a dialog. For any of these it calls
     * onDialog on every registered QqMusicListener instead of logging a plain failure.
     */
    public final List<Integer> mDialogCodeList = Arrays.asList(1031, 1032, 1033, 107);

    /**
     * Handler on mHandlerThread's looper; connection attempts, ExecCallback retries and
     * verification results run here in posting order. destroy sets it to null, and the posting
     * code checks for null first, so work arriving after destroy is dropped.
     */
    public Handler mHandler;

    /**
     * Worker thread started in the constructor and quit in destroy; nothing else creates it again.
     */
    public HandlerThread mHandlerThread;

    /**
     * Used for broadcasts, encryption helpers and starting the music process; verifyCallerIdentity
     * and requestAuth do nothing when it is null.
     */
    public Context mContext;

    /**
     * Binder to the remote API. destroy sets it to null, after which executeMethod returns an
     * empty Bundle and executeMethodAsync returns false without calling back.
     */
    public IQQMusicApi mQqMusicApi;

    /**
     * Receivers of connection outcomes. A CopyOnWriteArrayList lets the notification loops iterate
     * over a snapshot while setConnectionCallbacks or destroy changes the contents from another
     * thread.
     */
    public CopyOnWriteArrayList<MediaServiceManager.ConnectionCallback> connectionCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Set by processAuthResult when auth returns code 5. processVerifyResult reads it once,
     * resends requestAuth with it on success, and clears it whatever the outcome.
     */
    public ExecCallback mPendingCallback; // pending exec callback

    /**
     * Listener for the result of the most recent executeVoiceMethod call. Each call overwrites it,
     * so a later voice request takes over delivery for an earlier one that is still in flight.
     */
    public MediaSearchListener mMediaSearchListener = null;

    /**
     * The clients registered in {@link MediaServiceManager} receive the callbacks of {@link QqMusicListener}.
     * Any data change will notify the callback of {@link QqMusicListener}
     */
    public interface QqMusicListener {
        /**
         * callback when rootFolder is fetch
         *
         * @param folderList root folder list
         */
        default void onRootFolderListData(List<Data.FolderInfo> folderList) {

        }

        /**
         * callback when songList is fetched
         *
         * @param songList the fetched songs
         * @param bundle   page, parent id and hasMore of the request
         */
        default void onSongListData(List<Data.Song> songList, Bundle bundle) {

        }

        /**
         * callback when non-root folderList is fetched
         *
         * @param folderList the fetched folders
         * @param bundle     page, parent id and hasMore of the request
         */
        default void onFolderListData(List<Data.FolderInfo> folderList, Bundle bundle) {

        }

        /**
         * callback when lyrics is request
         *
         * @param songId the current played song's id
         * @param lyrics the whole lyrics for current song
         */
        default void onLyricsData(String songId, String lyrics) {

        }

        /**
         * callback qqMusic show login or media permission dialog
         *
         * @param errorCode the error code returned by qqMusic
         * @param errorMsg  the error message returned by qqMusic
         */
        default void onDialog(int errorCode, String errorMsg) {

        }

        /**
         * callback the request of favorite state of specific song
         *
         * @param songId      the current song's id
         * @param isFavorite  the favorite state of current song
         */
        default void onFavoriteStateChanged(String songId, boolean isFavorite) {

        }

        /**
         * callback the event of playList changed
         */
        default void onPlayListChanged() {

        }

        /**
         * callback the event the playMode change
         * @param mode  the state of current playMode
         */
        default void onPlayModeChanged(int mode) {

        }

        /**
         * callback the event of the current played song change
         * @param song the current played song
         */
        default void onPlaySongChanged(Data.Song song) {

        }

        /**
         * callback the request when login state changed
         *
         * @param isLogin is user login
         */
        default void onLoginStateChanged(boolean isLogin) {

        }

        /**
         * Receives the PlaybackState built by handlePlayStateChanged, whose position is
         * PLAYBACK_POSITION_UNKNOWN and whose speed is 1.0.
         */
        default void onPlayStateChanged(PlaybackState playbackState) {

        }

        /**
         * Called from destroy after the worker handler is stopped and the connection callbacks are
         * cleared.
         */
        default void onQqServiceDestroy() {

        }

    }

    /**
     * Binder callback for one asynchronous call that also holds the request's context. The result
     * handlers use these fields to build parent ids, to attribute lyrics or favorite states to a
     * song, and to choose between root and child folder handling. The proxy is held through a
     * WeakReference, so a pending remote call does not keep a discarded proxy reachable; results
     * that arrive after it is collected are dropped.
     */
    public static class ExecCallback extends IQQMusicApiCallback.Stub {
        public String methodName;
        public Bundle params;
        public String songId;
        /**
         * -1 marks a request that is not a folder browse. 0 routes a folder result to
         * processRootFolder. 1 makes processFolderList add the default folders and lets onReturn
         * count code 7 as success.
         */
        public int folderType = -1;
        public String folderId;
        public int pageNumber;
        /**
         * Number of retries already made; onReturn stops resending once it reaches
         * MAX_RETRY_COUNT.
         */
        public int retryCount = 0;
        /**
         * Title of the requested folder, used in the parentId built for list results; empty unless
         * queryFolderOrSongList sets it.
         */
        public String mainTitle = "";

        /**
         * Weak, so a callback the remote side keeps does not keep the proxy alive after destroy.
         */
        public final WeakReference<QqMusicApiProxy> proxyRef;

        /**
         * params is the bundle sent on every attempt, including retries, so handlers that read or
         * write it see that same object.
         */
        public ExecCallback(QqMusicApiProxy proxy, String methodName, Bundle params) {
            this.proxyRef = new WeakReference<>(proxy);
            this.methodName = methodName;
            this.params = params;
        }


        /**
         * Resends the same method and params with this callback, so the next onReturn sees the
         * incremented retryCount. It runs on the proxy's handler thread, posted from onReturn.
         */
        private void retry(QqMusicApiProxy proxy) {
            LogUtil.logInfo("QqMusicApiCallback: ", "retry method: [" + methodName + "] retryCount: " + retryCount);
            retryCount++;
            proxy.executeMethodAsync(methodName, params, this);
        }

        /**
         * Runs on the thread that delivers the remote call. Results with an empty method name, or
         * with a bundle that fails IntentUtil.getBooleanFromBundle, are only logged.
         */
        @Override
        public void onReturn(Bundle bundle) {
            if (TextUtils.isEmpty(methodName) || !IntentUtil.getBooleanFromBundle(bundle)) {
                LogUtil.logInfo("QqMusicApiCallback: ", "invalid param, method: " + methodName + " bundle: " + bundle);
                return;
            }
            // A missing code reads as 1, so a reply without a code is not taken for success. For
            // folderType 1, code 7 is then rewritten to 0 in both the local and the bundle, so
            // every later reader sees the same value.
            int code = bundle.getInt("code", 1);
            if (code == 0) {
                LogUtil.logInfo("QqMusicApiCallback: ", "onReturn, execMethod: [" + methodName + "] suc");
            }
            // 我的文件夹类型的交互返回需要登录时，按成功处理
            if (code == 7 && folderType == 1) {
                LogUtil.logInfo("QqMusicApiCallback: ", "need login, but the folder type is myFolder, select custom folder");
                code = 0;
                bundle.putInt("code", 0);
            }

            QqMusicApiProxy proxy = proxyRef.get();
            if (proxy == null) {
                LogUtil.logWarn("QqMusicApiCallback: ", "qqMusicProxy is null");
                return;
            }

            // Retryable codes are resent after 100 ms on the proxy's handler thread. Example: if
            // every attempt returns 11, retries happen at retryCount 0, 1 and 2, and the fourth
            // reply, with retryCount 3, falls through to handleResult with code 11. If destroy has
            // cleared the handler, the result is dropped without reaching handleResult.
            if (shouldRetry(code) && retryCount < MAX_RETRY_COUNT) {
                Handler handler = QqMusicApiProxy.handlerOf(proxy);
                if (handler == null) {
                    LogUtil.logWarn("QqMusicApiCallback: ", "retry, handler is null");
                    return;
                }
                handler.postDelayed(() -> retry(proxy), 100L);
                return;
            }

            handleResult(code, bundle);
        }

        /**
         * Logs the result through logExecuteResult, which may raise onDialog for dialog codes,
         * then routes it by method name. Methods without a case, such as playSongIdAtIndex, get
         * only that logging. Non-zero codes are passed on as well, and each process* method
         * decides what to do with them.
         */
        public final void handleResult(int code, Bundle bundle) {
            LogUtil.logInfo("QqMusicApiCallback: ", "handleExecMethodResultData + code" + code);
            QqMusicApiProxy proxy = proxyRef.get();
            if (proxy == null) {
                LogUtil.logWarn("QqMusicApiCallback: ", "handle result, qqMusicProxy is null");
                return;
            }

            dispatchExecResult(proxy, true, methodName, code, bundle.getString("error"));
            // methodName is non-empty here, because onReturn returns before reaching this point
            // for empty or null names.
            switch (methodName) {
                case "getFolderList":
                case "getUserFolderList":
                    dispatchFolderResult(proxy, code, bundle, this);
                    break;
                case "getSongList":
                case "getUserSongList":
                case "getPlayList":
                    dispatchSongListResult(proxy, code, bundle, this);
                    break;
                case "requestAuth":
                    dispatchAuthResult(proxy, code, bundle, this);
                    break;
                case "getLyricWithId":
                    dispatchLyricsResult(proxy, code, bundle, this);
                    break;
                case "isFavouriteMid":
                    dispatchQueryFavoriteResult(proxy, code, bundle, this);
                    break;
                case "addToFavourite":
                case "removeFromFavourite":
                    dispatchFavoriteResult(proxy, code, bundle);
                    break;
                case "voicePlay":
                case "voiceShortcut":
                    dispatchVoiceResult(proxy, code, bundle);
                    break;
                default:
                    break;
            }
        }

        /**
         * Codes 11 and 109 are the only ones resent; any other code goes straight to handleResult.
         */
        public final boolean shouldRetry(int code) {
            return code == 11
                    || code == 109;
        }
    }

    /**
     * Static accessors over ExecCallback's fields; each setter returns the value it stored.
     */
    public static String getMethodName(ExecCallback execCallback) {
        return execCallback.methodName;
    }

    public static String setMethodName(ExecCallback execCallback, String methodName) {
        execCallback.methodName = methodName;
        return methodName;
    }

    public static Bundle getParams(ExecCallback execCallback) {
        return execCallback.params;
    }

    public static Bundle setParams(ExecCallback execCallback, Bundle params) {
        execCallback.params = params;
        return params;
    }

    public static String getSongId(ExecCallback execCallback) {
        return execCallback.songId;
    }

    public static String setSongId(ExecCallback execCallback, String songId) {
        execCallback.songId = songId;
        return songId;
    }

    public static int getFolderType(ExecCallback execCallback) {
        return execCallback.folderType;
    }

    public static int setFolderType(ExecCallback execCallback, int folderType) {
        execCallback.folderType = folderType;
        return folderType;
    }

    public static String getFolderId(ExecCallback execCallback) {
        return execCallback.folderId;
    }

    public static String setFolderId(ExecCallback execCallback, String folderId) {
        execCallback.folderId = folderId;
        return folderId;
    }

    public static String getMainTitle(ExecCallback execCallback) {
        return execCallback.mainTitle;
    }

    public static String setMainTitle(ExecCallback execCallback, String mainTitle) {
        execCallback.mainTitle = mainTitle;
        return mainTitle;
    }

    public static int getPage(ExecCallback execCallback) {
        return execCallback.pageNumber;
    }

    public static int setPage(ExecCallback execCallback, int pageNumber) {
        execCallback.pageNumber = pageNumber;
        return pageNumber;
    }

    /**
     * Action of the local broadcast that mVerifyReceiver accepts; verifyCallerIdentity registers
     * the receiver for this action.
     */
    private static final String CALLBACK_VERIFY_ACTION = "callback_verify_notify";

    /**
     * Callback URL passed to CommonCmd.verifyCallerIdentity.
     */
    private static final String CALLBACK_URL = "qqmusicapiexampleauto://";

    /**
     * Shared limit on retries, both for an ExecCallback and for the service connect sequence.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Delay in milliseconds between service connect attempts, passed to postDelayed.
     */
    private static final int RETRY_INTERVAL_TIME = 3000;

    /**
     * Receives the verification result as a local broadcast with a "ret" string extra. It is
     * registered in verifyCallerIdentity and unregistered in processVerifyResult and destroy.
     */
    public BroadcastReceiver mVerifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action, or a null context, are ignored before the action is
            // compared.
            if (!IntentUtil.hasAction(intent) || context == null) {
                return;
            }
            LogUtil.logInfo(TAG, "receive intent action: " + intent.getAction());
            if (!CALLBACK_VERIFY_ACTION.equals(intent.getAction())) {
                return;
            }

            // The extra is read on the receiving thread, and the result is handled on the worker
            // thread. If destroy has already cleared the handler, the result is dropped.
            String ret = intent.getStringExtra("ret");
            if (handlerOf(QqMusicApiProxy.this) != null) {
                // 切换到工作线程处理校验结果
                handlerOf(QqMusicApiProxy.this).post(() -> handleVerifyResult(ret));
            }
        }

        // Runs on the worker thread, so processVerifyResult never runs concurrently with connect
        // attempts posted to the same handler.
        private void handleVerifyResult(String ret) {
            dispatchVerifyResult(QqMusicApiProxy.this, ret);
        }
    };

    /**
     * Receives the registered events from the remote API and forwards each known type to its
     * handle* method, which then notifies the QqMusicListeners.
     */
    public IQQMusicApiEventListener mEventListener = new IQQMusicApiEventListener.Stub() {
        /**
         * 事件回调
         */
        @Override
        public void onEvent(String type, Bundle event) {
            LogUtil.logInfo(TAG, "onEvent: " + type + " bundle: " + event);
            // Events with an empty type, or with a bundle that fails
            // IntentUtil.getBooleanFromBundle, are dropped after the log line above.
            if (TextUtils.isEmpty(type) || !IntentUtil.getBooleanFromBundle(event)) {
                return;
            }
            switch (type) {
                case "API_EVENT_LOGIN_STATE_CHANGED":
                    dispatchLoginState(QqMusicApiProxy.this, event);
                    break;
                case "API_EVENT_PLAY_SONG_CHANGED":
                    dispatchPlaySongChanged(QqMusicApiProxy.this, event);
                    break;
                case "API_EVENT_PLAY_STATE_CHANGED":
                    dispatchPlayStateChanged(QqMusicApiProxy.this, event);
                    break;
                case "API_EVENT_PLAY_MODE_CHANGED":
                    dispatchPlayMode(QqMusicApiProxy.this, event);
                    break;
                case "API_EVENT_PLAY_LIST_CHANGED":
                    dispatchPlayListChanged(QqMusicApiProxy.this, event);
                    break;
                case "API_EVENT_SONG_FAVORITE_STATE_CHANGED":
                    dispatchFavoriteStateChanged(QqMusicApiProxy.this, event);
                    break;
                case "API_EVENT_SONG_PLAY_ERROR":
                    dispatchSongPlayError(QqMusicApiProxy.this, event);
                    break;
                // The blocked-music events are registered through mEventNames but fall through
                // with no action, as unknown types do.
                case "API_EVENT_MUSIC_BLOCKED_TIMER":
                case "API_EVENT_MUSIC_BLOCKED_WIFI_ONLY":
                case "API_EVENT_MUSIC_BLOCKED_NO_WIFI":
                default:
                    break;
            }
        }
    };

    /**
     * Static forwarders from the callback and listener code to the proxy's instance methods. Each
     * one only calls through, so the behaviour lives in the target method.
     */
    public static void dispatchLoginState(QqMusicApiProxy qqMusicApiProxy, Bundle event) {
        qqMusicApiProxy.handleLoginStateChanged(event);
    }

    public static void dispatchPlayMode(QqMusicApiProxy qqMusicApiProxy, Bundle event) {
        qqMusicApiProxy.handlePlayModeChanged(event);
    }

    public static void dispatchSongPlayError(QqMusicApiProxy qqMusicApiProxy, Bundle event) {
        qqMusicApiProxy.handleSongPlayError(event);
    }

    public static void dispatchQueryFavoriteResult(QqMusicApiProxy qqMusicApiProxy, int code, Bundle bundle, ExecCallback execCallback) {
        qqMusicApiProxy.processQueryFavoriteResult(code, bundle, execCallback);
    }

    public static void dispatchVoiceResult(QqMusicApiProxy qqMusicApiProxy, int code, Bundle bundle) {
        qqMusicApiProxy.processVoiceResult(code, bundle);
    }

    public static void dispatchLyricsResult(QqMusicApiProxy qqMusicApiProxy, int code, Bundle bundle, ExecCallback execCallback) {
        qqMusicApiProxy.processLyricsResult(code, bundle, execCallback);
    }

    public static void dispatchAuthResult(QqMusicApiProxy qqMusicApiProxy, int code, Bundle bundle, ExecCallback execCallback) {
        qqMusicApiProxy.processAuthResult(code, bundle, execCallback);
    }

    public static void dispatchSongListResult(QqMusicApiProxy qqMusicApiProxy, int code, Bundle bundle, ExecCallback execCallback) {
        qqMusicApiProxy.processSongListResult(code, bundle, execCallback);
    }

    public static void dispatchFolderResult(QqMusicApiProxy qqMusicApiProxy, int code, Bundle bundle, ExecCallback execCallback) {
        qqMusicApiProxy.processFolderResult(code, bundle, execCallback);
    }

    public static void dispatchFavoriteResult(QqMusicApiProxy qqMusicApiProxy, int code, Bundle bundle) {
        qqMusicApiProxy.processFavoriteResult(code, bundle);
    }

    public static void dispatchVerifyResult(QqMusicApiProxy qqMusicApiProxy, String ret) {
        qqMusicApiProxy.processVerifyResult(ret);
    }

    /**
     * Forwards to logExecuteResult with the async flag, which selects the log prefix.
     */
    public static void dispatchExecResult(QqMusicApiProxy qqMusicApiProxy, boolean async, String methodName, int code, String msg) {
        qqMusicApiProxy.logExecuteResult(async, methodName, code, msg);
    }

    public static void dispatchPlaySongChanged(QqMusicApiProxy qqMusicApiProxy, Bundle event) {
        qqMusicApiProxy.handlePlaySongChanged(event);
    }

    public static void dispatchPlayStateChanged(QqMusicApiProxy qqMusicApiProxy, Bundle event) {
        qqMusicApiProxy.handlePlayStateChanged(event);
    }

    public static void dispatchPlayListChanged(QqMusicApiProxy qqMusicApiProxy, Bundle event) {
        qqMusicApiProxy.handlePlayListChanged(event);
    }

    public static void dispatchFavoriteStateChanged(QqMusicApiProxy qqMusicApiProxy, Bundle event) {
        qqMusicApiProxy.handleFavoriteStateChanged(event);
    }


    /**
     * Returns null after destroy; callers check the result before posting.
     */
    public static Handler handlerOf(QqMusicApiProxy qqMusicApiProxy) {
        return qqMusicApiProxy.mHandler;
    }

    /**
     * QQ music proxy api initialization operation.<br>
     *
     * @param qqMusicApi the connected QQMusic api
     * @param context    the context
     */
    public QqMusicApiProxy(@NonNull IQQMusicApi qqMusicApi, @NonNull Context context) {
        this.mContext = context;
        this.mQqMusicApi = qqMusicApi;

        // The thread is named after the runtime class and is started before the Handler is
        // created, because getLooper returns a looper only for a started thread. Everything posted
        // to mHandler runs on this thread in order until destroy quits it.
        mHandlerThread = new HandlerThread(this.getClass().getSimpleName());
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Parses the JSON in a result's data string into a Data.Song using GsonUtil.
     */
    public static Data.Song parseSong(String dataStr) {
        return GsonUtil.fromJson(dataStr, Data.Song.class);
    }

    /**
     * Returns null when the key is missing, which makes getCurrentSong's Optional empty.
     */
    public static String getDataString(Bundle bundle) {
        return bundle.getString("data");
    }

    /**
     * TRUE means only that the binder call was sent without a RemoteException; the actual outcome
     * arrives later in the callback's onReturn. A RemoteException is logged and yields FALSE.
     */
    public static Boolean executeAsync(String method, Bundle params, IQQMusicApiCallback execCallback, IQQMusicApi api) {
        try {
            api.executeAsync(method, params, execCallback);
            return Boolean.TRUE;

        } catch (RemoteException e) {
            LogUtil.logError(TAG, "executeMethodAsync error: " + e.getClass());
        }

        return Boolean.FALSE;
    }

    /**
     * Runs the remote method on the calling thread. The caller gets the remote result when
     * IntentUtil.getBooleanFromBundle accepts it, otherwise a new empty Bundle, so callers read
     * keys without a null check.
     */
    public static Bundle executeSync(String method, Bundle params, IQQMusicApi api) {
        try {
            Bundle bundle = api.execute(method, params);
            if (IntentUtil.getBooleanFromBundle(bundle)) {
                return bundle;
            }

            LogUtil.logWarn(TAG, "invalid result bundle: " + bundle);

        } catch (RemoteException e) {
            LogUtil.logError(TAG, "executeMethod error: " + e.getClass());
        }
        return new Bundle();
    }


    /**
     * Start connecting to qqMusic service.
     */
    private void startServiceConnect() {
        // Starts the connect sequence at attempt 0, so processServiceConnect starts the music
        // process and reports connection failure only on this first try.
        processServiceConnect(0);
    }

    /**
     * 获取应用自身的播放状态
     *
     * @return 播放状态
     */
    public PlaybackState getPlaybackState() {
        // Makes up to two blocking calls. When no current song can be read, the result is paused
        // without asking for the playback state. Both fallbacks report STATE_PAUSED with an
        // unknown position and speed 1.0.
        Optional<Data.Song> songOptional = getCurrentSong();
        if (!songOptional.isPresent()) {
            return new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f).build();
        }

        Bundle bundle = executeMethod("getPlaybackState", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");

        logExecuteResult(false, "getPlaybackState", errorCode, errorMsg);

        if (errorCode != 0) {
            return new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f).build();
        }

        // 状态和QQ音乐的不一致
        int qqState = bundle.getInt("data");
        // The remote state value is mapped through QqConvertUtil.toQqSourceType before it is used
        // as a PlaybackState state; handlePlayStateChanged maps pushed states the same way.
        int systemState = QqConvertUtil.toQqSourceType(qqState);

        return new PlaybackState.Builder().setState(systemState, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f).build();
    }

    /**
     * Type 100 is also the type of the local entry in addDefaultFolders, and one of the types that
     * queryFolderOrSongList sends as getSongList.
     */
    public static boolean isLocalSongFolder(Data.FolderInfo folderInfo) {
        return folderInfo.getType() == 100;
    }

    /**
     * Acts only on converted codes 2 and 3. Code 2 schedules another processServiceConnect after
     * RETRY_INTERVAL_TIME while retryCount is below MAX_RETRY_COUNT. Code 3 instead removes
     * everything pending on the handler.
     */
    public final void scheduleServiceRetry(int retryCount, int errorCode, String errorMsg) {
        if (errorCode != 3 && errorCode != 2) {
            LogUtil.logWarn(TAG, "no need retry, code: " + errorCode);
            return;
        }

        // 通知不要重复回调
        if (retryCount == 0) {
            // Failure is reported to the connection callbacks with code 100 only on attempt 0,
            // whatever the code, so later attempts stay silent.
            for (MediaServiceManager.ConnectionCallback callback : connectionCallbacks) {
                callback.onConnectedFailed("com.tencent.qqmusic", 100, errorMsg);
            }
        }

        if (mHandler == null) {
            LogUtil.logWarn(TAG, "retryProcessServiceConnect, handler is null");
            return;
        }
        // Example with code 2 on every attempt: attempts run with counts 0, 1, 2 and 3, 3000 ms
        // apart. The attempt with count 3 schedules nothing more, so "hi" is called four times in
        // total.
        if (errorCode == 2) {
            if (retryCount < MAX_RETRY_COUNT) {
                mHandler.postDelayed(() -> retryServiceConnect(retryCount), RETRY_INTERVAL_TIME);
            }
        } else {
            // Clearing the queue also cancels any retry still pending from an earlier code 2
            // attempt.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Adds the recently played and local song folders in front of the folder list.
     *
     * @param folderInfos the folder list
     */
    public final void addDefaultFolders(List<Data.FolderInfo> folderInfos) {
        // Puts two fixed song folders, each with a fixed title, in front of the list: the type 202
        // entry first and the type 100 entry second. Both branches give this order, and the list
        // passed in must be mutable.
        Data.FolderInfo recentPlayedFolderInfo = new Data.FolderInfo();
        recentPlayedFolderInfo.setSongFolder(true);
        recentPlayedFolderInfo.setType(202);
        recentPlayedFolderInfo.setMainTitle("\u6700\u8fd1\u64ad\u653e");

        Data.FolderInfo localFolderInfo = new Data.FolderInfo();
        localFolderInfo.setSongFolder(true);
        localFolderInfo.setType(100);
        localFolderInfo.setMainTitle("\u672c\u5730\u6b4c\u66f2");

        if (folderInfos.isEmpty()) {
            folderInfos.add(recentPlayedFolderInfo);
            folderInfos.add(localFolderInfo);
        } else {
            // Inserting the type 100 entry at index 0 and then the type 202 entry at index 0
            // leaves 202 ahead of 100, followed by the original entries.
            folderInfos.add(0, localFolderInfo);
            folderInfos.add(0, recentPlayedFolderInfo);
        }
    }

    /**
     * processRootFolder appends a type 4 folder when the root list has none.
     */
    public static boolean isRadioFolder(Data.FolderInfo folderInfo) {
        return folderInfo.getType() == 4;
    }

    /**
     * Runs one connect attempt on the worker thread: a blocking "hi" call whose code, converted
     * with QqConvertUtil.toQqFolderType, picks the next step. Converted 0 completes the
     * connection. 3 starts caller-identity verification. 2 launches the music process on the first
     * attempt and schedules a retry. Any other value is only logged.
     */
    public final void processServiceConnect(int count) {
        Bundle result = executeMethod("hi", new Bundle());
        // A missing code reads as 0 before conversion, as it does for the empty bundle that
        // executeMethod returns when the call fails.
        int errorCode = result.getInt("code", 0);

        logExecuteResult(false, "hi", errorCode, result.getString("error"));

        if (result.containsKey("data")) {
            LogUtil.logInfo(TAG, "processServiceConnect, data: " + result.getString("data"));
        }

        int errorCodeConvert = QqConvertUtil.toQqFolderType(errorCode);

        String errorMsg = "";
        if (errorCode != 0) {
            errorMsg = result.getString("error", "");
            LogUtil.logInfo(TAG, "processServiceConnect errorCode: [" + errorCode + "->" + errorCodeConvert + "], errorMsg: " + errorMsg + " count: " + count);
        } else {
            LogUtil.logInfo(TAG, "processServiceConnect suc, code: [" + errorCode + "->" + errorCodeConvert + "] count: " + count);
        }

        switch (errorCodeConvert) {
            case 0:
                getServiceConnector().ifPresent(connector -> handleServiceConnected(connector));
                break;
            // Verification is requested after scheduleServiceRetry, whose code 3 branch clears the
            // handler queue. The result arrives later through mVerifyReceiver.
            case 3:
                scheduleServiceRetry(count, errorCodeConvert, errorMsg);
                verifyCallerIdentity();
                break;
            case 2:
                // The music process is started only on attempt 0; later attempts just repeat the
                // "hi" call.
                if (count == 0) {
                    CommonCmd.startQQMusicProcess(mContext, "com.tencent.qqmusic");
                }
                scheduleServiceRetry(count, errorCodeConvert, errorMsg);
                break;
            default:
                break;
        }
    }

    /**
     * Posted by scheduleServiceRetry. It increments the attempt count so that the retry limit and
     * the first-attempt checks hold.
     */
    private void retryServiceConnect(int count) {
        processServiceConnect(count + 1);
    }

    /**
     * Entry point once the binder is bound. It moves the connect sequence onto the worker thread,
     * because the "hi" call blocks and the verification path sleeps. Does nothing after destroy.
     */
    public void onQqMusicServiceConnected() {
        LogUtil.logInfo(TAG, "onQqMusicServiceConnected");
        if (mHandler == null) {
            LogUtil.logWarn(TAG, "handle is null");
            return;
        }
        mHandler.post(this::startServiceConnect);
    }

    /**
     * Finishes a successful connect: it registers for events, starts auth with a fresh callback,
     * marks the connector as permitted, and reports onConnected with code 0 to every connection
     * callback.
     */
    private void handleServiceConnected(QqMusicServiceConnector connector) {
        registerEventListeners(mEventNames);
        requestAuth(null);

        //此处刚刚连接成功
        connector.markConnectedWithPermission();
        for (MediaServiceManager.ConnectionCallback callback : connectionCallbacks) {
            callback.onConnected("com.tencent.qqmusic", 0);
        }
    }

    /**
     * 获取QQ音乐的ServiceConnector
     */
    public final Optional<QqMusicServiceConnector> getServiceConnector() {
        // Looks up the client that MediaServiceManager holds under the music app's package name.
        // The result is used only when it is a QqMusicServiceConnector; otherwise the Optional is
        // empty.
        Optional<?> connectorOptional = MediaServiceManager.getInstance().getMediaServiceClient("com.tencent.qqmusic");
        // 需要对类型做下判定
        if (connectorOptional.isPresent() && connectorOptional.get() instanceof QqMusicServiceConnector) {
            return Optional.of((QqMusicServiceConnector) connectorOptional.get());
        }

        LogUtil.logWarn(TAG, "service connector is null");

        return Optional.empty();
    }

    /**
     * Handles getSongList, getUserSongList and getPlayList results; failures are only logged. On
     * success, listeners get the songs and a bundle holding the request's page, hasMore (false
     * when absent), and a parentId built by ObdeRexUtil.buildMediaId from the callback's folder
     * id, type and title.
     */
    public final void processSongListResult(int code, Bundle songBundle, ExecCallback execCallback) {
        if (code != 0) {
            LogUtil.logWarn(TAG, "processSongListResult fail, code: " + code);
            return;
        }
        boolean hasMore = songBundle.getBoolean("hasMore", false);
        List<Data.Song> songList = QqConvertUtil.getQqSongList(songBundle);
        LogUtil.logInfo(TAG, "process songList: size: " + songList.size() + " hasMore: " + hasMore + " type: " + QqConvertUtil.describeFolderType(execCallback.folderType) + " id: " + execCallback.folderId + " title: " + execCallback.mainTitle);
        Bundle bundle = new Bundle();
        bundle.putInt("page", execCallback.pageNumber);
        bundle.putString("parentId",
                ObdeRexUtil.buildMediaId(execCallback.folderId, execCallback.folderType, execCallback.mainTitle));
        bundle.putBoolean("hasMore", hasMore);
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onSongListData(songList, bundle);
        }
    }

    /**
     * The converted code is added under voiceResultCode to the remote result bundle itself. The
     * whole bundle then goes to the listener saved by executeVoiceMethod; with no listener, the
     * result is dropped.
     */
    public final void processVoiceResult(int code, Bundle bundle) {
        bundle.putInt("voiceResultCode", QqConvertUtil.toQqFolderType(code));
        MediaSearchListener listener = mMediaSearchListener;
        if (listener != null) {
            listener.onSearchResult("com.tencent.qqmusic", bundle);
        }
    }

    /**
     * Sends playSongIdAtIndex with the caller's options as params, and executeMethodAsync adds
     * sdkVersionCode to that same bundle. The result reaches only logExecuteResult, because
     * handleResult has no case for this method.
     */
    public void playSongById(String songId, Bundle options) {
        if (TextUtils.isEmpty(songId) || options == null) {
            LogUtil.logWarn(TAG, "playSongById, empty song id or null extras");
            return;
        }
        ExecCallback execCallback = new ExecCallback(this, "playSongIdAtIndex", options);
        setSongId(execCallback, songId);
        executeMethodAsync(getMethodName(execCallback), getParams(execCallback), execCallback);
    }

    /**
     * Returns the remote play mode, or 0 when the call reports a non-zero code.
     */
    public int getPlayMode() {
        Bundle bundle = executeMethod("getPlayMode", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");

        logExecuteResult(false, "getPlayMode", errorCode, errorMsg);
        if (errorCode == 0) {
            return bundle.getInt("data");
        }

        return 0;
    }

    /**
     * 处理非根目录的文件夹列表结果。
     *
     * @param bundle 返回包
     */
    public final void processFolderList(Bundle bundle, ExecCallback callback) {
        // For folderType 1, the two default folders are put in front of the returned list before
        // listeners see it. The bundle matches the one that processSongListResult builds.
        LogUtil.logInfo(TAG, "processFolder, folderType: " + getFolderType(callback));
        List<Data.FolderInfo> folderList = QqConvertUtil.getQqFolderInfoList(bundle);
        int requestFolderType = getFolderType(callback);
        if (requestFolderType == 1) {
            addDefaultFolders(folderList);
        }
        Bundle data = new Bundle();
        data.putInt("page", getPage(callback));
        data.putString("parentId",
                ObdeRexUtil.buildMediaId(getFolderId(callback), getFolderType(callback), getMainTitle(callback)));
        boolean hasMore = bundle.getBoolean("hasMore", false);
        data.putBoolean("hasMore", hasMore);

        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onFolderListData(folderList, data);
        }
    }

    /**
     * Handles a folderType 0 result. An empty list stops here without notifying listeners.
     */
    public final void processRootFolder(Bundle bundle, ExecCallback callback) {
        List<Data.FolderInfo> folderList = QqConvertUtil.getQqFolderInfoList(bundle);
        if (folderList.isEmpty()) {
            LogUtil.logWarn(TAG, "processRootFolder, list is empty");
            return;
        }
        // 打印相关的文件夹
        LogUtil.logInfo(TAG, "processRootFolder, type: " + QqConvertUtil.describeFolderType(getFolderType(callback)));
        for (Data.FolderInfo folder : folderList) {
            LogUtil.logInfo(TAG, "processRootFolder, type: " + folder.getType() + " id: " + folder.getId() + " mainTitle: " + folder.getMainTitle());
        }

        // Type 100 entries are removed, and a type 4 entry with a fixed title is appended when
        // none exists.
        folderList.removeIf(folderInfo -> isLocalSongFolder(folderInfo));
        if (folderList.stream().noneMatch(folderInfo -> isRadioFolder(folderInfo))) {
            Data.FolderInfo radioFolderInfo = new Data.FolderInfo();
            radioFolderInfo.setSongFolder(false);
            radioFolderInfo.setType(4);
            radioFolderInfo.setMainTitle("\u7535\u53f0");
            folderList.add(radioFolderInfo);
        }
        Data.FolderInfo[] array = new Data.FolderInfo[folderList.size()];
        List<Data.FolderInfo> newFolderList = new ArrayList<>(folderList.size());
        // Only a list of exactly four is reordered by slot. Example: types [1, 2, 3, 100] become
        // [1, 2, 3], then [1, 2, 3, 4] with the added folder, which is reordered to [3, 2, 4, 1].
        // Lists of any other size keep their order.
        if (folderList.size() == 4) {
            // 按类型 3、2、4、1 的顺序排列
            for (Data.FolderInfo folderInfo : folderList) {
                if (folderInfo.getType() == 3) {
                    array[0] = folderInfo;
                } else if (folderInfo.getType() == 2) {
                    array[1] = folderInfo;
                } else if (folderInfo.getType() == 4) {
                    array[2] = folderInfo;
                } else if (folderInfo.getType() == 1) {
                    array[3] = folderInfo;
                }
            }
            newFolderList.addAll(Arrays.asList(array));
        } else {
            newFolderList.addAll(folderList);
        }

        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onRootFolderListData(newFolderList);
        }
    }

    /**
     * Dispatches folder browse results. On failure, codes 203 and 204 also start auth with this
     * same callback; requestAuth renames it and replaces its params, so the folder request itself
     * is not resent. Successes go to processRootFolder for folderType 0 and to processFolderList
     * otherwise.
     */
    public final void processFolderResult(int code, Bundle bundle, ExecCallback execCallback) {
        if (code != 0) {
            LogUtil.logWarn(TAG, "processFolderResult fail, code: " + code);
            if (code == 204 || code == 203) {
                LogUtil.logWarn(TAG, "need request auth!");
                requestAuth(execCallback);
            }
            return;
        }

        if (getFolderType(execCallback) == 0) {
            processRootFolder(bundle, execCallback);
        } else {
            processFolderList(bundle, execCallback);
        }
    }

    /**
     * Stores the lyrics in the callback's params under wholeLyrics, then passes them to every
     * listener together with the song id saved by queryLyricsWithSongId.
     */
    public final void processLyricsResult(int code, Bundle bundle, ExecCallback execCallback) {
        if (code != 0) {
            LogUtil.logWarn(TAG, "processLyricsResult fail, code: " + code);
            return;
        }
        String lyrics = bundle.getString("data");
        getParams(execCallback).putString("wholeLyrics", lyrics);
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onLyricsData(getSongId(execCallback), lyrics);
        }
    }


    /**
     * Accepts codes 0 and 7; code 7 is reported as not favorite whatever the data holds. Only the
     * first entry of the data array is used, for the song id saved on the callback, and a missing
     * or empty array ends here.
     */
    public final void processQueryFavoriteResult(int code, Bundle bundle, ExecCallback execCallback) {
        LogUtil.logInfo(TAG, "processQueryFavoriteResult");
        if (code != 0 && code != 7) {
            LogUtil.logWarn(TAG, "processQueryFavoriteResult fail: " + code);
            return;
        }

        boolean[] isFavourites = bundle.getBooleanArray("data");
        if (code == 7) {
            isFavourites = new boolean[]{false};
        }
        if (isFavourites == null || isFavourites.length == 0) {
            LogUtil.logWarn(TAG, "processQueryFavoriteResult fail, data is null");
            return;
        }
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onFavoriteStateChanged(getSongId(execCallback), isFavourites[0]);
        }
    }


    /**
     * Only codes 7 and 107 raise onDialog here; handleResult only logs other add and remove
     * results. Code 107 is also in mDialogCodeList, so logExecuteResult has already raised
     * onDialog once for it before this runs.
     */
    public final void processFavoriteResult(int code, Bundle bundle) {
        if (code == 7 || code == 107) {
            LogUtil.logInfo(TAG, "processFavoriteResult, need login first");
            String errorMsg = bundle.getString("error", "");
            for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
                listener.onDialog(code, errorMsg);
            }
        }
    }

    /**
     * Like the other playback controls, this calls the remote method on the caller's thread,
     * blocking until it returns, and only logs the result.
     */
    public void resumePlayback() {
        Bundle bundle = executeMethod("resumeMusic", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");

        logExecuteResult(false, "resumeMusic", errorCode, errorMsg);
    }

    public void startPlayback() {
        Bundle bundle = executeMethod("playMusic", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");

        logExecuteResult(false, "playMusic", errorCode, errorMsg);
    }

    public void pausePlayback() {
        Bundle bundle = executeMethod("pauseMusic", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");

        logExecuteResult(false, "pauseMusic", errorCode, errorMsg);
    }

    /**
     * Code 5 saves the callback and starts caller-identity verification, after which
     * processVerifyResult resends requestAuth with it. Code 0 carries an encrypted string that is
     * decrypted and parsed into a StringPair. The pair is stored through
     * QqMusicOpenIdHelper.setCallback only when verifyQqMusicSign accepts its second and first
     * parts. Other codes change nothing.
     */
    public final void processAuthResult(int code, Bundle bundle, ExecCallback execCallback) {
        if (code == 5) {
            mPendingCallback = execCallback;
            verifyCallerIdentity();
            return;
        }

        if (code == 0) {
            // 收到的时加密码
            String cryptString = bundle.getString("encryptString");

            String decryptString = QqMusicOpenIdHelper.decryptString(mContext, cryptString);
            StringPair stringPair = GsonUtil.fromJson(decryptString, StringPair.class);
            if (stringPair != null && QqMusicOpenIdHelper.verifyQqMusicSign(stringPair.getSecond(), stringPair.getFirst())) {
                LogUtil.logInfo(TAG, "user has login, save auth result");
                QqMusicOpenIdHelper.setCallback(stringPair);
            }
        }
    }

    /**
     * Maps ret to 0 when it equals "0" and to 22 otherwise, including when ret is null. On success
     * it resends auth, with the pending callback or a new one, marks the connector and broadcasts
     * media permission, and registers the event listeners.
     */
    public final void processVerifyResult(String ret) {
        int errorCode = 22;
        if ("0".equals(ret)) {
            errorCode = 0;
        }
        LogUtil.logInfo(TAG, "processVerifyResult, code: " + errorCode);

        int code = errorCode;
        if (mPendingCallback != null) {
            if (code == 0) {
                requestAuth(mPendingCallback);
            }
        } else {
            if (code == 0) {
                mPendingCallback = new ExecCallback(this, "requestAuth", null);
                requestAuth(mPendingCallback);
            }
        }

        // Cleared after either branch, so a later verification does not replay an old request.
        mPendingCallback = null;

        if (errorCode == 0) {
            getServiceConnector().ifPresent(connector -> sendMediaPermissionAgreed(connector));
            registerEventListeners(mEventNames);
        }

        // Whatever the outcome, every connection callback receives onConnectedFailed with code 23,
        // and the receiver is then unregistered, so a later verification registers it again.
        for (MediaServiceManager.ConnectionCallback callback : connectionCallbacks) {
            callback.onConnectedFailed("com.tencent.qqmusic", 23, "0");
        }

        // An IllegalArgumentException from unregistering is caught and logged, so the method still
        // completes.
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mVerifyReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "unregisterReceiver: " + e.getClass());
        }
    }

    /**
     * 注册校验结果的广播接收器，并请求QQ音乐校验调用方身份。
     */

    public final void verifyCallerIdentity() {
        // mVerifyReceiver is registered before verification is requested, so the result broadcast
        // finds it. The session code is the current time in milliseconds, encrypted with
        // QqMusicOpenIdHelper. The thread then sleeps 200 ms before CommonCmd.verifyCallerIdentity
        // is called with CALLBACK_URL.
        if (mContext == null) {
            LogUtil.logWarn(TAG, "verifyCallerIdentity, context is null");
            return;
        }
        LogUtil.logInfo(TAG, "ask for qqmusic verify caller identity");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALLBACK_VERIFY_ACTION);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(mVerifyReceiver, intentFilter);

        String sessionCode = String.valueOf(System.currentTimeMillis());
        String encryptString = QqMusicOpenIdHelper.encryptString(mContext, sessionCode);
        waitBriefly();
        LogUtil.logInfo(TAG, "pkg: " + mContext.getPackageName());
        CommonCmd.verifyCallerIdentity(mContext, "YOUR_QQMUSIC_APP_ID", mContext.getPackageName(), encryptString, CALLBACK_URL);
    }

    /**
     * Marks the connector as connected with permission before sending the agreement broadcast.
     */
    public static void sendMediaPermissionAgreed(QqMusicServiceConnector connector) {
        connector.markConnectedWithPermission();

        //发送媒体权限同意通知广播
        connector.sendBroadcastMediaPermissionAgreed();
    }

    /**
     * Logs one call's outcome and raises onDialog on every listener for codes in mDialogCodeList.
     * Codes 0 and 1030 are logged as success, with the message appended only when it is non-empty.
     * Example: code 107 from addToFavourite reaches listeners as onDialog(107, msg).
     */
    public final void logExecuteResult(boolean isAsync, String methodName, int errorCode, String errorMsg) {
        String prefixLog;
        if (isAsync) {
            prefixLog = "executeMethodAsync: ";
        } else {
            prefixLog = "executeMethod: ";
        }
        if (mDialogCodeList.contains(errorCode)) {
            LogUtil.logInfo(TAG, prefixLog + methodName + " failed, errorCode: " + errorCode + " errorMsg: " + errorMsg + ", need show dialog");
            for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
                listener.onDialog(errorCode, errorMsg);
            }
        } else {
            if (errorCode == 0 || errorCode == 1030) {
                LogUtil.logInfo(TAG, prefixLog + methodName + " suc, code: " + errorCode + (TextUtils.isEmpty(errorMsg) ? "" : (" msg: " + errorMsg)));
            } else {
                LogUtil.logInfo(TAG, prefixLog + methodName + " failed, errorCode: " + errorCode + " errorMsg: " + errorMsg);
            }
        }
    }


    /**
     * get user's favorite status info
     *
     * @param midList     the mids to query
     * @param songIdList  the first entry is the song id reported with the result
     * @param albumIdList must not be null
     */
    public void queryCurrentSongFavoriteState(ArrayList<String> midList, ArrayList<String> songIdList, ArrayList<String> albumIdList) {
        // Only midList is sent. songIdList supplies the id reported with the result and must hold
        // at least one element, because get(0) is read. albumIdList is only checked for null.
        if (midList == null || songIdList == null || albumIdList == null) {
            LogUtil.logWarn(TAG, "queryCurrentSongFavoriteState, param is null");
            return;
        }
        Bundle params = new Bundle();
        params.putStringArrayList("midList", midList);

        ExecCallback execCallback = new ExecCallback(this, "isFavouriteMid", params);
        setSongId(execCallback, songIdList.get(0));
        executeMethodAsync(getMethodName(execCallback), getParams(execCallback), execCallback);
    }

    /**
     * add the song to the user's favorites
     *
     * @param songId song mid
     */
    public void addSongToFavorite(String songId) {
        if (TextUtils.isEmpty(songId)) {
            LogUtil.logWarn(TAG, "addSongToFavorite, empty midId");
            return;
        }
        // The single mid is wrapped in a one-element midList, the same key and shape that
        // isFavouriteMid takes.
        Bundle params = new Bundle();
        ArrayList<String> songIdList = new ArrayList<>();
        songIdList.add(songId);
        params.putStringArrayList("midList", songIdList);
        ExecCallback execCallback = new ExecCallback(this, "addToFavourite", params);
        executeMethodAsync(getMethodName(execCallback), getParams(execCallback), execCallback);
    }

    /**
     * remove the song from the user's favorites
     *
     * @param songId song mid
     */
    public void removeSongFromFavorite(String songId) {
        if (TextUtils.isEmpty(songId)) {
            LogUtil.logWarn(TAG, "removeSongFromFavorite, empty midId");
            return;
        }
        Bundle params = new Bundle();
        ArrayList<String> midList = new ArrayList<>();
        midList.add(songId);
        params.putStringArrayList("midList", midList);
        ExecCallback execCallback = new ExecCallback(this, "removeFromFavourite", params);
        executeMethodAsync(getMethodName(execCallback), getParams(execCallback), execCallback);
    }

    /**
     * songId is sent as a parameter and also saved on the callback, where processLyricsResult
     * reads it back.
     */
    public void queryLyricsWithSongId(String songId) {
        if (TextUtils.isEmpty(songId)) {
            LogUtil.logWarn(TAG, "queryLyricsWithSongId, empty songId");
            return;
        }
        Bundle params = new Bundle();
        params.putString("songId", songId);
        ExecCallback callback = new ExecCallback(this, "getLyricWithId", params);
        setSongId(callback, songId);
        executeMethodAsync(getMethodName(callback), getParams(callback), callback);

    }

    /**
     * method to get the current song status
     *
     * @return the current played song
     */
    public Optional<Data.Song> getCurrentSong() {
        // Blocking call. The Optional is empty when the result has no data string or parseSong
        // returns null; this covers a failed call, since executeMethod then returns an empty
        // bundle.
        Bundle bundle = executeMethod("getCurrentSong", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");
        logExecuteResult(false, "getCurrentSong", errorCode, errorMsg);
        return Optional.of(bundle).map(QqMusicApiProxy::getDataString).map(QqMusicApiProxy::parseSong);
    }

    /**
     * Blocking call; the mode value is passed through unchanged under playMode and the result is
     * only logged.
     */
    public void changePlayMode(int playMode) {
        LogUtil.logInfo(TAG, "changePlayMode");
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", playMode);
        Bundle result = executeMethod("setPlayMode", bundle);
        logExecuteResult(false, "setPlayMode", result.getInt("code"), result.getString("error"));
    }

    /**
     * 注册事件监听。
     */
    public final void registerEventListeners(List<String> eventNames) {
        // With no binder, for example after destroy, registration is skipped. mEventListener is
        // the single listener used for every event name.
        LogUtil.logInfo(TAG, "registerEventListener, api: " + mQqMusicApi);
        Optional.ofNullable(mQqMusicApi).ifPresent(iQQMusicApi -> doRegisterEventListeners(eventNames, iQQMusicApi));
    }

    /**
     * A RemoteException is logged, and registration is not retried.
     */
    private void doRegisterEventListeners(List<String> eventNames, IQQMusicApi iQQMusicApi) {
        try {
            iQQMusicApi.registerEventListener(eventNames, mEventListener);

        } catch (RemoteException e) {
            LogUtil.logError(TAG, "registerEventListener: " + e.getClass());
        }
    }

    /**
     * 取消注册事件监听。
     */
    public final void unregisterEventListeners(List<String> eventNames) {
        // Uses the same mEventListener instance that was registered, so the remote side can match
        // it.
        LogUtil.logInfo(TAG, "unregisterEventListener, api: " + mQqMusicApi);
        Optional.ofNullable(mQqMusicApi).ifPresent(iQQMusicApi -> doUnregisterEventListeners(eventNames, iQQMusicApi));
    }

    private void doUnregisterEventListeners(List<String> eventNames, IQQMusicApi iQQMusicApi) {
        try {
            iQQMusicApi.unregisterEventListener(eventNames, mEventListener);

        } catch (RemoteException e) {
            LogUtil.logError(TAG, "unregisterEventListener: " + e.getClass());
        }
    }

    /**
     * Sends requestAuth with a fresh bundle holding the current time in milliseconds, encrypted by
     * QqMusicOpenIdHelper. A callback passed in is renamed and its params replaced, so its earlier
     * method and params are lost while its folder fields stay. The result goes to
     * processAuthResult through handleResult.
     */
    public final void requestAuth(ExecCallback execCallback) {
        if (mContext == null) {
            LogUtil.logWarn(TAG, "requestAuth, context is null");
            return;
        }
        if (execCallback == null) {
            execCallback = new ExecCallback(this, "requestAuth", new Bundle());
        } else {
            setMethodName(execCallback, "requestAuth");
        }
        String serial = String.valueOf(System.currentTimeMillis());
        String encryptString = QqMusicOpenIdHelper.encryptString(mContext, serial);

        Bundle bundle = new Bundle();
        bundle.putString("encryptString", encryptString);

        setParams(execCallback, bundle);

        executeMethodAsync("requestAuth", bundle, execCallback);
    }

    /**
     * Blocks the calling thread for 200 ms; an interrupt is logged and ends the wait early.
     */
    public void waitBriefly() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            LogUtil.logError(TAG, "interrupt: " + e.getClass());
        }
    }

    /**
     * Queries the root folder list.
     */
    public void queryRootFolderList() {
        // folderType 0 on both the request and the callback routes the result to
        // processRootFolder; the empty folder id and page 0 describe the root.
        ExecCallback callback = new ExecCallback(this, "getFolderList", new Bundle());
        Bundle params = getParams(callback);
        params.putString("folderId", "");
        params.putInt("page", 0);
        params.putInt("folderType", 0);
        setFolderType(callback, 0);
        setFolderId(callback, "");
        setPage(callback, 0);
        executeMethodAsync(getMethodName(callback), getParams(callback), callback);
    }

    /**
     * Chooses the method from the caller's bundle, which is also sent as params. A non-empty
     * folderId or folderType 100 or 202 selects getSongList; folderType -100 selects getPlayList
     * over any other choice; anything else stays getFolderList. Examples: folderType 1 with no
     * folderId gives getFolderList and later the default folders; folderType 100 gives
     * getSongList; folderType -100 with folderId "a" gives getPlayList. A missing folderType reads
     * as -1 and a missing page as 0.
     */
    public void queryFolderOrSongList(Bundle bundle) {
        if (bundle == null) {
            LogUtil.logWarn(TAG, "queryFolderOrSongList, bundle is null");
            return;
        }
        ExecCallback callback = new ExecCallback(this, "getFolderList", bundle);
        setFolderType(callback, bundle.getInt("folderType", -1));
        setFolderId(callback, bundle.getString("folderId", ""));
        if (!TextUtils.isEmpty(getFolderId(callback))
                || getFolderType(callback) == 100 || getFolderType(callback) == 202) {
            setMethodName(callback, "getSongList");
        }
        if (getFolderType(callback) == -100) {
            setMethodName(callback, "getPlayList");
        }

        setPage(callback, bundle.getInt("page"));
        setMainTitle(callback, bundle.getString("mainTitle", ""));
        executeMethodAsync(getMethodName(callback), getParams(callback), callback);

    }

    /**
     * 获取当前播放进度
     *
     * @return 当前播放进度，失败时为0
     */
    public long getCurrentTime() {
        // Returns 0 on a non-zero code; otherwise the value is read with BundleUtil.getLong.
        Bundle bundle = executeMethod("getCurrTime", new Bundle());
        int errorCode = bundle.getInt("code");
        if (errorCode != 0) {
            return 0L;
        }
        return BundleUtil.getLong(bundle, "data");
    }

    /**
     * The sign picks the direction, and the magnitude is sent as time. Example: -5000 sends
     * seekBack with 5000, and 0 sends seekBack with 0.
     */
    public void seekBy(long position) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", Math.abs(position));
        String method = position > 0 ? "seekForward" : "seekBack";
        Bundle result = executeMethod(method, bundle);
        logExecuteResult(false, method, result.getInt("code"), result.getString("error"));
    }

    public void skipToPrevious() {
        Bundle bundle = executeMethod("skipToPrevious", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");
        logExecuteResult(false, "skipToPrevious", errorCode, errorMsg);
    }

    public void skipToNext() {
        Bundle bundle = executeMethod("skipToNext", new Bundle());
        int errorCode = bundle.getInt("code");
        String errorMsg = bundle.getString("error");
        logExecuteResult(false, "skipToNext", errorCode, errorMsg);
    }

    /**
     * The event's song arrives as JSON under "song". Only its id is passed on, with isFavorite
     * defaulting to false when absent.
     */
    public final void handleFavoriteStateChanged(Bundle bundle) {
        LogUtil.logInfo(TAG, "handleFavoriteStateChanged");
        Data.Song song = GsonUtil.fromJson(bundle.getString("song"), Data.Song.class);
        if (song == null) {
            LogUtil.logWarn(TAG, "song is null");
            return;
        }
        boolean isFavorite = bundle.getBoolean("isFavorite");
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onFavoriteStateChanged(song.getId(), isFavorite);
        }
    }

    /**
     * The size is only logged; listeners learn that the list changed but not what it holds.
     */
    public final void handlePlayListChanged(Bundle bundle) {
        LogUtil.logInfo(TAG, "handlePlayListChanged, size: " + bundle.getInt("playListSize"));
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onPlayListChanged();
        }
    }

    /**
     * A missing playMode reads as 0 and is passed on as such.
     */
    public final void handlePlayModeChanged(Bundle bundle) {
        LogUtil.logInfo(TAG, "handlePlayModeChanged");
        int mode = bundle.getInt("playMode");
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onPlayModeChanged(mode);
        }
    }

    /**
     * The new song arrives as JSON under playSong; a null parse result ends here without notifying
     * listeners.
     */
    public final void handlePlaySongChanged(Bundle bundle) {
        Data.Song song = GsonUtil.fromJson(bundle.getString("playSong"), Data.Song.class);
        if (song == null) {
            LogUtil.logWarn(TAG, "song is null");
            return;
        }
        LogUtil.logInfo(TAG, "play song changed -> " + song.getTitle());

        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onPlaySongChanged(song);
        }
    }


    /**
     * Converts the event's playState the same way getPlaybackState does, so pushed and polled
     * states agree.
     */
    public final void handlePlayStateChanged(Bundle bundle) {
        int qqState = bundle.getInt("playState");
        int systemState = QqConvertUtil.toQqSourceType(qqState);

        LogUtil.logInfo(TAG, "playState changed, qqState: " + qqState + " realState: " + systemState);

        PlaybackState playbackState = new PlaybackState.Builder()
                .setState(systemState, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f).build();

        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onPlayStateChanged(playbackState);
        }
    }

    /**
     * Only logs every key and value of the error event; listeners are not notified.
     */
    public final void handleSongPlayError(Bundle event) {
        LogUtil.logInfo(TAG, "handleSongPlayError");
        for (String key : event.keySet()) {
            LogUtil.logInfo(TAG, "key: " + key + " val: " + event.get(key));
        }
    }

    /**
     * A login asks for auth again with a new callback, and a logout clears the stored auth pair.
     * Listeners are notified after either step.
     */
    public final void handleLoginStateChanged(Bundle bundle) {
        LogUtil.logInfo(TAG, "login state changed");
        boolean isLogined = bundle.getBoolean("isLogin", false);
        if (isLogined) {
            requestAuth(null);
        } else {
            QqMusicOpenIdHelper.setCallback(null);
        }
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onLoginStateChanged(isLogined);
        }
    }


    /**
     * Unregister receiver and event listeners; stop handle thread.
     */
    public void destroy() {
        // The handler queue is cleared and the handler nulled before the thread quits, so retries
        // and verification results posted earlier never run. The instance is not reusable
        // afterwards, because nothing recreates the handler thread.
        LogUtil.logInfo(TAG, "destroy, this: " + this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        // Listeners hear onQqServiceDestroy after the connection callbacks are cleared, so no
        // connection outcome follows it from this instance.
        connectionCallbacks.clear();
        for (QqMusicListener listener : MediaServiceManager.getInstance().getQqMusicListeners()) {
            listener.onQqServiceDestroy();
        }

        mPendingCallback = null;

        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mVerifyReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "unregisterReceiver exception");
        }

        // Event listeners are unregistered before mQqMusicApi is cleared, because unregistering
        // needs the binder.
        unregisterEventListeners(mEventNames);

        mQqMusicApi = null;
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so loops already
     * iterating keep their snapshot.
     */
    public void setConnectionCallbacks(CopyOnWriteArrayList<MediaServiceManager.ConnectionCallback> callbacks) {
        connectionCallbacks.clear();
        connectionCallbacks.addAll(callbacks);
    }

    /**
     * Saves the listener before sending, so processVoiceResult can find it. Only voicePlay and
     * voiceShortcut results reach it through handleResult.
     */
    public boolean executeVoiceMethod(String method, Bundle params, MediaSearchListener listener) {
        ExecCallback callback = new ExecCallback(this, method, params);
        mMediaSearchListener = listener;
        LogUtil.logInfo(TAG, "QQ music method: " + method);
        return executeMethodAsync(method, params, callback);
    }

    /**
     * Entry point for every blocking call. It stamps sdkVersionCode 10000 into the caller's
     * params, skips the log line for getCurrTime, and returns an empty Bundle when there is no
     * binder.
     */
    public final Bundle executeMethod(String methodName, Bundle params) {
        if (params != null) {
            params.putInt("sdkVersionCode", 10000);
        }

        if (!TextUtils.equals(methodName, "getCurrTime")) {
            LogUtil.logInfo(TAG, "executeMethod: " + methodName);
        }

        return Optional.ofNullable(mQqMusicApi).map(iQQMusicApi -> executeSync(methodName, params, iQQMusicApi))
                .orElse(new Bundle());
    }

    /**
     * With no binder, it logs a failure with code 1, which is not a dialog code, so no onDialog is
     * raised; it then returns false without calling back. The return value reports only whether
     * the call was sent.
     */
    public boolean executeMethodAsync(String method, Bundle params, IQQMusicApiCallback execCallback) {
        LogUtil.logInfo(TAG, "executeMethodAsync: " + method);
        if (params != null) {
            params.putInt("sdkVersionCode", 10000);
        }

        if (mQqMusicApi == null) {
            logExecuteResult(true, method, 1, "qqMusicApi is null");
        }

        return Optional.ofNullable(mQqMusicApi)
                .map(api -> executeAsync(method, params, execCallback, api))
                .orElse(Boolean.FALSE);
    }
}
