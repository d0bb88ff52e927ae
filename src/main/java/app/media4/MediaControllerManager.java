/*
 * Tracks the platform's active media sessions and keeps one IMediaClientControl wrapper per
 * supported package, plus the package and wrapper that hold media focus. init must run first: it
 * fetches the MediaSessionManager, registers a change listener and passes the sessions already
 * active through checkAndAddControllers. That method filters by the support list and then either
 * wraps each controller through updateController or, for the special-cased music package outside
 * "MAGIC_LINK", starts its service and wraps the controller only once the connection succeeds.
 * Setting focus pauses every other wrapped controller that is playing. reset and destroy clear
 * focus and the map and unregister the listener, and destroy also destroys each wrapper and stops
 * playback; two static locks guard focus state and the map separately.
 */
package app.media4;

import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.velvidex.QqMusicApiProxy;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 媒体controller管理类
 *
 */
public class MediaControllerManager {
    // print tag
    private static final String TAG = "MediaController_Mgr: ";

    // map lock
    private static final Object mapLock = new Object();

    // focus lock
    private static final Object focusLock = new Object();

    // media session manager
    private MediaSessionManager sessionManager;

    // context
    private Context context;

    // fromWhere
    private String fromWhere;

    // volatile instance
    private static volatile MediaControllerManager instance;

    // map of media client controllers by package name
    private Map<String, IMediaClientControl> mediaClientControllers =
            new ConcurrentHashMap<>(128);

    // mediaClientController which can control media has focus
    private IMediaClientControl focusController;

    // focused media app package name
    private String focusPackage;

    // active sessions listener
    private final MediaSessionManager.OnActiveSessionsChangedListener sessionsChangedListener =
            new MediaSessionManager.OnActiveSessionsChangedListener() {
                @Override
                public void onActiveSessionsChanged(
                        @Nullable List<MediaController> controllers) {
                    LogUtil.logInfo(TAG, "onActiveSessionsChanged");
                    // Runs on the background handler passed in init, not on the caller's thread.
                    // Each new list is filtered and merged into the map, but packages that left
                    // the list are never removed here.
                    checkAndAddControllers(controllers);
                }
            };

