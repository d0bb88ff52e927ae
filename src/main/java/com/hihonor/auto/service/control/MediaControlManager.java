/*
 * Routes media key presses to one media app and sends it play, pause, next or previous.
 * handleKeyEvent first resolves the target into currentPkg, and every command method then reads
 * that field. Each command goes through the app's controller when one exists, and otherwise is
 * dispatched as a plain media key event. For a supported app whose media service is not ready,
 * play, next and previous start the service and park a retry in pendingRunnable. The connection
 * callback runs that retry when the same package connects with code 0, then notifies every
 * registered IControlCmdCallback on the main handler.
 */
package com.hihonor.auto.service.control;

import android.content.Context;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media4.MediaControllerManager;

public class MediaControlManager {
    /**
     * Guards only the creation of INSTANCE in getInstance.
     */
    public static final Object LOCK = new Object();
    /**
     * volatile so a thread that sees a non-null INSTANCE in the unlocked check also sees a fully
     * built object.
     */
    public static volatile MediaControlManager INSTANCE;
    /**
     * The package every command targets. Only resolveTargetPkg writes it, and an empty value stops
     * handleKeyEvent. onConnected compares against it to drop connects for other packages.
     */
    public String currentPkg;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot and a listener added or removed during
     * a notification does not disturb the loop.
     */
    public List<IControlCmdCallback> callbacks = new CopyOnWriteArrayList();
    /**
     * Holds at most one deferred command. Queuing a new one replaces any earlier command that has
     * not run yet. It stays set until a successful connect for currentPkg takes it.
     */
    public Runnable pendingRunnable = null;
    /**
     * The same callback object is passed to every startMediaService call, so all connection
     * results land in the handlers below.
     */
    public final MediaServiceManager.ConnectionCallback connectionCallback;

    public interface IControlCmdCallback {
        /**
         * The int returned here is ignored by the notify loops in this class.
         */
        int onResult(String packageName, int code);
    }

