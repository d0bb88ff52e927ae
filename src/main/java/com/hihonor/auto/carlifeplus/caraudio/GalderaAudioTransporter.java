/*
 * Streams captured audio to a connected head unit over a channel, either as a media stream or as a
 * TTS stream chosen once in onStart from the recorder's active type. A background runnable reads
 * the recorder in a loop, announces the stream with GalderaAudioUtils.sendAudioState when audible
 * data appears, and sends each buffer through ChannelManager. Phone-mode, call-state, audio-focus
 * and playback-configuration callbacks flip the shared volatile flags mPaused, mIsFocusHeld and
 * mIsInSilence. The loop waits on mLock while paused, and onResume, exitSilenceMode and onStop
 * wake it. onStart must run first because it sets up the buffer, the flags and every listener that
 * onStop later removes.
 */
package com.hihonor.auto.carlifeplus.caraudio;

import android.bluetooth.BluetoothDevice;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.android.media.AudioFocusInfoEx;
import com.hihonor.android.media.AudioManagerEx;
import com.hihonor.android.media.IAudioFocusChangeCallback;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.LogUtils;

import app.audio.GalderaAudioUtils;
import app.audio.PackageLists;
import app.bluetooth.LocalDeviceManager;
import app.channel.ChannelManager;
import app.media3.FrameBuffer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * carlife媒体传输
 *
 */
public class GalderaAudioTransporter implements AudioTransporter {
    private static final String TAG = "GalderaTransporter ";

    private static final String BAIDU_MAP = "com.baidu.BaiduMap";

    private static final String AUTONAVI_MAP = "com.autonavi.minimap";

    private static final String TRANSMIT_THREAD_TAG = "GalderaTransporter TransmitThread: ";

    /**
     * Compared against each decoded int in isZeroSampleRate.
     */
    private static final int ZERO = 0;

    private static final int TWO = 2;

    /**
     * Bytes per int when isZeroSampleRate reinterprets the byte buffer as ints.
     */
    private static final int FOUR = 4;

    /**
     * Number of buffers read between two status log lines in transmitOnce.
     */
    private static final int FORTY = 40;

    /**
     * Used only as the delay in milliseconds before resetAudioFocus runs, not as a recording
     * interval.
     */
    private static final int RECORD_INTERVAL = 200;

    private static final int DEFAULT_RECORD_BITS = 16;

    private static final int DEFAULT_SAMPLING_RATE = 16000;

    private static final int MUSIC_RECORD_CHANNEL = 1;

    private static final int TTS_FRAME_SIZE = 1280;

    private static final int MEDIA_SAMPLING_RATE = 44100;

    private static final int MUSIC_FRAME_SIZE = 4096;

    // AudioPlaybackConfiguration.PLAYER_STATE_STARTED
    private static final int PLAYER_STATE_STARTED = 2;

    /**
     * Monitor the transmission thread waits on while paused; onResume, exitSilenceMode and onStop
     * call notifyAll on it.
     */
    public final Object mLock = new Object();

    public AudioManager mAudioManager;

    public FrameBuffer mAudioParams = new FrameBuffer();

    public byte[] mBuffer;

    public int mSize;

    public Recorder mRecorder;

    /**
     * When true the loop stops sending. It waits only once a read yields nothing to send.
     */
    public volatile boolean mPaused = false;

    public volatile boolean mIsStopped = false;

    public volatile boolean mIsFocusHeld = false;

    public volatile boolean mIsRunning = false;

    /**
     * While true, onPause and onResume return at once, so only exitSilenceMode can unpause the
     * stream.
     */
    public volatile boolean mIsInSilence = false;

    /**
     * Previous audio mode; mModeListener compares the new mode against it before overwriting it.
     */
    public volatile int mPhoneMode = AudioManager.MODE_NORMAL;

    /**
     * Fixed in onStart: true for the media stream (type 1 in sendAudioState), false for TTS (type
     * 2).
     */
    public boolean mIsMediaTransport = false;

