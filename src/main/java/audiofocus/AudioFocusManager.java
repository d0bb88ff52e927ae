/*
 * Singleton that owns two transient audio focus requests, one for media speech and one for TTS,
 * built by init from the app context's AudioManager; until init runs, the focus request and
 * abandon calls only log a warning and return false or nothing. requestFocus and abandonFocus work
 * as a pair: a request made while a call is ringing switches the ringer to vibrate instead of
 * taking focus, and abandonFocus undoes that through restoreRinger. One listener serves both
 * requests and keeps the shared focused flag. Muting and unmuting the music stream are posted to
 * the background handler and guarded by the muted flag.
 */
package audiofocus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;

import app.voice2.VoiceUtils;

/** Manages audio focus requests for media and TTS playback. */
public class AudioFocusManager {
    /**
     * Null until init runs, and stays null if the context returns no AudioManager; each method
     * that uses it checks it first.
     */
    private AudioManager audioManager;

    private AudioFocusRequest mFocusRequest;

    private AudioFocusRequest mAudioFocusTtsRequest;

    /**
     * -1 means no mode is saved; it holds RINGER_MODE_NORMAL only between saveAndSilenceRinger and
     * the next restoreRinger.
     */
    private int savedRingerMode = -1;

    /**
     * Volatile because mute and unmute run on the background handler thread; the flag stops a
     * repeated call from adjusting the stream twice.
     */
    private volatile boolean muted = false;

    /**
     * Set by requestFocus and by the listener and cleared by abandonFocus; requestFocus is the
     * only method that returns it.
     */
    private boolean focused;

    /**
     * Shared by both focus requests, so a GAIN or LOSS for the TTS request also changes the
     * focused flag used for media focus.
     */
    AudioManager.OnAudioFocusChangeListener mFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            focused = true;
                            LogUtils.logInfo("AudioFocusManager ", "AUDIOFOCUS_GAIN");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            LogUtils.logInfo("AudioFocusManager ", "AUDIOFOCUS_LOSS_TRANSIENT");
                            focused = false;
                            break;
                        // A duckable loss leaves focused unchanged.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            LogUtils.logInfo("AudioFocusManager ",
                                    "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            LogUtils.logInfo("AudioFocusManager ", "AUDIOFOCUS_LOSS");
                            focused = false;
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Lazily creates the shared instance under the class lock; init must still be called before
     * the focus methods do anything.
     */
    public static synchronized AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    private static AudioFocusManager instance;

    private void mute() {
        if (!muted && audioManager != null) {
            LogUtils.logInfo("AudioFocusManager ", "set Mute");
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            muted = true;
        }
    }

    private void unmute() {
        if (muted && audioManager != null) {
            LogUtils.logInfo("AudioFocusManager ", "set UnMute");
            audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            muted = false;
        }
    }

    /**
     * abandon media focus and restore the saved ringer mode
     */
    public void abandonFocus() {
        if (audioManager == null || mFocusRequest == null) {
            LogUtils.logWarn("AudioFocusManager ",
                    "abandonAudioFocusRequest mAudioManager or mAudioFocusRequest null");
            return;
        }
        focused = false;
        int result = audioManager.abandonAudioFocusRequest(mFocusRequest);
        LogUtils.logInfo("AudioFocusManager ", "abandonAudioFocus, result = " + result);
        restoreRinger();
    }

    /**
     * request media focus; while a call is pending, switch the ringer to vibrate instead
     */
    public boolean requestFocus() {
        if (audioManager == null || mFocusRequest == null) {
            LogUtils.logWarn("AudioFocusManager ",
                    "requestAudioFocus mAudioManager or mAudioFocusRequest null");
            return false;
        }
        // While a call rings but the audio mode is not yet MODE_IN_CALL, no focus is requested:
        // the ringer goes to vibrate and focused is reported true, so the later abandonFocus
        // restores the ringer.
        if ((VoiceUtils.isCallRinging() && !isInCall())) {
            saveAndSilenceRinger();
            LogUtils.logInfo("AudioFocusManager ", "no need request focus");
            focused = true;
        } else {
            // Because delayed gain is accepted, the result can be AUDIOFOCUS_REQUEST_DELAYED;
            // focused then stays false until the listener receives AUDIOFOCUS_GAIN.
            int result = audioManager.requestAudioFocus(mFocusRequest);
            focused = result == 1;
            LogUtils.logInfo("AudioFocusManager ", "get media focus :" + focused);
        }
        return focused;
    }

