/*
 * Singleton that moves captured audio from a Recorder to an AudioTransporter for GaldeRa and
 * switches it between a TTS channel and a media channel. init must run first: it marks the
 * controller started and, in multi mode, creates a MultiAudioTransporter that a speaker state
 * listener starts. In single mode, startTransporter creates the transporter and recorder, waits
 * until START_DELAY has passed since the last stop, and starts on the TTS channel. Channel
 * switches from transporter callbacks, the hard-key broadcast or setMediaChannelOff go through the
 * main-thread handler to exchangeChannel. stopTransporter resets shared state and releases the
 * recorder later.
 */
package com.hihonor.auto.carlifeplus.caraudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BroadcastUtils;
import com.hihonor.auto.utils.FileUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.audio.CarAudioManager;

import app.audio.GalderaAudioRecorder;

import galdera.capability.GalderaCapabilityAdapter;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

/**
 * galdera Audio Controller
 */
public class GalderaAudioController {
    /**
     * Character string for Exchange media!
     */
    private static final String EXCHANGE_MEDIA = "exchange_media";
    /**
     * Character string for Exchange Tts!
     */
    private static final String EXCHANGE_TTS = "exchange_tts";
    private static final String TAG = "GalderaAudioManager ";
    private static final String ACTION_HARD_KRY_CLICK = "com.hihonor.auto.ACTION_HARD_KRY_CLICK";
    private static final int HARD_KEY_RESPONSE = 8110;
    private static final int MEDIA_CHANNEL = 1;
    private static final int TTS_CHANNEL = 2;
    /**
     * Longest wait, in ms, for the transporter thread to stop during a channel exchange.
     */
    private static final int OVER_TIME = 10000;
    /**
     * Minimum gap, in ms, between a stop and the next start.
     */
    private static final int START_DELAY = 3000;
    /**
     * Delay before the old recorder is released after a stop; half of it is added when media
     * playback had to be stopped.
     */
    private static final int RELEASE_DELAY = 2000;
    /**
     * Written only by saveVideoEncodeStatus within this class.
     */
    public boolean videoEncodeEnabled = false;
    /**
     * Set by init and cleared by stopTransporter; each of the two returns early unless it is in
     * the opposite state, so they alternate.
     */
    public volatile boolean started = false;
    public boolean receiverRegistered = false;
    public volatile AudioTransporter transporter;
    public Recorder recorder;
    public AudioManager audioManager;
    /**
     * MEDIA_CHANNEL or TTS_CHANNEL; resetAudioFocus acts only on the media channel.
     */
    public volatile int channelType;
    public boolean ttsActive;
    /**
     * Time of the last stop in ms, or -1 before any stop; startTransporter uses it to delay
     * restarts.
     */
    public long lastActiveTime = -1;
    /**
     * True while an exchange worker runs; requests that arrive meanwhile are parked in
     * pendingChannel.
     */
    public volatile boolean exchanging = false;
    /**
     * Channel requested during an exchange, or -1. Later requests overwrite earlier ones, so only
     * the last is replayed.
     */
    public volatile int pendingChannel;
    /**
     * True while a delayed start is queued, which blocks overlapping startTransporter calls.
     */
    public volatile boolean startPending = false;
    public volatile boolean multiMode = false;
    public TransporterEventCallback transporterCallback = new TransporterEventCallback();
    public CarAudioManager.CarSpeakerStateListener speakerStateListener =
            new CarAudioManager.CarSpeakerStateListener() {
        @Override
        public void onSpeakerStateChange(boolean state) {
            // Starts the multi-mode transporter with a null recorder when the speaker turns on and
            // its thread is not running.
            if (state && transporter != null && !transporter.getThreadState()) {
                LogUtils.i(TAG, "startMultiTransport!");
                transporter.onStart(null);
            }
        }
    };
    /**
     * Bound to the main looper, so every queued channel switch calls exchangeChannel on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (EXCHANGE_MEDIA.equals(msg.obj)) {
                exchangeChannel(false);
            } else if (EXCHANGE_TTS.equals(msg.obj)) {
                exchangeChannel(true);
            }
        }
    };
    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app reach it.
     */
    public final BroadcastReceiver hardKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_HARD_KRY_CLICK.equals(intent.getAction())) {
                int keyType = IntentUtil.getIntExtra(intent, "mediaKeyCodeExtra", 0);
                if (keyType == HARD_KEY_RESPONSE) {
                    setMediaChannelOff();
                }
            }
        }
    };
    public GalderaAudioController() {
        // do nothing
    }

    /**
     * getInstance
     *
     * @return {@link GalderaAudioController}
     */
    public static GalderaAudioController getInstance() {
        return InstanceHolder.get();
    }

    private void releaseRecorderDelayed(Recorder oldRecorder) {
        oldRecorder.release();
    }

    /**
     * Example: the call itself runs 2000 ms after the stop. If stopMediaPlay returns true, release
     * waits another 1000 ms; otherwise it happens at once.
     */
    private void scheduleRecorderRelease(Recorder oldRecorder) {
            if (MediaCommonUtil.stopMediaPlay(GaldeRaManager.getAppContext())) {
                AppExecutors.getInstance().executeDelayedIo(
                        () -> releaseRecorderDelayed(oldRecorder), RELEASE_DELAY / 2);
            } else {
                releaseRecorderDelayed(oldRecorder);
            }
    }

    /**
     * setTransporterPaused
     *
     * @param paused paused status
     */
    public void setTransporterPaused(boolean paused) {
        // Acts only in multi mode while the transporter thread is running; otherwise the request
        // is ignored.
        if (multiMode && (transporter != null) && transporter.getThreadState()) {
            if (paused) {
                transporter.onPause();
            } else {
                transporter.onResume();
            }
        }
    }

    /**
     * Each start resets to the TTS channel and clears any pending switch. The transporter starts
     * only if the recorder enables recording.
     */
    public final synchronized void startTransport() {
        registerHardKeyReceiver();
        if (recorder == null || transporter == null) {
            LogUtils.w(TAG, "startTrans error");
            return;
        }
        channelType = TTS_CHANNEL;
        ttsActive = true;
        pendingChannel = -1;
        if (recorder.enableAudioRecord()) {
            transporter.onStart(recorder);
        }
    }

    /**
     * startTransporter
     */
    public void startTransporter() {
        // A delayed start is already queued; this call is dropped, not queued again.
        if (startPending) {
            LogUtils.w(TAG, "Last Start Process is running!");
            return;
        }
        // Multi mode uses the transporter created in init, which the speaker listener starts.
        if (multiMode) {
            return;
        }
        if (transporter == null) {
            transporter = new GalderaAudioTransporter();
        }
        if (recorder == null) {
            recorder = new GalderaAudioRecorder();
        }
        LogUtils.i(TAG, "startTransporter, multi mode : " + multiMode);
        transporter.registerTransporterStateCallback(transporterCallback);

        // Example: a stop 1000 ms ago gives waitTime 3000 - 1000 = 2000, so startTransport runs
        // after 2000 ms. A stop 4000 ms ago gives -1000, and the start happens now.
        long nowTime = System.currentTimeMillis();
        if (lastActiveTime != -1) {
            long waitTime = START_DELAY - (nowTime - lastActiveTime);
            LogUtils.d(TAG, "now - mLastActiveTime = " + waitTime);
            // 距上次停止不足START_DELAY时，延时后再启动
            if (waitTime > 0) {
                startPending = true;
                AppExecutors.getInstance().executeDelayedIo(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked after the delay, since a stop may have cleared transporter or
                        // its thread may already be running.
                        if (transporter != null
                                && !transporter.getThreadState()) {
                            startTransport();
                        } else {
                            LogUtils.w(TAG, "transporter is running!");
                        }
                        // Cleared in both branches so later starts are no longer blocked.
                        startPending = false;
                    }
                }, waitTime);
                return;
            }
        }
        startTransport();
    }

    /**
     * Reads and parses the asset on every call. An unparsable file gives false, as does a channel
     * absent from issue_channel_list.
     */
    public final boolean isVehicleChannelSupported(String vehicleChannel) {
        boolean isSupported = false;
        Optional<JsonObject> vehicleAudioOpt = GsonUtil.parseJsonObject(
                FileUtil.readAssetAsString(GaldeRaManager.getAppContext(),
                "galdera_issue_vehicle.json", StandardCharsets.UTF_8.toString()));
        if (vehicleAudioOpt.isPresent()) {
            List<String> channels = GsonUtil.parseList(
                    vehicleAudioOpt.get(), "issue_channel_list", String.class);
            for (String channel : channels) {
                LogUtils.d(TAG, "checkVehicleList : " + channel);
                if (channel.equals(vehicleChannel)) {
                    isSupported = true;
                    break;
                }
            }
        } else {
            LogUtils.w(TAG, "json unavailable!");
        }
        return isSupported;
    }

    /**
     * stopTransporter
     */
    public synchronized void stopTransporter() {
        // With no init since the last stop, nothing happens.
        if (!started) {
            return;
        }
        started = false;
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                    .unregisterReceiver(hardKeyReceiver);
            receiverRegistered = false;
        }
        LogUtils.i(TAG, "stop!");
        if (transporter != null) {
            transporter.onStop();
            transporter = null;
        }
        // Recorded here so startTransporter measures START_DELAY from this stop.
        lastActiveTime = System.currentTimeMillis();
        if (multiMode) {
            CarAudioManager.getInstance().removeSpeakerStateListener(speakerStateListener);
            CarAudioManager.getInstance().release();
        }
        // The field is cleared at once and the old instance is released later, so a new start
        // creates a fresh recorder instead of reusing the one being released.
        if (!multiMode && recorder != null) {
            Recorder oldRecorder = recorder;
            recorder = null;
            AppExecutors.getInstance().executeDelayedIo(() -> scheduleRecorderRelease(oldRecorder),
                    RELEASE_DELAY);
        }
        // Clears exchange and start flags so the next cycle begins idle.
        pendingChannel = -1;
        exchanging = false;
        startPending = false;
    }

    /**
     * exchangeChannel
     *
     * @param changeToTts if it is true, switch to change Tts mode
     */
    public void exchangeChannel(boolean changeToTts) {
        // During an exchange the request is only remembered; the running worker replays it when it
        // finishes.
        if (exchanging) {
            LogUtils.w(TAG, "Exchanging channel, record state!");
            pendingChannel = changeToTts ? TTS_CHANNEL : MEDIA_CHANNEL;
            return;
        }
        pendingChannel = -1;
        if (transporter == null || recorder == null) {
            LogUtils.e(TAG, "Transporter or Recorder is null!");
            return;
        }
        // No-op when the requested channel is already active.
        if (changeToTts == ttsActive) {
            LogUtils.e(TAG, "same state , now return!");
            return;
        }
        LogUtils.i(TAG, "Exchange start! changeToTts: " + changeToTts);
        // The transporter is stopped first; the worker waits for its thread to end before
        // switching the record mode.
        transporter.onStop();
        exchanging = true;
        long startTime = System.currentTimeMillis();
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                // wait until the transporter thread has stopped, at most OVER_TIME ms
                boolean canExchange = false;
                // Polls getThreadState without sleeping until the thread stops or 10000 ms pass.
                while (System.currentTimeMillis() - startTime < OVER_TIME) {
                    if (transporter != null && !transporter.getThreadState()) {
                        canExchange = true;
                        break;
                    }
                }
                // On timeout the whole transport is stopped instead of switched, and
                // stopTransporter resets exchanging.
                if (!canExchange) {
                    LogUtils.w(TAG, "overTime!");
                    stopTransporter();
                    return;
                }
                // If exchangeRecordMode fails, the transporter stays stopped and the channel
                // fields keep their old values.
                if (recorder != null && recorder.exchangeRecordMode() && transporter != null) {
                    transporter.onStart(recorder);
                    if (changeToTts) {
                        channelType = TTS_CHANNEL;
                        ttsActive = true;
                        BroadcastUtils.sendTransportChannelTts(GaldeRaManager.getAppContext());
                    } else {
                        channelType = MEDIA_CHANNEL;
                        // The media channel also resumes the transporter after starting it.
                        transporter.onResume();
                        ttsActive = false;
                        BroadcastUtils.sendTransportChannelMedia(GaldeRaManager.getAppContext());
                    }
                }
                exchanging = false;
                // A request parked during the exchange is replayed through the handler.
                if (pendingChannel != -1) {
                    Message message = handler.obtainMessage();
                    message.obj = pendingChannel == TTS_CHANNEL ? EXCHANGE_TTS : EXCHANGE_MEDIA;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * getAudioManager
     *
     * @return {@link AudioManager}
     */
    public Optional<AudioManager> getAudioManager() {
        return Optional.ofNullable(audioManager);
    }

    /**
     * getTtsActive
     *
     * @return boolean
     */
    public Boolean getTtsActive() {
        return ttsActive;
    }

    /**
     * isMultiMode
     *
     * @return boolean
     */
    public boolean isMultiMode() {
        return multiMode;
    }

    /**
     * init
     *
     * @param isMultiMode multi mode or not
     */
    public synchronized void init(boolean isMultiMode) {
        // A second init before stopTransporter is ignored, so the mode stays fixed for the
        // session.
        if (started) {
            return;
        }
        started = true;
        // audioManager is set only when the service is an AudioManager; getAudioManager returns
        // empty otherwise.
        Object object = GaldeRaManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (object instanceof AudioManager) {
            audioManager = (AudioManager) object;
        }
        LogUtils.i(TAG, "init, isMultiMode : " + isMultiMode);
        multiMode = isMultiMode;
        // Multi mode registers the hard-key receiver and speaker listener here, and
        // stopTransporter removes both.
        if (isMultiMode) {
            CarAudioManager.getInstance().init(
                    GaldeRaManager.getAppContext(),
                    ProtocolManager.ProtocolType.GALDERA.toNumber(), "");
            transporter = new MultiAudioTransporter();
            registerHardKeyReceiver();
            CarAudioManager.getInstance().addSpeakerStateListener(speakerStateListener);
        }
    }

    public final void registerHardKeyReceiver() {
        // Prevents a second registration; stopTransporter clears the flag after unregistering.
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HARD_KRY_CLICK);
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                .registerReceiver(hardKeyReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Releases at once, unlike the delayed release in stopTransporter.
     */
    public final void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * resetAudioFocus
     *
     * @param intent intent data
     */
    public void resetAudioFocus(Intent intent) {
        Optional<JsonObject> jsonObjectOpt =
                GsonUtil.parseJsonObject(IntentUtil.getStringExtra(intent,
                        "params"));
        JsonObject jsonObject = jsonObjectOpt.orElse(null);
        if (jsonObject == null) {
            LogUtils.e(TAG, "saveVideoDecodeStatus error!");
            return;
        }
        int videoStatus = jsonObject.get("music_control").getAsInt();
        // Only music_control 0 continues; any other value is logged and ignored.
        if (videoStatus != 0) {
            LogUtils.w(TAG, "resetAudioFocus: value is wrong");
            return;
        }
        String vehicleChannel = GalderaCapabilityAdapter.getInstance().getVehicleChannel();
        if (TextUtils.isEmpty(vehicleChannel)) {
            LogUtils.w(TAG, "resetAudioFocus : VehicleChannel not available!");
            return;
        }
        // Focus is set only on the media channel and only for vehicle channels listed in the asset
        // file.
        if (channelType == MEDIA_CHANNEL) {
            if (isVehicleChannelSupported(vehicleChannel) && transporter != null) {
                LogUtils.i(TAG, "resetAudioFocus");
                transporter.setCarKitAudioFocus();
            } else {
                LogUtils.i(TAG, "resetAudioFocus , not match : " + vehicleChannel);
            }
        } else {
            LogUtils.d(TAG, "resetAudioFocus , channel not match ");
        }
    }

    /**
     * saveVideoEncodeStatus
     *
     * @param intent intent data
     */
    public void saveVideoEncodeStatus(Intent intent) {
        Optional<JsonObject> jsonObjectOpt =
                GsonUtil.parseJsonObject(IntentUtil.getStringExtra(intent,
                        "params"));
        JsonObject jsonObject = jsonObjectOpt.orElse(null);
        if (jsonObject == null) {
            LogUtils.e(TAG, "saveVideoDecodeStatus error!");
            return;
        }
        int videoStatus = jsonObject.get("encode_status").getAsInt();
        // 0 enables and 1 disables; other values leave videoEncodeEnabled unchanged.
        if (videoStatus == 0) {
            videoEncodeEnabled = true;
        } else if (videoStatus == 1) {
            videoEncodeEnabled = false;
        } else {
            LogUtils.e(TAG, "saveVideoDecodeStatus error!");
            return;
        }
        LogUtils.i(TAG, "saveVideoDecodeStatus: " + videoEncodeEnabled);
    }

    /**
     * setMediaChannelOff
     */
    public void setMediaChannelOff() {
        // In multi mode the transporter is told directly. Otherwise a switch to TTS is queued, and
        // it does nothing when TTS is already active.
        if ((multiMode) && (transporter instanceof MultiAudioTransporter)) {
            LogUtils.i(TAG, "setMediaChannelOff, change media channel state !");
            ((MultiAudioTransporter) transporter).sendMusicCommand();
        } else {
            Message message = handler.obtainMessage();
            message.obj = EXCHANGE_TTS;
            handler.sendMessage(message);
            LogUtils.i(TAG, "setMediaChannelOff , restoreDefaultRecordChannel: "
                    + ttsActive);
        }
    }

    /**
     * 单例实例
     *
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used; JVM class initialization runs once and is
         * thread-safe.
         */
        public static final GalderaAudioController INSTANCE = new GalderaAudioController();

        public static GalderaAudioController get() {
            return INSTANCE;
        }
    }

    /**
     * Registered on the transporter in startTransporter.
     */
    public class TransporterEventCallback implements AudioTransporter.TransporterStateCallback {
        @Override
        public void onTransChanged() {
            LogUtils.i(TAG, "Transporter Changed Event.");
            // A transporter change asks for a switch to the media channel through the handler.
            Message message = handler.obtainMessage();
            message.obj = EXCHANGE_MEDIA;
            handler.sendMessage(message);
        }

        @Override
        public void onTransMitStop() {
            LogUtils.i(TAG, "Transporter exit, now stop recorder!");
            // A transporter exit ends the whole session, including the delayed recorder release.
            stopTransporter();
        }
    }
}