    /**
     * 功能描述：获取MediaControllerManager单例实例
     *
     * @return MediaControllerManager 返回MediaControllerManager实例
     */
    public static MediaControllerManager getInstance() {
        // The first null check skips locking once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each building one, and the
        // volatile field lets other threads see the finished object.
        if (instance == null) {
            synchronized (MediaControllerManager.class) {
                if (instance == null) {
                    instance = new MediaControllerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 功能描述：销毁mediaClientControllers中媒体控制器实例
     *
     * @param packageName  媒体控制端包名
     * @param mediaControl mediaClientController实例
     */
    private static void destroyController(
            String packageName, IMediaClientControl mediaControl) {
        // Has the (key, value) shape that Map.forEach expects, so destroy can pass it as a method
        // reference; only the wrapper's own destroy is called.
        mediaControl.destroy();
    }

    /**
     * 功能描述：非当前app 处于播放状态时下发暂停指令
     *
     * @param packageName mediaClientController包名
     * @param mediaControl 要被操作的MediaClientController
     */
    private void pauseOtherController(
            String packageName, IMediaClientControl mediaControl) {
        //保证下发暂停时 该包名存在
        if (TextUtils.isEmpty(focusPackage)) {
            // With no focus package set, nothing is paused, so before the first setFocusPackage
            // every wrapped app keeps playing.
            return;
        }
        // The focused app itself is never paused by this pass.
        if (TextUtils.equals(packageName, focusPackage)) {
            return;
        }
        PlaybackState playbackState = mediaControl.getPlaybackState();
        // Only a controller that reports STATE_PLAYING is paused; a null state or a paused or
        // buffering state is left alone.
        if (playbackState != null && playbackState.getState() == PlaybackState.STATE_PLAYING) {
            mediaControl.pauseMedia();
        }
    }

    /**
     * 功能描述：检测并添加媒体controller
     *
     * @param controllers 媒体控制器列表
     */
    private void checkAndAddControllers(List<MediaController> controllers) {
        // A null or empty list adds nothing and removes nothing, so the map keeps its current
        // wrappers.
        if (controllers == null || controllers.isEmpty()) {
            LogUtil.logWarn(TAG, "empty media controller");
            return;
        }
        for (MediaController controller : controllers) {
            if (controller == null) {
                continue;
            }
            // Packages missing from the support list never get a wrapper, however often they show
            // up in a session change.
            if (!MediaSupportAppManager.getInstance().isSupportedPackage(controller.getPackageName())) {
                // 判断是否支持控制该媒体
                LogUtil.logError(TAG,
                        "checkAndAddMediaController isSupportMediaApp false : " +
                        controller.getPackageName());
                continue;
            }

            // 非MAGIC_LINK场景下qq音乐不直接添加controller，而是连接qq sdk服务
            if (!TextUtils.equals(fromWhere, "MAGIC_LINK")
                    && TextUtils.equals("com.tencent.qqmusic", controller.getPackageName())) {
                // Outside the "MAGIC_LINK" mode this package is not wrapped at once. Its service
                // is started instead, and the wrapper can only be added from the callback below.
                LogUtil.logInfo(TAG, "no need add qqMusic controller, connect qqSdk service");
                MediaServiceManager.getInstance()
                        .startMediaService(
                                "com.tencent.qqmusic",
                                new MediaServiceManager.ConnectionCallback() {
                                    @Override
                                    public void onConnected(String pkgName, int connectType) {
                                        // Any connectType other than 0 returns here, so neither
                                        // the ready notice nor the wrapper happens for that
                                        // connection.
                                        if (connectType != 0) {
                                            return;
                                        }
                                        // 连接成功通知qq sdk ready
                                        notifyQqMusicSdkReady();
                                        // carLife和drive_mode场景不更新controller
                                        if (TextUtils.equals(fromWhere, "galdeRa")
                                                || TextUtils.equals(fromWhere, "drive_mode")
                                                || sessionManager == null) {
                                            // In the "galdeRa" and "drive_mode" modes the service
                                            // is used without a wrapper. The sessionManager check
                                            // makes a callback that arrives after reset or destroy
                                            // add nothing.
                                            return;
                                        }
                                        // The callback captures the controller from this loop
                                        // pass, so the wrapper is built from the session seen at
                                        // scan time, not from a fresh query.
                                        updateController(controller);
                                    }

                                    // A failed connection is ignored. The package stays without a
                                    // wrapper until a later session change runs this branch again.
                                    @Override
                                    public void onConnectedFailed(
                                            String pkgName, int code, String errorMsg) {}
                                });
                // Skips the direct updateController call so this package is only handled by the
                // connection callback.
                continue;
            }
            // Every other supported package is wrapped or refreshed right away.
            updateController(controller);
        }
    }

    /**
     * 功能描述：销毁
     *
     * @param fromWhere 来自哪里的销毁
     */
    public void destroy(String fromWhere) {
        LogUtil.logInfo(TAG, "destroy fromWhere: " + fromWhere);
        // The argument is only logged; the stored mode is cleared, not replaced by it.
        this.fromWhere = "";
        synchronized (focusLock) {
            // Focus is dropped before the wrappers are destroyed, so getFocusController stops
            // returning a wrapper that is about to be destroyed. focusPackage keeps its value.
            focusController = null;
        }
        synchronized (mapLock) {
            // Each wrapper's destroy runs before the map is emptied, whereas reset only clears the
            // map.
            mediaClientControllers.forEach(MediaControllerManager::destroyController);
            mediaClientControllers.clear();
        }
        // Listener removal and stopping playback happen only when init got as far as obtaining the
        // session manager. If init stored the context but failed to get the manager, this block is
        // skipped.
        if (sessionManager != null && context != null) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsChangedListener);
            // stopMediaPlay runs before context is set to null because it takes that context.
            MediaCommonUtil.stopMediaPlay(context);
            sessionManager = null;
            context = null;
        }
    }

    /**
     * 功能描述：综合处理多媒体按键事件
     *
     * @param context   车机 context
     * @param mediaCode 事件code
     */
    public void dispatchMediaKeyEvent(Context context, int mediaCode) {
        if (context == null) {
            LogUtil.logWarn(TAG, "dispatchMediaKeyEvent, context is null");
            return;
        }
        // Uses the caller's context, not the one stored by init, so key dispatch works whether or
        // not init has run.
        Object audioServiceObj = context.getSystemService(Context.AUDIO_SERVICE);
        if (! (audioServiceObj instanceof AudioManager)) {
            LogUtil.logWarn(TAG, "get AudioManager failed");
            return;
        }
        AudioManager am = (AudioManager) audioServiceObj;
        LogUtil.logInfo(TAG, "dispatchMediaKeyEvent " + mediaCode);
        // A full press is a DOWN event followed by an UP event with the same code, for example
        // KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE. AudioManager delivers them to whichever session the
        // platform picks, not to focusController.
        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, mediaCode));
        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, mediaCode));
    }

    /**
     * 功能描述：获取默认的媒体应用
     *
     * @return String 默认媒体应用包名
     */
    public String getDefaultMediaApp() {
        String defaultMediaApp = "";
        // Needs a sessionManager set by init; the null argument asks for sessions without a
        // notification listener component.
        List<MediaController> activeCtrList = sessionManager.getActiveSessions(null);
        if (activeCtrList.isEmpty()) {
            LogUtil.logInfo(TAG, "get Default media, control is empty, set default");
            // For an empty list the default package is chosen here, and the loop below finds
            // nothing to override it.
            defaultMediaApp = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
        }
        synchronized (mapLock) {
            // Walks the sessions in the platform's list order and takes the first one that also
            // has a wrapper. For example, sessions [a, b] with only b wrapped returns b.
            for (int i = 0; i < activeCtrList.size(); i++) {
                MediaController tempController = activeCtrList.get(i);
                if (mediaClientControllers.containsKey(tempController.getPackageName())) {
                    defaultMediaApp = tempController.getPackageName();
                    break;
                }
            }
        }
        // Reached with an empty value when sessions exist but none of them is wrapped.
        if (TextUtils.isEmpty(defaultMediaApp)) {
            LogUtil.logInfo(TAG, "get Default media, defaultMediaApp is empty, set default");
            defaultMediaApp = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
        }
        return defaultMediaApp;
    }

    /**
     * 功能描述：获取处于焦点的媒体controller
     *
     * @return focusMediaClientController 得到处于焦点的controller
     */
    public IMediaClientControl getFocusController() {
        synchronized (focusLock) {
            return focusController;
        }
    }

    /**
     * 功能描述：获取mediaControllers
     *
     * @return 返回mediaControllers
     */
    public Map<String, IMediaClientControl> getMediaClientControllers() {
        synchronized (mapLock) {
            // Returns the live map itself, not a copy. The lock covers only reading the field, so
            // callers read and iterate the ConcurrentHashMap without mapLock.
            return mediaClientControllers;
        }
    }

    /**
     * 功能描述：取得指定媒体app的controller
     *
     * @param packageName 媒体app 的packageName
     * @return IMdaiaClientControl optional<IMediaClientControl>
     */
    public Optional<IMediaClientControl> getSpecController(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "getSpecController: packageName is empty");
            return Optional.empty();
        }
        synchronized (mapLock) {
            if (mediaClientControllers == null) {
                LogUtil.logWarn(TAG, "getSpecController: mMediaClientControllers is null");
                return Optional.empty();
            }
            if (mediaClientControllers.isEmpty()) {
                LogUtil.logWarn(TAG, "getSpecController: mMediaClientControllers is empty");
                return Optional.empty();
            }
            // An unknown package gives an empty Optional, the same result as an empty map.
            return Optional.ofNullable(mediaClientControllers.get(packageName));
        }
    }

    /**
     * 功能描述：初始化
     *
     * @param context context对象
     * @param fromWhere 从哪里调用
     */
    public void init(Context context, String fromWhere) {
        LogUtil.logInfo(TAG, "init fromWhere: " + fromWhere);
        if (context == null) {
            LogUtil.logWarn(TAG, "init, context is null");
            return;
        }
        // context and fromWhere are stored before the session manager lookup, so they stay set
        // even if that lookup fails.
        this.context = context;
        this.fromWhere = fromWhere;
        // A session manager left from an earlier init is reused instead of being fetched again.
        if (sessionManager == null) {
            Object sessionManagerObj = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (! (sessionManagerObj instanceof MediaSessionManager)) {
                LogUtil.logWarn(TAG, "get MediaSessionManager failed");
                return;
            }
            sessionManager = (MediaSessionManager) sessionManagerObj;
        }
        // Change callbacks are posted to the AppExecutors background handler; the null argument
        // means no notification listener component is passed.
        sessionManager.addOnActiveSessionsChangedListener(sessionsChangedListener,
                null, AppExecutors.getInstance().getBackgroundHandler());
        // Sessions that are already active are scanned once here, right after the listener is
        // registered.
        List<MediaController> allMediaControllers = sessionManager.getActiveSessions(null);
        checkAndAddControllers(allMediaControllers);
    }

    /**
     * 功能描述：是否为焦点
     *
     * @param packageName 要判断的媒体controller的包名
     * @return 返回是否为焦点
     */
    public boolean isFocus(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "isFocus, packageName is empty!");
            return false;
        }
        synchronized (focusLock) {
            // A package counts as focused if it matches either the focus wrapper's package or the
            // plain focusPackage. setFocusPackage alone can therefore make a package focused
            // without any wrapper.
            if (focusController != null
                    && packageName.equals(focusController.getPackageName())) {
                return true;
            }
            if (TextUtils.equals(packageName, focusPackage)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 功能描述：删除指定的媒体controller
     *
     * @param mediaClientControl 要删除的媒体controller
     */
    public void removeController(IMediaClientControl mediaClientControl) {
        if (mediaClientControl == null || TextUtils.isEmpty(mediaClientControl.getPackageName())) {
            LogUtil.logWarn(TAG, "removeController, mediaClientControl is null!");
            return;
        }
        LogUtil.logInfo(TAG, "removeController: name: " + mediaClientControl.getPackageName());
        synchronized (mapLock) {
            // Removal goes by package name, so whatever wrapper is stored under that name is
            // removed, even a different instance. The wrapper is not destroyed and focus is not
            // cleared.
            mediaClientControllers.remove(mediaClientControl.getPackageName());
        }
    }

    /**
     * 功能描述：重置
     */
    public void reset() {
        LogUtil.logInfo(TAG, "reset");
        synchronized (focusLock) {
            focusController = null;
        }
        synchronized (mapLock) {
            // Wrappers are dropped without their destroy being called, unlike in destroy.
            // fromWhere and focusPackage keep their values.
            mediaClientControllers.clear();
        }
        if (sessionManager != null && context != null) {
            // Unlike destroy, this does not stop playback.
            sessionManager.removeOnActiveSessionsChangedListener(sessionsChangedListener);
            sessionManager = null;
            context =  null;
        }
    }

    /**
     * 功能描述：设置媒体焦点
     *
     * @param controller mediaClaientController
     */
    public void setFocus(IMediaClientControl controller) {
        if (controller == null) {
            LogUtil.logWarn(TAG, "setFocus, mediaClientController is null!");
            return;
        }
        // setFocusPackage runs first and already pauses the other apps. focusController is then
        // set and the pause pass runs a second time. If the package name is empty, setFocusPackage
        // only logs, yet focusController is still set and the pass uses the old focusPackage.
        setFocusPackage(controller.getPackageName());
        synchronized (focusLock) {
            focusController = controller;
            LogUtil.logInfo(TAG, "setFocus: focus mediaController: "
                    + focusController.getPackageName());
        }
        refreshPlaybackStates();
    }

    /**
     * 功能描述：设置媒体焦点
     *
     * @param packageName 媒体app的包名
     */
    public void setFocusPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "setFocus, package name is null");
            return;
        }
        synchronized (focusLock) {
            focusPackage = packageName;
            LogUtil.logInfo(TAG, "setFocus: packageName: " + packageName);
        }
        // The pause pass runs after focusLock is released and holds only mapLock.
        refreshPlaybackStates();
    }

    /**
     * 刷新MediaController播放状态
     *
     */
    private void refreshPlaybackStates() {
        // For example, with map {a playing, b playing} and focusPackage a, b gets pauseMedia and a
        // keeps playing.
        synchronized (mapLock) {
            // 暂停非焦点的媒体
            mediaClientControllers.forEach(this::pauseOtherController);
        }
    }

    /**
     * 功能描述：更新或者添加controller
     *
     * @param controller 媒体session的controller
     */
    private void updateController(MediaController controller) {
        IMediaClientControl mediaClientController;
        synchronized (mapLock) {
            // The wrapper found here, or its absence, decides between updating and adding below.
            mediaClientController = mediaClientControllers.get(controller.getPackageName());
        }
        boolean isUsedForIcc = false;
        // The two bundle flags are read only for packages listed under the ICC protocol; for every
        // other package isUsedForIcc stays false.
        if (MediaSupportAppManager.getInstance().getPackagesByProtocol(CommonMediaConstants.MediaProtocol.ICC)
                .contains(controller.getPackageName())) {
            isUsedForIcc = BundleUtil.getBooleanWithDefault(
                    controller.getExtras(),
                    "hicar.media.bundle.FOR_HICAR",
                    false);
            // This value only goes into the log line and does not change isUsedForIcc.
            boolean isNotUsedForIcc =
                    BundleUtil.getBooleanWithDefault(
                            controller.getExtras(), "hicar.media.bundle.NOT_FOR_HICAR", false);
            LogUtil.logInfo(
                    TAG,
                    "updateMediaClient, pkg: "
                            + controller.getPackageName()
                            + " isUsedForIcc: "
                            + isUsedForIcc
                            + " isNotUsedForIcc: "
                            + isNotUsedForIcc);
        }
        // The else branch runs only for a new package; a stored wrapper that already holds this
        // same instance is kept as it is.
        if (mediaClientController != null
                && mediaClientController.getMediaController() != controller) {
            LogUtil.logInfo(
                    TAG,
                    "update controller, pkg: "
                            + controller.getPackageName()
                            + " isUsedForMediaActivity: "
                            + isUsedForIcc);
            // If the replacing session is already playing, its wrapper takes focus before it
            // receives the new controller, which pauses every other playing wrapper.
            PlaybackState state = controller.getPlaybackState();
            if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                setFocus(mediaClientController);
            }
            // The existing wrapper is kept and given the new session controller, so references
            // held elsewhere stay valid.
            mediaClientController.updateMediaController(controller, isUsedForIcc);
        } else if (mediaClientController == null) {
            synchronized (mapLock) {
                LogUtil.logInfo(
                        TAG,
                        "add controller, pkg: "
                                + controller.getPackageName()
                                + " isUsedForMediaActivity: "
                                + isUsedForIcc);
                MediaControllerImpl mediaControllerImpl =
                        new MediaControllerImpl(controller, isUsedForIcc);
                // A new wrapper does not take focus, even when its session is already playing.
                mediaClientControllers.put(controller.getPackageName(), mediaControllerImpl);
            }
        }
    }

    /**
     * 功能描述：notify qqMusicApi the sdk is start
     */
    private void notifyQqMusicSdkReady() {
        Optional<AbstractMediaServiceConnector> connector =
                MediaServiceManager.getInstance().getMediaServiceClient("com.tencent.qqmusic");
        // Gives up unless a service client exists for that package and is a
        // QqMusicServiceConnector.
        if (!connector.isPresent() || ! (connector.get() instanceof QqMusicServiceConnector)) {
            LogUtil.logWarn(TAG, "onQqMusicSdkReady, connector is null");
            return;
        }
        QqMusicApiProxy qqMusicApiProxy =
                ((QqMusicServiceConnector) connector.get()).getQqMusicProxy();
        if (qqMusicApiProxy == null) {
            LogUtil.logWarn(TAG, "onQqMusicSdkReady, qqMusicApiProxy is null");
            return;
        }
        // Builds a new PlaybackState that carries only the proxy's state code, an unknown position
        // and speed 1.0.
        PlaybackState playbackState =
                new PlaybackState.Builder()
                        .setState(
                                qqMusicApiProxy.getPlaybackState().getState(),
                                PlaybackState.PLAYBACK_POSITION_UNKNOWN,
                                1.0f)
                        .build();
        List<QqMusicApiProxy.QqMusicListener> qqMusicListeners =
                MediaServiceManager.getInstance().getQqMusicListeners();
        // Every registered listener receives the same state object, in list order.
        for (QqMusicApiProxy.QqMusicListener qqMusicListener : qqMusicListeners) {
            qqMusicListener.onPlayStateChanged(playbackState);
        }
    }
}