    public final void restoreRinger() {
        if (audioManager != null) {
            // restore the ringer mode saved before the focus request
            int ringerMode = audioManager.getRingerMode();
            LogUtils.logInfo("AudioFocusManager ",
                    "saved ringMode:" + savedRingerMode + " current ringMode:" + ringerMode);
            // Restores only if the mode is still vibrate; e.g. saved NORMAL but the user switched
            // to silent meanwhile, so silent is kept.
            if (savedRingerMode == AudioManager.RINGER_MODE_NORMAL
                    && ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                audioManager.setRingerMode(savedRingerMode);
            }
            // Cleared in every case, so a second call cannot restore again.
            savedRingerMode = -1;
        }
    }

    public void saveAndSilenceRinger() {
        if (audioManager != null) {
            // save the normal ringer mode and switch the ringer to vibrate
            int ringMode = audioManager.getRingerMode();
            LogUtils.logInfo("AudioFocusManager ", "saved ringMode =" + ringMode);
            // Only a normal ringer is saved; if it is already vibrate or silent nothing changes
            // and savedRingerMode keeps its previous value.
            if (ringMode == AudioManager.RINGER_MODE_NORMAL) {
                savedRingerMode = ringMode;
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        }
    }

    /**
     * init audio focus manager, get audio manager and create focus request
     */
    public void init() {
        Object service =
                GaldeRaManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (service instanceof AudioManager) {
            this.audioManager = (AudioManager) service;
        }
        // Both requests are transient gains with delayed gain accepted; they differ only in usage,
        // media for this one and assistance sonification for TTS.
        mFocusRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                        .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(mFocusChangeListener, new Handler())
                        .build();

        mAudioFocusTtsRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                        .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(mFocusChangeListener, new Handler())
                        .build();
    }

    /**
     * check current call state
     */
    public boolean isInCall() {
        boolean inCall = false;
        if (audioManager != null) {
            int curModel = audioManager.getMode();
            LogUtils.logInfo("AudioFocusManager ", "current audio mode-" + curModel);
            // Only MODE_IN_CALL counts; MODE_RINGTONE or MODE_IN_COMMUNICATION give false, which
            // lets requestFocus treat a ringing phone as not yet in a call.
            if (curModel == AudioManager.MODE_IN_CALL) {
                inCall = true;
            }
        }
        return inCall;
    }

    /**
     * request focus for tts, return whether focus was granted
     */
    public boolean requestTtsFocus() {
        boolean ret = false;
        if (audioManager != null && mAudioFocusTtsRequest != null) {
            int result = audioManager.requestAudioFocus(mAudioFocusTtsRequest);
            // Unlike requestFocus, the TTS result leaves the focused flag untouched.
            ret = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            LogUtils.logInfo("AudioFocusManager ", "request tts audio focus :" + ret);
        } else {
            LogUtils.logWarn("AudioFocusManager ",
                    "requestAudioFocus mAudioManager or mAudioFocusTtsRequest null");
        }
        return ret;
    }

    /**
     * abandon focus for tts
     */
    public void abandonTtsFocus() {
        if (audioManager == null || mAudioFocusTtsRequest == null) {
            LogUtils.logWarn("AudioFocusManager ",
                    "abandonAudioFocusRequest mAudioManager or abandonTtsAudioFocusRequest null");
            return;
        }
        // The ringer is not restored here; only abandonFocus does that.
        int tmpResult = audioManager.abandonAudioFocusRequest(mAudioFocusTtsRequest);
        LogUtils.logInfo("AudioFocusManager ", "abandon tts audio focus, result = " + tmpResult);
    }

    /**
     * mute the music stream on the background handler
     */
    public void muteAsync() {
        // mute runs later on the background handler thread, after this method has returned.
        AppExecutors.getInstance().getBackgroundHandler().post(this::mute);
    }

    /**
     * unmute the music stream on the background handler
     */
    public void unmuteAsync() {
        AppExecutors.getInstance().getBackgroundHandler().post(this::unmute);
    }
}
