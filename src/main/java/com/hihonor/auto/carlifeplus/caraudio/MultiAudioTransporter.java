/*
 * Routes audio frames arriving from the car audio service to one of three outgoing streams (TTS,
 * VR or media) by the first channel id, announcing each stream's start and stop with
 * sendAudioState before forwarding the frame through ChannelManager. Two runnables on a private
 * executor act as idle timers: TTS frames and VR frames wake them, and when no frames with data
 * arrive for 2000 ms (TTS) or 500 ms (VR) they send the matching stop state. Phone-state and
 * audio-mode listeners turn on a silence mode that stops media and blocks media frames during
 * calls. onStart wires listeners and launches both timers; onStop sets mStopped, wakes the timers
 * so they exit, unregisters everything and shuts the executor down. A failed state or audio send
 * calls onStop.
 */
package com.hihonor.auto.carlifeplus.caraudio;

import android.bluetooth.BluetoothDevice;
import android.media.AudioManager;

import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.service.audio.CarAudioManager;

import app.audio.GalderaAudioUtils;
import app.bluetooth.LocalDeviceManager;
import app.channel.ChannelManager;
import app.media3.FrameBuffer;
import app.voice.VoiceConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * GalderaMultiAudioTransporter
 *
 * sendAudioState(action, type): action 1 = start, 0 = stop; type 1 = media, 2 = TTS, 3 = VR.
 */
public class MultiAudioTransporter implements AudioTransporter {
    private static final String TAG = "GalderaMultiTransporter ";

    /**
     * Monitor the TTS timer waits on; TTS frames with data and onStop notify it.
     */
    public final Object naviLock = new Object();
    public final Object vrLock = new Object();
    /**
     * Set only by onStop and cleared by onStart; while true the timers leave their loops and
     * incoming frames are dropped.
     */
    public volatile boolean mStopped = false;
    /**
     * Each idle flag is false from a successful start state until the matching stop is handled.
     */
    public volatile boolean mMediaIdle = true;
    public volatile boolean mTtsIdle = true;
    public volatile boolean mVrIdle = true;
    /**
     * Set by onPause and cleared by onResume; while set, TTS and media frames are dropped.
     */
    public volatile boolean mYOYOMode = false;
    /**
     * Blocks media frames; set on calls and cleared only by closeSilenceMode when the mode is back
     * to normal.
     */
    public volatile boolean mSilenceMode = false;
    /**
     * Both running flags are set in onStart before the timers are queued, and each timer clears
     * its own on exit, so onTransMitStop fires only after the second one ends.
     */
    public volatile boolean mNaviThreadRunning = false;
    public volatile boolean mVRThreadRunning = false;
    /**
     * Holds the time of the last TTS or VR stop, not a start; a new TTS start is refused until
     * 1000 ms have passed since it.
     */
    public volatile long mTtsStartTime = -1;
    public volatile long mVrStartTime = -1;
    /**
     * Last audio mode seen, used by the mode listener to tell which kind of call has just ended.
     */
    public volatile int mAudioMode = AudioManager.MODE_NORMAL;

    public AudioManager mAudioManager;
    public ThreadPoolExecutor executor;
    public List<TransporterStateCallback> mStateCallbacks = new ArrayList<>();