    /**
     * True once the start state has been sent for the current run of audible data. Clearing it
     * makes the next audible buffer send the start state again.
     */
    public boolean mReStart = false;

    public boolean mIsPlaybackConfigActive = false;

    /**
     * Set when focus or playback callbacks resumed the stream. It blocks repeated resumes from
     * isFocusResumeByAudioFocusInfo and keeps the playback callback from pausing.
     */
    public boolean mIsFocusResumed = false;

    /**
     * Read by the transmission thread after its loop to decide whether to fire onTransMitStop.
     */
    public boolean mIsStopByError = false;

    public Method mGetClientUidMethod = null;

    public Method mGetPlayerStateMethod = null;

    public Method mGetStrategyMethod = null;

    public Class<?> mStrategyClass = null;

    public final PlaybackConfigCallback mPlaybackConfigCallback = new PlaybackConfigCallback();

    public final AudioFocusCallback mAudioFocusCallback = new AudioFocusCallback();

    /**
     * Seeded in initAudioCallback with one false entry per media package; replace() later only
     * updates those keys, so no other package is ever added.
     */
    public HashMap<String, Boolean> mIsMediaForegroundMap = new HashMap<>();

    public List<TransporterStateCallback> mCallbacks = new ArrayList<>();

    /**
     * Runs on a compute executor until mIsStopped; every exit path goes through onStop, so
     * mIsStopped is set when the loop ends.
     */
    public final Runnable mAudioTransmissionRunnable =
            new Runnable() {

                public long tick = 0;

                @Override
                public void run() {
                    while (!mIsStopped) {
                        // A false result means nothing was sent; the thread then blocks only if
                        // still paused, otherwise it loops straight into the next read.
                        if (!transmitOnce()) {
                            synchronized (mLock) {
                                if (mPaused && !mIsStopped) {
                                    LogUtils.info(TRANSMIT_THREAD_TAG, "Thread pause");
                                    try {
                                        mLock.wait();
                                    } catch (InterruptedException e) {
                                        LogUtils.error(TRANSMIT_THREAD_TAG, "transmit InterruptedException ");
                                    }
                                }
                            }
                        }
                    }
                    LogUtils.info(TRANSMIT_THREAD_TAG, "while over!");
                    // A TTS stream that ended because media focus was taken tells callbacks to
                    // switch over.
                    if (mIsFocusHeld && !mIsMediaTransport) {
                        mCallbacks.forEach(TransporterStateCallback::onTransChanged);
                    }
                    if (mIsStopByError) {
                        mCallbacks.forEach(TransporterStateCallback::onTransMitStop);
                    }
                    // getThreadState reports this, so callers see the thread as running until
                    // after the callbacks above have fired.
                    mIsRunning = false;
                    LogUtils.info(TRANSMIT_THREAD_TAG, "Thread over!");
                }

                /**
                 * Reads and sends one buffer. Returns false when the thread should wait.
                 */
                public final boolean transmitOnce() {
                    // A failed read has already called stopByError, which set mIsStopped, so
                    // returning true just lets the loop condition end the thread.
                    if (!readRecorder()) {
                        return true;
                    }
                    // With FORTY as the limit, the status line is logged on reads 40, 80, 120 and
                    // so on.
                    this.tick++;
                    if (this.tick == FORTY) {
                        LogUtils.info(
                                TRANSMIT_THREAD_TAG,
                                (mIsMediaTransport ? "MediaTrans, MediaState:" : "TTSTrans, TTSState: ")
                                        + !mPaused
                                        + " isReStart: "
                                        + mReStart
                                        + " "
                                        + "dataResult: "
                                        + isZeroSampleRate(mBuffer)
                                        + " mode: "
                                        + mIsInSilence);
                        this.tick = 0;
                    }
                    // While paused and not in silence, audible data returns true and the thread
                    // keeps reading without sending; an all-zero buffer returns false and lets it
                    // wait.
                    if (mPaused) {
                        if (mIsInSilence) {
                            return false;
                        }
                        return isZeroSampleRate(mBuffer);
                    }
                    // The start state goes out only on the first audible buffer. A TTS stream
                    // whose focus is held skips it and is stopped below instead.
                    if (!mReStart) {
                        boolean hasData = isZeroSampleRate(mBuffer);
                        if (hasData && (!mIsFocusHeld || mIsMediaTransport)) {
                            LogUtils.info(TRANSMIT_THREAD_TAG, "onReStart");
                            mReStart = true;
                            if (!GalderaAudioUtils.sendAudioState(1, mIsMediaTransport ? 1 : 2)) {
                                stopByError();
                                return true;
                            }
                        }
                        // Silent buffers before the start state are dropped, so the head unit
                        // never receives leading silence.
                        if (!hasData) {
                            return false;
                        }
                    }
                    // Media focus arrived while TTS was streaming: stopping here ends the loop,
                    // and the post-loop code fires onTransChanged.
                    if (mIsFocusHeld && !mIsMediaTransport) {
                        LogUtils.info(TRANSMIT_THREAD_TAG, "Exchange Start, changeToMedia!");
                        onStop();
                        return true;
                    }
                    sendAudio();
                    return true;
                }
            };

