/*
 * Carries out music voice commands against the phone's media sessions. Control actions go from
 * handleActionType to executeControlCommand, which drives the first active session and schedules
 * follow-up work on the main handler. Search requests pick a package (given, or the first active
 * session's), check that the app supports voice search, then startVoiceSearch asks
 * MediaServiceManager and turns the result code into speech or a log entry. startPlayMusic resumes
 * playback. All members are static and share no mutable state beyond the public action list.
 */
package music.voice;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LauncherAppsUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;
import com.hihonor.auto.voicesearch.callback.MediaSearchListener;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import app.voice2.HonorAutoVoiceManager;
import app.voice2.VoiceUtils;

import app.melvenix.MelveNixManager;

import audiofocus.AudioFocusManager;

import app.media4.MediaControllerManager;

/**
 * MusicApplicationHelper
 */
public class MusicApplicationHelper {
    /**
     * These are the action strings handleActionType forwards, matching the cases
     * executeControlCommand switches on. Arrays.asList gives a fixed-size list, so adding to it at
     * runtime throws.
     */
    public static final List<String> CONTROL_ACTIONS = Arrays.asList(new String[]{"Next", "Pause", "Prev"});

    /**
     * getPlayPrompt
     *
     * @param mediaSearchDataBundle 搜索信息
     * @return 提示语
     */
    public static String getPlayPrompt(Bundle mediaSearchDataBundle) {
        return buildPlayPrompt(mediaSearchDataBundle);
    }