    /**
     * Runs on the executor. Entering communication mode with a connected Bluetooth device silences
     * media; returning to normal after a VoIP call, an in-call or a ringtone mode schedules
     * silence to close 2500 ms later.
     */
    public AudioManager.OnModeChangedListener modeChangedListener = new AudioManager.OnModeChangedListener() {
        @Override
        public void onModeChanged(int mode) {
            LogUtil.logInfo(TAG, "onModeChanged: " + mode);
            if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                Set<BluetoothDevice> deviceSet = LocalDeviceManager.getInstance().getConnectedBtDevices();
                if (deviceSet != null && !deviceSet.isEmpty()) {
                    LogUtil.logInfo(TAG, "VOIP onCallHook, BLE , setUpSilenceMode!");
                    setUpSilenceMode();
                }
            } else if (mode == AudioManager.MODE_NORMAL) {
                if (mAudioMode == AudioManager.MODE_IN_COMMUNICATION) {
                    // Re-applied on VoIP hangup so media stays stopped until the delayed close.
                    setUpSilenceMode();
                    LogUtil.logInfo(TAG, "VOIP onHangup, delay set SilenceMode!");
                    scheduleSilenceClose();
                } else if (mAudioMode == AudioManager.MODE_IN_CALL || mAudioMode == AudioManager.MODE_RINGTONE) {
                    LogUtil.logInfo(TAG, "SIM onHangup, delay set SilenceMode!");
                    scheduleSilenceClose();
                }
            }
            // Updated only after the checks above, which must compare against the previous mode.
            mAudioMode = mode;
        }
    };

    /**
     * Ringing or an answered SIM call enables silence; hangup is left to the mode listener.
     */
    public PhoneStateController.OnPhoneStateChangedListener phoneStateListener = new PhoneStateController.OnPhoneStateChangedListener() {
        @Override
        public void onCallHook() {
            if (!mSilenceMode) {
                LogUtil.logInfo(TAG, "SIM onCallHook, setUpSilenceMode!");
                setUpSilenceMode();
            }
        }

        @Override
        public void onCallRing(int number) {
            if (!mSilenceMode) {
                LogUtil.logInfo(TAG, "SIM onCallRing, setUpSilenceMode!");
                setUpSilenceMode();
            }
        }

        @Override
        public void onHangup() {
            // 接通后等待OnModeChange
        }
    };

    /**
     * 计时器
     */
    public final Runnable mNaviCountThread = new Runnable() {
        private final String TAG = MultiAudioTransporter.TAG + "_NaviCountThread: ";
        private long lastCountTime = -1;

        @Override
        public void run() {
            // The whole loop holds naviLock; wait releases it so TTS frames and onStop can notify.
            synchronized (naviLock) {
                while (mStopped != true) {
                    // Restamped on every pass, and each TTS frame with data wakes the wait early,
                    // so the stop fires only after a full 2000 ms with no such frame. Example:
                    // frame notifies at t=300, stamp becomes 300, no more frames, wait times out
                    // at 2300, and 300 <= 2300-2000 sends the stop.
                    lastCountTime = System.currentTimeMillis();
                    if (!mTtsIdle) {
                        try {
                            naviLock.wait(2000L);
                        } catch (InterruptedException e) {
                            LogUtil.logError(TAG, "Count InterruptedException ");
                        }
                    }
                    // 停止
                    if (mStopped) {
                        break;
                    }
                    // When VR is active the stop command is skipped but TTS is still marked idle.
                    if (!mTtsIdle && (lastCountTime <= System.currentTimeMillis() - 2000L)) {
                        // VR模式Tts会被禁发, 可继续监听录音线程
                        if (!mVrIdle) {
                            LogUtil.logInfo(MultiAudioTransporter.TAG, "VR active , not send TTS cmd!");
                        } else {
                            if (!GalderaAudioUtils.sendAudioState(0, 2)) {
                                // Leaves the loop without calling onStop; this timer still ends
                                // and reports through the callbacks below.
                                break;
                            }
                            // Starts the 1000 ms hold-off checked before the next TTS start.
                            mTtsStartTime = System.currentTimeMillis();
                        }
                        mTtsIdle = true;
                        lastCountTime = -1;
                    }

                    // With no TTS stream to time, waits without timeout until a TTS frame or
                    // onStop notifies.
                    if (mTtsIdle) {
                        LogUtil.logInfo(TAG, "Thread pause");
                        try {
                            naviLock.wait();
                        } catch (InterruptedException e) {
                            LogUtil.logError(TAG, "Count InterruptedException ");
                        }
                    }
                }
            }
            // Locking mStateCallbacks lets the two timers agree on which one finishes last, so
            // onTransMitStop is sent once.
            synchronized (mStateCallbacks) {
                mNaviThreadRunning = false;
                if (!mVRThreadRunning) {
                    mStateCallbacks.forEach((callback) -> callback.onTransMitStop());
                }
            }
            LogUtil.logInfo(TAG, "Thread over!");
        }
    };

    /**
     * 计时器
     */
    public final Runnable mVRCountThread = new Runnable() {
        private final String TAG = MultiAudioTransporter.TAG + "_VRCountThread: ";
        private long lastCountTime = -1;

        @Override
        public void run() {

            // Same scheme as the TTS timer with a 500 ms timeout and no VR-active exception.
            synchronized (vrLock) {
                while (mStopped != true) {
                    lastCountTime = System.currentTimeMillis();
                    if (!mVrIdle) {
                        try {
                            vrLock.wait(500L);
                        } catch (InterruptedException e) {
                            LogUtil.logError(TAG, "Count InterruptedException ");
                        }
                    }

                    // 停止
                    if (mStopped) {
                        break;
                    }
                    if (!mVrIdle && (lastCountTime <= System.currentTimeMillis() - 500L)) {
                        if (!GalderaAudioUtils.sendAudioState(0, 3)) {
                            break;
                        }
                        LogUtil.logInfo(MultiAudioTransporter.TAG, "VR mode off!");
                        mVrIdle = true;
                        lastCountTime = -1;
                        // A VR stop also holds off TTS, so neither stream can restart within 1000
                        // ms.
                        mVrStartTime = System.currentTimeMillis();
                        mTtsStartTime = mVrStartTime;
                    }

                    if (mVrIdle) {
                        LogUtil.logInfo(TAG, "Thread pause");
                        try {
                            vrLock.wait();
                        } catch (InterruptedException e) {
                            LogUtil.logError(TAG, "Count InterruptedException ");
                        }
                    }
                }
            }
            synchronized (mStateCallbacks) {
                mVRThreadRunning = false;
                if (!mNaviThreadRunning) {
                    mStateCallbacks.forEach((callback) -> callback.onTransMitStop());
                }
            }
            LogUtil.logInfo(TAG, "Thread over!");
        }
    };

    public AudioDataListener mAudioDataListener = new AudioDataListener();

    /**
     * Registers the frame listener at construction; onStart re-adds it only after an onStop has
     * removed it.
     */
    public MultiAudioTransporter() {
        CarAudioManager.getInstance().addAudioDataListener(mAudioDataListener);
    }

    /**
     * Checks the mode when the delayed task runs, so a call that began within the 2500 ms keeps
     * silence on.
     */
    private void closeSilenceMode() {
        if (mAudioMode == AudioManager.MODE_NORMAL) {
            mSilenceMode = false;
            LogUtil.logInfo(TAG, "onHangup, closeSilenceMode!");
        }
    }

    /**
     * Sends the VR stop state; used as the delayed second half of setCarKitAudioFocus.
     */
    public static void resetAudioFocus() {
        LogUtil.logInfo(TAG, "reset AudioFocus success!");
        GalderaAudioUtils.sendAudioState(0, 3);
    }

    public final void scheduleSilenceClose() {
        AppExecutors.getInstance().executeDelayedIo(this::closeSilenceMode, 2500);
    }

    /**
     * 用于释放Media资源
     */
    public void sendMusicCommand() {
        if (!mMediaIdle) {
            if (!mVrIdle) {
                LogUtil.logInfo(TAG, "VR active , not send MUSIC cmd!");
            } else if (!GalderaAudioUtils.sendAudioState(0, 1)) {
                onStop();
                return;
            }
            mMediaIdle = true;
        }
    }

    /**
     * Unlike sendMusicCommand, sends the media stop even during VR and marks media idle even when
     * the send fails.
     */
    public final void setUpSilenceMode() {
        mSilenceMode = true;
        if (!mMediaIdle) {
            if (!GalderaAudioUtils.sendAudioState(0, 1)) {
                onStop();
            }
            mMediaIdle = true;
        }
    }

    /**
     * True only while both timers are running.
     */
    @Override
    public boolean getThreadState() {
        //只要是处于活跃状态都返回正常
        return mNaviThreadRunning && mVRThreadRunning;
    }

    /**
     * Enters YOYO mode and stops an active TTS stream; mTtsIdle is not changed here.
     */
    @Override
    public void onPause() {
        if (!mYOYOMode) {
            mYOYOMode = true;
            LogUtil.logInfo(TAG, "YOYOMode on!");
            if (!mTtsIdle) {
                if (!GalderaAudioUtils.sendAudioState(0, 2)) {
                    onStop();
                }
            }
        }
    }

    /**
     * Leaving YOYO mode ends an active VR stream: marks it idle, sends the stop and stamps both
     * hold-off times, even when the send fails.
     */
    @Override
    public void onResume() {
        if (mYOYOMode) {
            mYOYOMode = false;
            LogUtil.logInfo(TAG, "YOYOMode off!");
            if (!mVrIdle) {
                mVrIdle = true;
                if (!GalderaAudioUtils.sendAudioState(0, 3)) {
                    onStop();
                }
                mVrStartTime = System.currentTimeMillis();
                mTtsStartTime = mVrStartTime;
            }
        }
    }

    /**
     * Starts a session: builds the executor when absent or shut down, with 5 core threads and
     * maximum thread priority, then hooks listeners and queues both timers.
     */
    @Override
    public void onStart(Recorder recorder) {
        LogUtil.logInfo(TAG, "onStart");
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), (new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setPriority(10);
                    return thread;
                }
            }));
        }
        Optional<AudioManager> opt = GalderaAudioController.getInstance().getAudioManager();
        if (opt.isPresent()) {
            this.mAudioManager = opt.get();
        } else {
            LogUtil.logWarn(TAG, "AudioManager is null!");
        }
        // If the controller returns nothing, a manager kept from an earlier start is still used.
        if (mAudioManager != null) {
            mAudioManager.addOnModeChangedListener(executor, modeChangedListener);
            mAudioMode = mAudioManager.getMode();
        }
        // Checks the mode already in effect so a call in progress at start silences media at once.
        if (mAudioMode == AudioManager.MODE_IN_COMMUNICATION) {
            Set<BluetoothDevice> deviceSet = LocalDeviceManager.getInstance().getConnectedBtDevices();
            if (deviceSet != null && !deviceSet.isEmpty()) {
                LogUtil.logInfo(TAG, "VOIP onCallHook, BLE , setUpSilenceMode!");
                setUpSilenceMode();
            }
        } else if (mAudioMode == AudioManager.MODE_IN_CALL && !mSilenceMode) {
            LogUtil.logInfo(TAG, "SIM onCallHook, setUpSilenceMode!");
            setUpSilenceMode();
        }
        PhoneStateController.getInstance().addPhoneStateListener(phoneStateListener);
        if (mStopped) {
            CarAudioManager.getInstance().addAudioDataListener(mAudioDataListener);
        }
        // Cleared before the timers run so their loops do not exit immediately.
        mStopped = false;
        mNaviThreadRunning = true;
        mVRThreadRunning = true;
        executor.execute(mNaviCountThread);
        executor.execute(mVRCountThread);
    }

    /**
     * Synchronized and guarded by mStopped so teardown runs once per session even when several
     * failure paths call it.
     */
    @Override
    public synchronized void onStop() {
        if (mStopped) {
            return;
        }
        LogUtil.logInfo(TAG, "onStop");
        mStopped = true;
        // Wakes both timers so they see mStopped, exit and fire onTransMitStop.
        synchronized (naviLock) {
            naviLock.notifyAll();
        }
        synchronized (vrLock) {
            vrLock.notifyAll();
        }
        PhoneStateController.getInstance().removePhoneStateListener(phoneStateListener);
        if (mAudioManager != null) {
            mAudioManager.removeOnModeChangedListener(modeChangedListener);
        }
        if (executor != null) {
            executor.shutdown();
            try {
                // Gives the timers one second to finish before shutdownNow interrupts remaining
                // tasks.
                if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                LogUtil.logError(TAG, "onStop InterruptedException ");
            }
        }
        CarAudioManager.getInstance().removeAudioDataListener(mAudioDataListener);
    }

    @Override
    public void registerTransporterStateCallback(TransporterStateCallback callback) {
        // Null and already registered callbacks are ignored.
        if (callback != null && !mStateCallbacks.contains(callback)) {
            mStateCallbacks.add(callback);
        }
    }

    /**
     * Only while VR is idle: sends a VR start now and a VR stop 200 ms later, without changing
     * mVrIdle.
     */
    @Override
    public void setCarKitAudioFocus() {
        // VR状态下，不允许重置Audio Focus
        if (mVrIdle) {
            GalderaAudioUtils.sendAudioState(1, 3);
            // 异步处理下reset。
            AppExecutors.getInstance().executeDelayedIo(MultiAudioTransporter::resetAudioFocus, 200);
        }
    }

    @Override
    public void unregisterTransporterStateCallback(TransporterStateCallback callback) {
        if (callback != null && mStateCallbacks.contains(callback)) {
            mStateCallbacks.remove(callback);
        }
    }

    /**
     * 音频分发
     */
    public class AudioDataListener implements CarAudioManager.DMSDPAudioDataListener {
        public FrameBuffer mediaBuffer = new FrameBuffer();
        public FrameBuffer ttsBuffer = new FrameBuffer();
        public FrameBuffer vrBuffer = new FrameBuffer();

        public long ttsCounter = 0;
        public long vrCounter = 0;
        public long mediaCounter = 0;

        public AudioDataListener() {
            mediaBuffer.setWidth(1);
            mediaBuffer.setHeight(44100);
            mediaBuffer.setFormat(12);
            mediaBuffer.setTimestamp(2);

            ttsBuffer.setWidth(2);
            ttsBuffer.setHeight(16000);
            ttsBuffer.setFormat(16);
            ttsBuffer.setTimestamp(2);

            vrBuffer.setWidth(3);
            vrBuffer.setHeight(16000);
            vrBuffer.setFormat(16);
            vrBuffer.setTimestamp(2);
        }

        @Override
        public synchronized void onAudioDataWrite(String key, byte[] data, List<Integer> channelIds) {
            if (data == null || channelIds == null || channelIds.get(0) == null) {
                LogUtil.logError(TAG, "writeStream error, data is null!");
                return;
            }
            if (mStopped) {
                return;
            }
            // All-zero frames count as silence: they never start TTS or VR and never wake a timer,
            // so trailing silence lets the timers expire.
            boolean hasData = GalderaAudioUtils.hasNonZeroData(data);
            FrameBuffer audioBuffer = new FrameBuffer();
            if (VoiceConfigs.mono16kChannelIdsA.contains(channelIds.get(0))) {
                // TTS
                if (!mVrIdle || mYOYOMode) {
                    return;
                }

                ttsCounter++;
                // Logs once every 20 TTS frames.
                if (ttsCounter == 20) {
                    LogUtil.logInfo(TAG, "TTSTrans, TTSState: " + !mTtsIdle + " , dataResult: " + hasData);
                    ttsCounter = 0;
                }
                if (mTtsIdle) {
                    if (!hasData) {
                        return;
                    }
                    //Tts停止后，至少保持1秒空闲时间
                    if (mTtsStartTime > System.currentTimeMillis() - 1000) {
                        LogUtil.logWarn(TAG, "TTS need wait for start deley: " + (System.currentTimeMillis() - mTtsStartTime));
                        return;
                    } else if (!GalderaAudioUtils.sendAudioState(1, 2)) {
                        onStop();
                        return;
                    }
                    mTtsIdle = false;
                }
                ttsBuffer.setData(data);
                audioBuffer = ttsBuffer;
                if (!mTtsIdle && hasData) {
                    // Wakes the TTS timer so its 2000 ms window restarts.
                    synchronized (naviLock) {
                        naviLock.notifyAll();
                    }
                }
            } else if (VoiceConfigs.mono16kChannelIdsB.contains(channelIds.get(0))) {
                // VR frames are not blocked by YOYO or silence mode.
                vrCounter++;
                if (vrCounter == 20) {
                    LogUtil.logInfo(TAG, "VRTrans, VRState: " + !mVrIdle + " dataResult: " + hasData);
                    vrCounter = 0;
                }
                if (mVrIdle) {
                    if (!hasData) {
                        return;
                    }
                    if (mVrStartTime > System.currentTimeMillis() - 1000) {
                        LogUtil.logWarn(TAG, "VR need wait for start deley: " + (System.currentTimeMillis() - mVrStartTime));
                        return;
                    }
                    LogUtil.logInfo(TAG, "VRMode on!");
                    if (!GalderaAudioUtils.sendAudioState(1, 3)) {
                        onStop();
                        return;
                    }
                    mVrIdle = false;
                }
                vrBuffer.setData(data);
                audioBuffer = vrBuffer;
                if (!mVrIdle && hasData) {
                    synchronized (vrLock) {
                        vrLock.notifyAll();
                    }
                }
            } else {
                // VR、YOYO模式和静默模式不发MediaAudio
                if (!mVrIdle || mYOYOMode || mSilenceMode) {
                    return;
                }

                mediaCounter++;
                // Logs once every 5 media frames.
                if (mediaCounter == 5) {
                    LogUtil.logInfo(TAG, "MediaTrans, MediaState: " + !mMediaIdle + " dataResult: " + hasData);
                    mediaCounter = 0;
                }
                if (mMediaIdle) {
                    if (!GalderaAudioUtils.sendAudioState(1, 1)) {
                        onStop();
                        return;
                    }
                    mMediaIdle = false;
                }
                mediaBuffer.setData(data);
                audioBuffer = mediaBuffer;
            }

            // Any nonzero result is treated as failure and ends the session.
            if (ChannelManager.getInstance().sendAudio(audioBuffer, null) != 0) {
                LogUtil.logError(TAG, "Transmit sendAudio error!");
                onStop();
                return;
            }
        }
    }
}