    public MediaControlManager() {
        this.connectionCallback = new MediaServiceManager.ConnectionCallback() {
            @Override
            public void onConnectedFailed(final String packageName, final int code, String message) {
                // Unlike onConnected, failures are not filtered by currentPkg, and any
                // pendingRunnable is left in place.
                LogUtil.logInfo("MediaControlManager: ", "onConnectedFailed, pkg: " + packageName + " code: " + code + " msg: " + message);
                // Listeners are notified on the main handler, with the failure code passed through
                // as the result.
                AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyConnectFailed(packageName, code);
                    }
                });
            }

            @Override
            public void onConnected(final String packageName, final int code) {
                LogUtil.logInfo("MediaControlManager: ", "onConnected, code: " + code + " pkg: " + packageName + " currentPkg: " + MediaControlManager.this.currentPkg);
                // A connect result for a package that is no longer the target is ignored, so a
                // command queued for it stays pending.
                if (!TextUtils.equals(packageName, MediaControlManager.this.currentPkg)) {
                    return;
                }
                // Only code 0 counts as a usable connection; any other code falls through with no
                // action and no notification.
                if (code == 0) {
                    Optional<IMediaClientControl> optional = MediaControllerManager.getInstance().getSpecController(packageName);
                    if (!optional.isPresent()) {
                        LogUtil.logWarn("MediaControlManager: ", "onConnected but controller is null");
                        return;
                    }
                    // Example: currentPkg is a supported app with no ready service and NEXT
                    // arrives. skipToNextMedia starts the service and queues retryNext.
                    // onConnected(pkg, 0) with a controller then runs skipToNextMedia again, which
                    // now passes the gate and calls skipToNext.
                    if (MediaControlManager.this.pendingRunnable != null) {
                        LogUtil.logInfo("MediaControlManager: ", "service connected, execute runnable");
                        // The field is cleared before the command runs because the retry re-enters
                        // the command method, which may queue a fresh runnable if the service is
                        // still not ready. Clearing it afterwards would wipe that new one.
                        Runnable runnable = MediaControlManager.this.pendingRunnable;
                        MediaControlManager.this.pendingRunnable = null;
                        runnable.run();
                    }
                    // The queued command has already run by this point. Listeners are told only
                    // when the controller also carries a media controller.
                    if (optional.get().getMediaController() == null) {
                        LogUtil.logWarn("MediaControlManager: ", "mediaController is null");
                    } else {
                        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyConnected(packageName, code);
                            }
                        });
                    }
                }
            }

            // Passes the connection code through as the result to each registered listener, on the
            // main thread because the caller posts it.
            private void notifyConnected(String packageName, int code) {
                for (IControlCmdCallback iControlCmdCallback : MediaControlManager.this.callbacks) {
                    iControlCmdCallback.onResult(packageName, code);
                }
            }

            private void notifyConnectFailed(String packageName, int code) {
                for (IControlCmdCallback iControlCmdCallback : MediaControlManager.this.callbacks) {
                    iControlCmdCallback.onResult(packageName, code);
                }
            }
        };
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both building one.
     */
    public static MediaControlManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new MediaControlManager();
                }
            }
        }
        return INSTANCE;
    }

    public void handleKeyEvent(Context context, String packageName, KeyEvent keyEvent) {
        boolean isPlaying = false;
        // packageName is not checked here. Null or empty is handled by resolveTargetPkg, which
        // falls back to the default music package.
        if (context == null) {
            LogUtil.logWarn("MediaControlManager: ", "context or pkg is null");
            return;
        }
        if (keyEvent == null) {
            LogUtil.logWarn("MediaControlManager: ", "keyEvent is null");
            return;
        }
        int keyCode = keyEvent.getKeyCode();
        // Updates currentPkg as a side effect; every command below reads the target from that
        // field, not from packageName.
        resolveTargetPkg(context, packageName);
        // currentPkg is empty only when the fallback package is not installed.
        if (TextUtils.isEmpty(this.currentPkg)) {
            return;
        }
        LogUtil.logInfo("MediaControlManager: ", "handle media cmd: " + keyCode + " expectedPkg: " + packageName + " realPkg: " + this.currentPkg);
        // PLAY_PAUSE toggles by current state, PLAY and PAUSE force one direction, and NEXT and
        // PREVIOUS skip. Any other key code is logged and dropped.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Optional<IMediaClientControl> optional = MediaControllerManager.getInstance().getSpecController(this.currentPkg);
                // Any state other than STATE_PLAYING, a null state or no controller leads to
                // play.
                if (optional.isPresent() &&
                        optional.get().getPlaybackState() != null &&
                        optional.get().getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                    isPlaying = true;
                }
                if (isPlaying) {
                    pauseMedia(context);
                    return;
                } else {
                    playMedia(context);
                    return;
                }
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                skipToNextMedia(context);
                return;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                skipToPrevMedia(context);
                return;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                playMedia(context);
                return;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pauseMedia(context);
                return;
            default:
                LogUtil.logWarn("MediaControlManager: ", "unKnown media cmd: " + keyCode);
                return;
        }
    }

    /**
     * Returns true only when a connector exists for the package, reports connected and reports
     * permission agreed. Each failing case is logged and gives false.
     */
    public final boolean isServiceReady(String packageName) {
        Optional<AbstractMediaServiceConnector> optional = MediaServiceManager.getInstance().getMediaServiceClient(packageName);
        if (!optional.isPresent()) {
            LogUtil.logInfo("MediaControlManager: ", "service connector is null, pkg: " + packageName);
            return false;
        } else if (!optional.get().isConnected()) {
            LogUtil.logInfo("MediaControlManager: ", "service not connected, pkg: " + packageName);
            return false;
        } else if (optional.get().isPermissionAgreed()) {
            return true;
        } else {
            LogUtil.logInfo("MediaControlManager: ", "permission disAgree, pkg: " + packageName);
            return false;
        }
    }

    public final void playMedia(Context context) {
        // Supported apps whose media service is not ready are connected first; the command is retried on connect.
        if (!MediaSupportAppManager.getInstance().isMediaPackage(this.currentPkg) || TextUtils.equals(this.currentPkg, "com.tencent.qqmusic") || isServiceReady(this.currentPkg)) {
            Optional<IMediaClientControl> optional = MediaControllerManager.getInstance().getSpecController(this.currentPkg);
            if (optional.isPresent()) {
                LogUtil.logInfo("MediaControlManager: ", "play media");
                optional.get().playMedia();
                return;
            }
            LogUtil.logInfo("MediaControlManager: ", "dispatch media key event: play");
            // No controller is known for the package, so the PLAY key code goes out through
            // dispatchMediaKeyEvent with the caller's context.
            MediaControllerManager.getInstance().dispatchMediaKeyEvent(context, KeyEvent.KEYCODE_MEDIA_PLAY);
            return;
        }
        // The service is started before the retry is queued. The retry calls playMedia again, so
        // if the service is still not ready it starts the service and queues itself once more.
        MediaServiceManager.getInstance().startMediaService(this.currentPkg, this.connectionCallback);
        // The runnable keeps the caller's context. The retry reads currentPkg when it runs, not
        // when it was queued.
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                retryPlay(context);
            }
        };
    }

    /**
     * Unlike the other commands, pause has no readiness gate and never starts the service. It goes
     * to the controller if present, and otherwise out as a key event.
     */
    public final void pauseMedia(Context context) {
        Optional<IMediaClientControl> optional = MediaControllerManager.getInstance().getSpecController(this.currentPkg);
        if (optional.isPresent()) {
            LogUtil.logInfo("MediaControlManager: ", "pause media");
            optional.get().pauseMedia();
            return;
        }
        LogUtil.logInfo("MediaControlManager: ", "dispatch media key event: pause");
        MediaControllerManager.getInstance().dispatchMediaKeyEvent(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public final void skipToNextMedia(Context context) {
        // Same gate as playMedia: unsupported apps, the one hard-coded package and ready services
        // get the command at once. Any other package connects first and retries on connect.
        if (!MediaSupportAppManager.getInstance().isMediaPackage(this.currentPkg) || TextUtils.equals(this.currentPkg, "com.tencent.qqmusic") || isServiceReady(this.currentPkg)) {
            Optional<IMediaClientControl> optional = MediaControllerManager.getInstance().getSpecController(this.currentPkg);
            if (optional.isPresent()) {
                LogUtil.logInfo("MediaControlManager: ", "skip to next");
                optional.get().skipToNext();
                return;
            }
            LogUtil.logInfo("MediaControlManager: ", "dispatch media key event: next");
            MediaControllerManager.getInstance().dispatchMediaKeyEvent(context, KeyEvent.KEYCODE_MEDIA_NEXT);
            return;
        }
        MediaServiceManager.getInstance().startMediaService(this.currentPkg, this.connectionCallback);
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                retryNext(context);
            }
        };
    }

    public final void skipToPrevMedia(Context context) {
        // Same gate and connect-then-retry flow as skipToNextMedia, with retryPrev queued instead.
        if (!MediaSupportAppManager.getInstance().isMediaPackage(this.currentPkg) || TextUtils.equals(this.currentPkg, "com.tencent.qqmusic") || isServiceReady(this.currentPkg)) {
            Optional<IMediaClientControl> optional = MediaControllerManager.getInstance().getSpecController(this.currentPkg);
            if (optional.isPresent()) {
                LogUtil.logInfo("MediaControlManager: ", "skip to prev");
                optional.get().skipToPrev();
                return;
            }
            LogUtil.logInfo("MediaControlManager: ", "dispatch media key event: previous");
            MediaControllerManager.getInstance().dispatchMediaKeyEvent(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            return;
        }
        MediaServiceManager.getInstance().startMediaService(this.currentPkg, this.connectionCallback);
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                retryPrev(context);
            }
        };
    }

    /**
     * Each retry re-enters its command method, so the readiness gate is checked again when it
     * runs.
     */
    private void retryPlay(Context context) {
        playMedia(context);
    }

    private void retryPrev(Context context) {
        skipToPrevMedia(context);
    }

    private void retryNext(Context context) {
        skipToNextMedia(context);
    }

    /**
     * Picks the command target: packageName if it is non-empty and its app info exists,
     * otherwise the cloud music package if installed. Failing both, currentPkg becomes empty and
     * handleKeyEvent stops.
     */
    public final void resolveTargetPkg(Context context, String packageName) {
        // The first branch is chosen by isSupportedPackage, while the command methods gate on
        // isMediaPackage. The two are separate checks.
        if (TextUtils.isEmpty(packageName) || !MediaSupportAppManager.getInstance().isSupportedPackage(packageName)) {
            String cloudMusicPkg = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
            if (!PackageManagerUtil.isAppInstalled(context, cloudMusicPkg)) {
                LogUtil.logWarn("MediaControlManager: ", "honor cloud music unInstalled");
                this.currentPkg = "";
                return;
            }
            this.currentPkg = cloudMusicPkg;
            return;
        }
        this.currentPkg = packageName;
    }
}