    /**
     * Applies only to the media stream: entering communication mode with a Bluetooth device
     * connected mutes it. Returning to normal from communication, ringtone or in-call mode reopens
     * it after a delay.
     */
    public AudioManager.OnModeChangedListener mModeListener =
            new AudioManager.OnModeChangedListener() {
                @Override
                public void onModeChanged(int mode) {
                    LogUtils.info(TAG, "onModeChanged: " + mode);
                    if (!mIsMediaTransport) {
                        return;
                    }
                    if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                        Set<BluetoothDevice> devices =
                                LocalDeviceManager.getInstance().getConnectedBtDevices();
                        if (devices != null && !devices.isEmpty()) {
                            LogUtils.info(TAG, "VOIPcallHook, BLE , setUpSilenceMode!");
                            setUpSilenceMode();
                        }
                    } else if (mode == AudioManager.MODE_NORMAL) {
                        // mPhoneMode still holds the previous mode here; it is updated only at the
                        // end of the method.
                        if (mPhoneMode == AudioManager.MODE_IN_COMMUNICATION) {
                            LogUtils.info(TAG, "onHangup VOIP, delay set SilenceMode!");
                            scheduleSilenceModeClosure();
                        } else if (mPhoneMode == AudioManager.MODE_RINGTONE
                                || mPhoneMode == AudioManager.MODE_IN_CALL) {
                            LogUtils.info(TAG, "SIM onHangup, delay set SilenceMode!");
                            scheduleSilenceModeClosure();
                        }
                    }
                    // Runs on every mode change, including for TTS streams which returned earlier
                    // without reaching it.
                    mPhoneMode = mode;
                }
            };

    /**
     * Only the media stream reacts. A ringing call mutes it when a Bluetooth device is connected,
     * and answering mutes it unconditionally. Hang-up does nothing here, because reopening is
     * driven by the mode listener.
     */
    public PhoneStateController.OnPhoneStateChangedListener mPhoneStateListener =
            new PhoneStateController.OnPhoneStateChangedListener() {
                @Override
                public void onCallRing(int slotId) {
                    if (!mIsMediaTransport) {
                        return;
                    }
                    Set<BluetoothDevice> devices =
                            LocalDeviceManager.getInstance().getConnectedBtDevices();
                    if (devices != null && !devices.isEmpty()) {
                        LogUtils.info(TAG, "SIM onCallRing, BLE , setUpSilenceMode!");
                        setUpSilenceMode();
                    }
                }

                @Override
                public void onCallHook() {
                    if (!mIsMediaTransport) {
                        return;
                    }
                    LogUtils.info(TAG, "SIM onCallHook, setUpSilenceMode!");
                    setUpSilenceMode();
                }

                @Override
                public void onHangup() {}
            };

    /**
     * Keeps the recorder, registers mode and phone listeners, sets up buffers, starts the
     * transmission thread and finally hooks the focus and playback callbacks. It starts paused, so
     * nothing is sent until a resume.
     */
    @Override
    public void onStart(Recorder recorder) {
        this.mRecorder = recorder;
        Optional<AudioManager> audioManagerOptional =
                GalderaAudioController.getInstance().getAudioManager();
        // When the AudioManager is absent, start ends after keeping the recorder; no thread or
        // listener is started.
        if (audioManagerOptional.isPresent()) {
            mAudioManager = audioManagerOptional.get();
        } else {
            LogUtils.warn(TAG, "AudioManager is null!");
            return;
        }
        // mAudioManager is used from here on; start ends above when the Optional was empty.
        mAudioManager.addOnModeChangedListener(
                runnable -> new Handler(Looper.getMainLooper()).post(runnable), mModeListener);
        // Registered before the flags reset below, so a call event could reach the listener while
        // mIsMediaTransport still holds the previous session's value.
        PhoneStateController.getInstance().addPhoneStateListener(mPhoneStateListener);
        mIsStopped = false;
        mIsStopByError = false;
        mPaused = true;
        mIsMediaTransport = recorder.getActiveRecordType() == 1;
        // A media stream starts with focus considered held; a TTS stream starts without it.
        mIsFocusHeld = mIsMediaTransport;
        mPhoneMode = mAudioManager.getMode();
        // Mirrors the listeners for a call already in progress at start, since no mode change will
        // be reported for it.
        if (mIsMediaTransport) {
            if (mPhoneMode == AudioManager.MODE_IN_COMMUNICATION) {
                Set<BluetoothDevice> devices =
                        LocalDeviceManager.getInstance().getConnectedBtDevices();
                if (devices != null && !devices.isEmpty()) {
                    LogUtils.info(TAG, "VOIP onCallHook, BLE , setUpSilenceMode!");
                    setUpSilenceMode();
                }
            } else if (mPhoneMode == AudioManager.MODE_IN_CALL && mIsMediaTransport) {
                LogUtils.info(TAG, "SIM onCallHook, setUpSilenceMode!");
                setUpSilenceMode();
            }
        }
        // Must precede starting the thread, which reads mBuffer and mSize on its first read.
        initTransmission();
        LogUtils.info(TAG, "onStart");
        mIsRunning = true;
        AppExecutors.getInstance().executeCompute(mAudioTransmissionRunnable);
        // Runs after the thread starts, so focus and playback callbacks can only arrive once the
        // loop is already running.
        initAudioCallback();
    }

    /**
     * Idempotent through mIsStopped. It can run on the transmission thread itself, through
     * stopByError or the TTS hand-over, or on any callback thread.
     */
    @Override
    public void onStop() {
        if (mIsStopped) {
            return;
        }
        LogUtils.info(TAG, "onStop");
        mIsStopped = true;
        // mAudioManager is still null when onStart returned early for a missing AudioManager.
        if (mAudioManager != null) {
            mAudioManager.unregisterAudioPlaybackCallback(mPlaybackConfigCallback);
            mAudioManager.removeOnModeChangedListener(mModeListener);
        }
        PhoneStateController.getInstance().removePhoneStateListener(mPhoneStateListener);
        AudioManagerEx.unregisterAudioFocusChangeCallback(mAudioFocusCallback);
        // The stop state is sent only if a start state was sent and the stream is not paused, so
        // every start gets at most one matching stop.
        if (!mPaused && mReStart) {
            GalderaAudioUtils.sendAudioState(0, mIsMediaTransport ? 1 : 2);
        }
        mPaused = true;
        mReStart = false;
        mIsInSilence = false;
        mIsPlaybackConfigActive = false;
        mIsFocusResumed = false;
        mIsMediaForegroundMap.clear();
        // Clearing the recorder and notifying under the lock wakes a thread blocked in mLock.wait
        // so it sees mIsStopped and exits.
        synchronized (mLock) {
            mRecorder = null;
            mLock.notifyAll();
        }
    }

    @Override
    public boolean getThreadState() {
        return mIsRunning;
    }

    /**
     * The media stream really pauses. A TTS stream keeps mPaused false and only clears mReStart,
     * so its thread keeps reading and resends the start state on the next audible buffer.
     */
    @Override
    public void onPause() {
        synchronized (mLock) {
            if (mPaused || mIsStopped || mIsInSilence) {
                return;
            }
            int state = mIsMediaTransport ? 1 : 2;
            if (mIsMediaTransport) {
                LogUtils.info(TAG, "onPause " + state);
                mPaused = true;
            } else {
                LogUtils.info(TAG, "onPause , tts not pause!");
                mReStart = false;
            }
            // The stop state is sent in both branches; a failed send stops the whole transport.
            if (!GalderaAudioUtils.sendAudioState(0, state)) {
                stopByError();
            }
        }
    }

    /**
     * Only a paused, running, non-silenced stream resumes. Clearing mReStart makes the thread send
     * the start state again before its first audible buffer.
     */
    @Override
    public void onResume() {
        synchronized (mLock) {
            if (!mPaused || mIsStopped || mIsInSilence) {
                return;
            }
            LogUtils.info(TAG, "onResume " + (mIsMediaTransport ? 1 : 2));
            mPaused = false;
            mReStart = false;
            mLock.notifyAll();
        }
    }

    /**
     * Sends state 1 for type 3, then sends state 0 for the same type 200 ms later on an IO
     * executor.
     */
    @Override
    public void setCarKitAudioFocus() {
        GalderaAudioUtils.sendAudioState(1, 3);
        AppExecutors.getInstance().executeDelayedIo(this::resetAudioFocus, RECORD_INTERVAL);
    }

    /**
     * Nulls and duplicates are ignored; mCallbacks is a plain list iterated from the transmission
     * thread.
     */
    @Override
    public void registerTransporterStateCallback(TransporterStateCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterTransporterStateCallback(TransporterStateCallback callback) {
        if (callback != null && mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * Sizes the buffer and fills mAudioParams with the stream's constants. The media stream uses
     * 4096-byte frames with the channel and 44100 sampling-rate constants; TTS uses 1280-byte
     * frames with TWO, 16000 and 16.
     */
    public final void initTransmission() {
        if (mIsMediaTransport) {
            mSize = MUSIC_FRAME_SIZE;
            mBuffer = new byte[mSize];
            mAudioParams.setWidth(MUSIC_RECORD_CHANNEL);
            mAudioParams.setHeight(MEDIA_SAMPLING_RATE);
            mAudioParams.setFormat(12);
            mAudioParams.setTimestamp(TWO);
        } else {
            mSize = TTS_FRAME_SIZE;
            mBuffer = new byte[mSize];
            mAudioParams.setWidth(TWO);
            mAudioParams.setHeight(DEFAULT_SAMPLING_RATE);
            mAudioParams.setFormat(DEFAULT_RECORD_BITS);
            mAudioParams.setTimestamp(TWO);
        }
    }

    /**
     * Returns true when the buffer holds any non-zero sample.
     */
    public final boolean isZeroSampleRate(byte[] data) {
        // After a stop every buffer counts as silent, which makes transmitOnce skip sending.
        if (mIsStopped) {
            return false;
        }
        // Trailing bytes that do not fill a whole int are ignored; both frame sizes divide by four
        // (1280 gives 320 ints, 4096 gives 1024).
        int[] getIntData = new int[data.length / FOUR];
        ByteBuffer getByteBuffer = ByteBuffer.wrap(data);
        getByteBuffer.asIntBuffer().get(getIntData);
        // A single non-zero int is enough to count as audio, so an all-zero buffer is the only
        // silent case.
        return !Arrays.stream(getIntData).allMatch(x -> x == ZERO);
    }

    @Nullable
    public final String getPackageNameByReflect(AudioPlaybackConfiguration config) {
        // Returns null when the uid call does not yield an Integer or throws; a throw also stops
        // the transport.
        String packageName = null;
        try {
            Object invokeUidMethod = mGetClientUidMethod.invoke(config);
            if (invokeUidMethod instanceof Integer) {
                packageName = PackageManagerUtil.getPkgNameByUid(
                        GaldeRaManager.getAppContext(), (Integer) mGetClientUidMethod.invoke(config));
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtils.error(TAG, "getPackageNameByReflect get an exception!");
            stopByError();
        }
        return packageName;
    }

    /**
     * Looks up the hidden playback and strategy methods by reflection, then registers the playback
     * and focus callbacks. If any lookup fails it returns before registering anything, so the
     * callbacks never run with null Method fields.
     */
    public final void initAudioCallback() {
        try {
            Class<?> audioHelpClass = Class.forName("android.media.AudioPlaybackConfiguration");
            mGetClientUidMethod = audioHelpClass.getDeclaredMethod("getClientUid");
            mGetPlayerStateMethod = audioHelpClass.getDeclaredMethod("getPlayerState");
            mStrategyClass = Class.forName("android.media.audiopolicy.AudioProductStrategy");
            mGetStrategyMethod =
                    mStrategyClass.getDeclaredMethod(
                            "getLegacyStreamTypeForStrategyWithAudioAttributes", AudioAttributes.class);
        } catch (ClassNotFoundException e) {
            LogUtils.error(TAG, "ClassNotFound , now finish!");
            return;
        } catch (NoSuchMethodException e) {
            LogUtils.error(TAG, "NoSuchMethod , now finish!");
            return;
        }
        mGetClientUidMethod.setAccessible(true);
        mGetPlayerStateMethod.setAccessible(true);
        mGetStrategyMethod.setAccessible(true);
        if (mAudioManager != null) {
            mAudioManager.registerAudioPlaybackCallback(
                    mPlaybackConfigCallback, AppExecutors.getInstance().getBackgroundHandler());
        }
        // Seeds every known media package as not in the foreground, which replace() in the focus
        // callbacks depends on.
        for (String pkg : PackageLists.mediaApps) {
            mIsMediaForegroundMap.put(pkg, false);
        }
        boolean registerResult =
                AudioManagerEx.registerAudioFocusChangeCallback(
                        mAudioFocusCallback, AppExecutors.getInstance().getBackgroundHandler());
        LogUtils.info(
                TAG,
                "AudioFocusCallBack init result :"
                        + registerResult
                        + " at: "
                        + (mIsMediaTransport ? "Music" : "Tts"));
    }

    /**
     * True only when the player reports state 2 (started) and its attributes map to the legacy
     * STREAM_MUSIC type; reflection failures return false after stopping the transport.
     */
    public final boolean isPlaybackConfigActiveFromSelfByReflect(AudioPlaybackConfiguration config) {
        try {
            Object invokeStateMethod = mGetPlayerStateMethod.invoke(config);
            if (invokeStateMethod instanceof Integer
                    && (Integer) mGetPlayerStateMethod.invoke(config) == PLAYER_STATE_STARTED) {
                Object invokeStrategyMethod =
                        mGetStrategyMethod.invoke(mStrategyClass, config.getAudioAttributes());
                if (invokeStrategyMethod instanceof Integer
                        && (Integer)
                        mGetStrategyMethod.invoke(mStrategyClass, config.getAudioAttributes())
                        == AudioManager.STREAM_MUSIC) {
                    return true;
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtils.error(TAG, "isActiveForConfig get an exception!");
            stopByError();
        }
        return false;
    }

    /**
     * Checks who holds focus right now, so media apps that already held focus before the callbacks
     * were registered still resume the stream.
     */
    public final boolean isFocusResumeByAudioFocusInfo() {
        AudioFocusInfoEx focusInfoEx = AudioManagerEx.getAudioFocusInfoEx();
        // Once a resume has been recorded, further playback changes are not treated as focus
        // resumes until onStop or a focus-loss pause clears mIsFocusResumed.
        if (focusInfoEx == null || mIsFocusResumed || mIsStopped) {
            return false;
        }
        String focusPkg = focusInfoEx.getPackageName();
        // A package found in both lists is treated as navigation and does not resume the stream.
        if (!TextUtils.isEmpty(focusPkg)
                && PackageLists.mediaApps.contains(focusPkg)
                && !PackageLists.navigationApps.contains(focusPkg)) {
            mIsMediaForegroundMap.replace(focusPkg, true);
            mIsFocusHeld = true;
            onResume();
            mIsFocusResumed = true;
            LogUtils.info(TAG, "isFocusResume ! " + focusPkg);
            return true;
        }
        return false;
    }

    /**
     * Marks silence first so concurrent onPause and onResume calls bail out. If a start state was
     * sent, it sends the media stop state, because every caller runs only for the media stream.
     */
    public final void setUpSilenceMode() {
        mIsInSilence = true;
        if (mReStart) {
            if (!GalderaAudioUtils.sendAudioState(0, 1)) {
                stopByError();
            }
            mReStart = false;
        }
        // Set without notifying; the thread waits on its own at its next paused-and-silent check.
        mPaused = true;
    }

    /**
     * mReStart was already cleared on entry to silence, so the thread sends a fresh start state on
     * its next audible buffer.
     */
    public final void exitSilenceMode() {
        mIsInSilence = false;
        synchronized (mLock) {
            mPaused = false;
            mLock.notifyAll();
        }
    }

    /**
     * Waits 2500 ms before reopening so a call that follows soon after keeps the stream muted.
     */
    public final void scheduleSilenceModeClosure() {
        AppExecutors.getInstance()
                .executeDelayedIo(GalderaAudioTransporter.this::closeSilenceMode, 2500L);
    }

    private void closeSilenceMode() {
        // If another call changed the mode during the delay, silence stays on.
        if (mPhoneMode == AudioManager.MODE_NORMAL) {
            exitSilenceMode();
            LogUtils.info(TAG, "onHangup, closeSilenceMode!");
        }
    }

    private void resetAudioFocus() {
        LogUtils.info(TAG, "reset AudioFocus success!");
        GalderaAudioUtils.sendAudioState(0, 3);
    }

    /**
     * Reads into a local copy of mRecorder because onStop may null the field from another thread
     * mid-read.
     */
    public final boolean readRecorder() {
        Recorder recorder = mRecorder;
        if (recorder == null) {
            LogUtils.error(TAG, "Recorder is null!");
            stopByError();
            return false;
        }
        // Only a negative count is an error; a short read still leaves the rest of mBuffer from
        // the previous frame.
        if (recorder.read(mBuffer, mSize) < 0) {
            LogUtils.error(TAG, "Recorder read error!");
            stopByError();
            return false;
        }
        return true;
    }

    public final void stopByError() {
        onStop();
        // Set after onStop, which already ended the loop condition; the transmission thread reads
        // it only after leaving its loop.
        mIsStopByError = true;
    }

    public final void sendAudio() {
        mAudioParams.setData(mBuffer);
        // Any non-zero return from the channel counts as a failure and stops the transport.
        if (ChannelManager.getInstance().sendAudio(mAudioParams, null) != 0) {
            LogUtils.error(TAG, "Transmit sendAudio error!");
            stopByError();
        }
    }

    /**
     * Reacts only to packages in the media list. A gain resumes the stream, while a loss pauses a
     * TTS stream once no listed package holds focus and no other playback is active.
     */
    public class AudioFocusCallback extends IAudioFocusChangeCallback {
        public AudioFocusCallback() {}

        public void onAudioFocusChange(AudioFocusInfoEx focusInfoEx, boolean gainFocus) {
            String focusPkgName = focusInfoEx.getPackageName();
            if (TextUtils.isEmpty(focusPkgName)) {
                LogUtils.error(TAG, "Focus pkgName is Null!");
                return;
            }
            if (!PackageLists.mediaApps.contains(focusPkgName)) {
                return;
            }
            LogUtils.info(TAG, "Focus changed: " + focusPkgName + " isGainFocus: " + gainFocus);
            if (gainFocus) {
                // The two map packages resume the stream but do not count as holding focus, so a
                // TTS stream they wake is not handed over.
                if (!AUTONAVI_MAP.equals(focusPkgName) && !BAIDU_MAP.equals(focusPkgName)) {
                    mIsFocusHeld = true;
                }
                mIsMediaForegroundMap.replace(focusPkgName, true);
                onResume();
                mIsFocusResumed = true;
            } else {
                mIsMediaForegroundMap.replace(focusPkgName, false);
                // Starts from the current mIsFocusHeld, so this branch can keep it or set it but
                // never clears it.
                boolean isAnyMediaForeground = mIsFocusHeld;
                for (Map.Entry<String, Boolean> entry : mIsMediaForegroundMap.entrySet()) {
                    if (!AUTONAVI_MAP.equals(entry.getKey())
                            && !BAIDU_MAP.equals(entry.getKey())
                            && entry.getValue()) {
                        isAnyMediaForeground = true;
                    }
                }
                mIsFocusHeld = isAnyMediaForeground;
                // This check includes the map packages, so a map still marked in the foreground
                // keeps a TTS stream running; a media stream never pauses here.
                if (!mIsMediaForegroundMap.containsValue(true)
                        && !mIsPlaybackConfigActive
                        && !mIsMediaTransport) {
                    onPause();
                    mIsFocusResumed = false;
                }
            }
        }
    }

    /**
     * Scans all active players on API 33 and above. A media app holding focus resumes the stream
     * at once. Otherwise a started music-stream player from any app outside the media and system
     * lists marks playback active.
     */
    public class PlaybackConfigCallback extends AudioManager.AudioPlaybackCallback {
        public PlaybackConfigCallback() {}

        @Override
        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
            super.onPlaybackConfigChanged(configs);
            boolean isPlaybackActive = false;
            String pkgName = null;
            // Below API 33 nothing is evaluated, so mIsPlaybackConfigActive keeps its last value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                LogUtils.error(TAG, "SDK VERSION error , now return!");
                return;
            }
            for (AudioPlaybackConfiguration config : configs) {
                pkgName = getPackageNameByReflect(config);
                if (PackageLists.mediaApps.contains(pkgName)) {
                    // Returns before updating mIsPlaybackConfigActive, so a focus resume leaves
                    // that flag unchanged.
                    if (isFocusResumeByAudioFocusInfo()) {
                        return;
                    }
                } else if (!PackageLists.systemApps.contains(pkgName)) {
                    // The first matching player ends the scan, so pkgName in the log below names
                    // that player.
                    if (config.getAudioAttributes() != null
                            && isPlaybackConfigActiveFromSelfByReflect(config)) {
                        isPlaybackActive = true;
                        break;
                    }
                }
            }
            mIsPlaybackConfigActive = isPlaybackActive;
            // A running stream with no qualifying playback and no focus resume loses focus; only
            // TTS pauses, and the media stream keeps streaming.
            if (!mPaused && !isPlaybackActive && !mIsFocusResumed && !mIsStopped) {
                mIsFocusHeld = false;
                if (!mIsMediaTransport) {
                    onPause();
                }
                return;
            }
            if (isPlaybackActive) {
                mIsFocusHeld = true;
            }
            // Example: TTS is paused and a non-listed app starts a music-stream player. Focus is
            // marked held and onResume wakes the thread, whose next audible read sees held focus
            // on TTS and calls onStop, firing onTransChanged.
            if (mPaused && isPlaybackActive && !mIsStopped) {
                LogUtils.info(TAG, "channel awake, pkg: " + pkgName);
                onResume();
            }
        }
    }
}