    /**
     * Sends one full press to the session: a key-down, then a key-up with the same key code. A
     * null controller is only logged, and nothing is sent.
     */
    public static void dispatchMediaButton(MediaController mediaController, int command) {
        if (mediaController == null) {
            LogUtils.error("MusicApplicationHelper ", "dispatchMediaButtonEvent, mediaController is null");
            return;
        }
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, command);
        mediaController.dispatchMediaButtonEvent(keyDown);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, command);
        mediaController.dispatchMediaButtonEvent(keyUp);
    }

    /**
     * Gets the platform MediaSessionManager from the application context and returns the first
     * entry of getActiveSessions. It returns empty when the service cannot be obtained or the list
     * is null or empty.
     */
    public static Optional<MediaController> getActiveController() {
        Object service = GaldeRaManager.getAppContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (!(service instanceof MediaSessionManager)) {
            LogUtils.warn("MusicApplicationHelper ", "get mediaSessionManager failed");
            return Optional.empty();
        }
        MediaSessionManager mediaSessionManager = (MediaSessionManager) service;
        // Only the first element of this list is ever used, so the order of the list decides which
        // app counts as the current one.
        List<MediaController> controllers = mediaSessionManager.getActiveSessions(
            new ComponentName(GaldeRaManager.getAppContext(), NotificationListenerService.class));
        if (controllers == null || controllers.isEmpty()) {
            LogUtils.warn("MusicApplicationHelper ", "controllers are empty");
            return Optional.empty();
        }
        return controllers.stream().findFirst();
    }

    /**
     * getActivePackageName
     *
     * @return 包名
     */
    public static String getActivePackageName() {
        Optional<MediaController> activeController = getActiveController();
        // Returns an empty string rather than null when no session is active; handleSearchCommand
        // checks for that with TextUtils.isEmpty.
        return activeController.isPresent() ? activeController.get().getPackageName() : "";
    }

    /**
     * Always starts with the fixed lead-in, then adds text from the optional "singer" and
     * "songName" entries. With singer "A" and songName "B" it returns lead-in + "A的B". With only
     * the singer it returns lead-in + "A的歌曲". With only the song it returns lead-in + "B". With
     * neither it returns lead-in + "您要的歌曲". A null bundle gives the lead-in alone.
     */
    public static String buildPlayPrompt(Bundle mediaSearchDataBundle) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("即将为您播放");
        if (mediaSearchDataBundle == null) {
            return stringBuilder.toString();
        }
        String singer = mediaSearchDataBundle.getString("singer");
        String songName = mediaSearchDataBundle.getString("songName");
        if (!TextUtils.isEmpty(singer)) {
            stringBuilder.append(singer + "的");
            if (TextUtils.isEmpty(songName)) {
                stringBuilder.append("歌曲");
                return stringBuilder.toString();
            }
            stringBuilder.append(songName);
            return stringBuilder.toString();
        }
        if (TextUtils.isEmpty(songName)) {
            stringBuilder.append("您要的歌曲");
            return stringBuilder.toString();
        }
        stringBuilder.append(songName);
        return stringBuilder.toString();
    }

    /**
     * 处理切歌/暂停等车控动作，仅执行支持的动作。
     */
    public static void handleActionType(String actionType) {
        // Null and empty values are rejected before the list test, so only the three listed
        // strings reach executeControlCommand.
        if (TextUtils.isEmpty(actionType)) {
            LogUtils.warn("MusicApplicationHelper ", "invalid actionType");
            return;
        }
        LogUtils.info("MusicApplicationHelper ", "actionType is :" + actionType);
        if (CONTROL_ACTIONS.contains(actionType)) {
            executeControlCommand(actionType);
        } else {
            LogUtils.warn("MusicApplicationHelper ", "wield actionType: " + actionType);
        }
    }

    /**
     * Next and Prev skip at once and post handleExtraWakeup 2000 ms later. Pause posts the pause
     * key 300 ms later and calls handleExtraWakeup at once. With no active session only a warning
     * is logged.
     */
    public static void executeControlCommand(String action) {
        LogUtils.info("MusicApplicationHelper ", "handMusicControlCommand " + action);
        Optional<MediaController> activeControllerOpt = MusicApplicationHelper.getActiveController();
        if (!activeControllerOpt.isPresent()) {
            LogUtils.warn("MusicApplicationHelper ", "controller is null");
            return;
        }
        LogUtils.debug(() -> getControllerName(activeControllerOpt));
        MediaController mediaController = activeControllerOpt.get();
        MediaController.TransportControls mediaControl = mediaController.getTransportControls();
        switch (action) {
            case "Next":
                mediaControl.skipToNext();
                AppExecutors.getInstance().getMainHandler().postDelayed(MusicApplicationHelper::pausePlaybackAfterNext, 2000);
                break;
            case "Pause":
                // The lambda captures this Optional, which has already been checked as present, so
                // sendPauseKey targets that same session even if another one becomes active during
                // the delay.
                AppExecutors.getInstance().getMainHandler().postDelayed(() -> MusicApplicationHelper.sendPauseKey(activeControllerOpt), 300);
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
                break;
            case "Prev":
                mediaControl.skipToPrevious();
                AppExecutors.getInstance().getMainHandler().postDelayed(MusicApplicationHelper::pausePlaybackAfterPrev, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Posted 2000 ms after skipToPrevious. Its body only calls handleExtraWakeup and sends no key.
     */
    public static void pausePlaybackAfterPrev() {
        HonorAutoVoiceManager.getInstance().handleExtraWakeup();
    }

    /**
     * Posted 2000 ms after skipToNext, with the same single call.
     */
    public static void pausePlaybackAfterNext() {
        HonorAutoVoiceManager.getInstance().handleExtraWakeup();
    }

    /**
     * Calls get(), which throws on an empty Optional. executeControlCommand passes only one it has
     * already checked.
     */
    public static void sendPauseKey(Optional<MediaController> activeControllerOpt) {
        MusicApplicationHelper.dispatchMediaButton(activeControllerOpt.get(), KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    /**
     * The listener handles the result bundle. Code 0 speaks the play prompt and abandons TTS audio
     * focus once speech is done. Codes 2, -3, 4, -4 to -7, 10, 100 and -10 each speak a string
     * resource. Every other code is only logged or ignored.
     */
    public static void startVoiceSearch(MediaSearchData data, String packageName) {
        MediaSearchListener mediaSearchListener = new MediaSearchListener() {
            @Override
            public void onSearchResult(String packageName, Bundle mediaSearchDataBundle) {
                if (mediaSearchDataBundle == null) {
                    return;
                }
                // -10 is also used when the media app reports no result code
                int resultCode = mediaSearchDataBundle.getInt("voiceResultCode", -10);
                LogUtils.warn("MusicApplicationHelper ", "onPlayFromSearchCallback result:" + resultCode);
                switch (resultCode) {
                    case 0:
                        String prompt = MusicApplicationHelper.getPlayPrompt(mediaSearchDataBundle);
                        LogUtils.warn("MusicApplicationHelper ", "play song...");
                        // The callback form is used so that the TTS focus is released in onDone2,
                        // after the prompt has been spoken.
                        MelveNixManager.getInstance().speakWithCallback(prompt,
                            new MelveNixManager.TtsCallback() {
                                @Override
                                public void onDone2(String uttId) {
                                    AudioFocusManager.getInstance().abandonTtsFocus();
                                }
                            });
                        break;
                    case -2:
                        LogUtils.warn("MusicApplicationHelper ", "media errror ..");
                        break;
                    case 7:
                        LogUtils.warn("MusicApplicationHelper ", "not have banded ..");
                        break;
                    case 2:
                        MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_media_protocol_not_agree));
                        break;
                    case 12:
                        LogUtils.error("MusicApplicationHelper ", "not support operation ..");
                        break;
                    case -3:
                    case 4:
                        MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_media_not_login));
                        break;
                    case 5:
                        LogUtils.warn("MusicApplicationHelper ", "network error ..");
                        break;
                    case 6:
                        LogUtils.warn("MusicApplicationHelper ", "not have media ..");
                        break;
                    case 3:
                        LogUtils.warn("MusicApplicationHelper ", "not support operation ..");
                        break;
                    case -1:
                        LogUtils.warn("MusicApplicationHelper ", "not match song ..");
                        break;
                    case 15:
                        LogUtils.warn("MusicApplicationHelper ", "not have green domand ..");
                        break;
                    case -7:
                    case -6:
                    case -5:
                    case -4:
                        MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_media_not_search));
                        break;
                    case 19:
                    case 23:
                        LogUtils.warn("MusicApplicationHelper ", "fail to loading MID music ..");
                        break;
                    case 100:
                        MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_not_permission));
                        // packageName here is the listener's own parameter, which shadows the
                        // method argument. For every package except the excluded one, the app's
                        // main activity is opened after the permission message.
                        if (!"com.tencent.qqmusic".equals(packageName)) {
                            LauncherAppsUtil.getInstance(GaldeRaManager.getAppContext())
                                .startMainActivity(GaldeRaManager.getAppContext(), packageName);
                        }
                        break;
                    case 10:
                        MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_not_permission));
                        break;
                    case -10:
                        MelveNixManager.getInstance().speak(VoiceUtils.getStringRes(R.string.voice_media_not_init));
                        break;
                    default:
                        break;
                }
            }
        };
        MediaServiceManager.getInstance().searchMediaByData(packageName, data, mediaSearchListener);
    }

    /**
     * 处理VoiceKit的音乐搜索命令，查找源播放App。
     */
    public static void handleSearchCommand(MediaSearchData musicBean) {
        // Only the exact action "playSearch" passes. A null bean is rejected before getAction is
        // called.
        if (musicBean == null || !TextUtils.equals(musicBean.getAction(), "playSearch")) {
            LogUtils.warn("MusicApplicationHelper ", "handleSearchCommand, musicBean is null or action is wrong");
            return;
        }
        // With no package in the request, the first active session's app is used. If none is
        // active, voice_never_open_music is spoken. If the app lacks search support,
        // voice_never_adapte_music is spoken. In both cases nothing is searched.
        if (TextUtils.isEmpty(musicBean.getPackageName())) {
            String packageName = MusicApplicationHelper.getActivePackageName();
            if (TextUtils.isEmpty(packageName)) {
                LogUtils.warn("MusicApplicationHelper ", "no media app used");
                MelveNixManager.getInstance()
                    .speakWithCallback(VoiceUtils.getStringRes(R.string.voice_never_open_music), VoiceUtils.singleCallback);
                return;
            }
            LogUtils.info("MusicApplicationHelper ", "execute voice search command, packageName: " + packageName);

            if (!isVoiceSearchSupported(packageName)) {
                LogUtils.warn("MusicApplicationHelper ",
                    packageName + " not support voice search");
                MelveNixManager.getInstance()
                    .speakWithCallback(VoiceUtils.getStringRes(R.string.voice_never_adapte_music),
                        VoiceUtils.singleCallback);
                return;
            }
            startVoiceSearch(musicBean, packageName);
        } else {
            // A named package skips the session lookup but goes through the same support check and
            // the same refusal speech.
            if (!isVoiceSearchSupported(musicBean.getPackageName())) {
                LogUtils.warn("MusicApplicationHelper ", musicBean.getPackageName()
                    + " not support voice search");
                MelveNixManager.getInstance().speakWithCallback(
                    VoiceUtils.getStringRes(R.string.voice_never_adapte_music),
                    VoiceUtils.singleCallback);
                return;
            }
            startVoiceSearch(musicBean, musicBean.getPackageName());
        }
    }

    /**
     * handleVolumeCommand, only logs the requested action.
     *
     * @param action volume action
     */
    public static void handleVolumeCommand(String action) {
        // Only logs, so VolumeUp and VolumeDown requests end here without any volume change.
        LogUtils.info("MusicApplicationHelper ", "handleVolumeCommand: action: " + action);
    }

    public static boolean isVoiceSearchSupported(String packageName) {
        return MediaSupportAppManager.getInstance().supportsMediaSearch(packageName);
    }

    /**
     * Builds a debug log message. It calls get(), so the Optional must be present.
     */
    public static String getControllerName(Optional<MediaController> controllerOpt) {
        return "MusicApplicationHelper music app name:" + controllerOpt.get().getPackageName();
    }

    /**
     * 继续播放：未指定App时控制当前会话，否则向指定App发送播放键。
     */
    public static void startPlayMusic(MediaSearchData musicBean) {
        // With no package, it plays the first active session through its transport controls, or
        // asks MediaControllerManager to dispatch a play key when none is active, then calls
        // handleExtraWakeup. With a package, it sends a play press to that app's controller. If no
        // controller exists, it only logs, without starting the app or calling handleExtraWakeup.
        if (musicBean == null || !TextUtils.equals("Continue", musicBean.getAction())) {
            LogUtils.warn("MusicApplicationHelper ", "startPlayMusic, musicBean is null or action is wrong");
            return;
        }
        if (TextUtils.isEmpty(musicBean.getPackageName())) {
            LogUtils.info("MusicApplicationHelper ", "play music, packageName is null");
            Optional<MediaController> activeController = getActiveController();
            if (!activeController.isPresent()) {
                MediaControllerManager.getInstance()
                    .dispatchMediaKeyEvent(GaldeRaManager.getAppContext(), KeyEvent.KEYCODE_MEDIA_PLAY);
            } else {
                activeController.get().getTransportControls().play();
            }
            HonorAutoVoiceManager.getInstance().handleExtraWakeup();
        } else {
            LogUtils.info("MusicApplicationHelper ", "play music, packageName is: " + musicBean.getPackageName());
            Optional<IMediaClientControl> mediaClient =
                MediaControllerManager.getInstance().getSpecController(musicBean.getPackageName());
            if (!mediaClient.isPresent()) {
                LogUtils.info("MusicApplicationHelper ",
                    "media app: " + musicBean.getPackageName() + " not start, need to start");
            } else {
                dispatchMediaButton(mediaClient.get().getMediaController(), KeyEvent.KEYCODE_MEDIA_PLAY);
                HonorAutoVoiceManager.getInstance().handleExtraWakeup();
            }
        }
    }
}
