/*
 * Captures microphone audio for a voice recognition session, or passes text requests straight to a
 * registered callback. start reads an Intent from the message. A command data type or a text extra
 * is answered at once with onStart, onStop and onResult. Anything else may switch on echo
 * cancellation and then starts recording, either internally through an AudioRecord read loop on a
 * dedicated handler thread or externally, with the app pushing buffers through writeAudio. Both
 * audio paths share handleRecordData, which measures volume, feeds speech detection, applies the
 * no-data and total-length timeouts and forwards buffers via onResult; stop and cancel then end
 * whichever path isAppRecord selects.
 */
package com.dorbebex.hiassistant.voice.dataacquisition;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.RecognizeContext;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptTtsInfo;
import com.dorbebex.hiassistant.platform.base.module.DataAcquisitionInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.HeadsetScoManager;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.SpeechCheck;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;
import com.dorbebex.hiassistant.voice.common.bean.AudioDataMessage;
import com.dorbebex.hiassistant.voice.common.util.CountDown;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Public entry points run on the caller's thread, while the internal read loop and its
 * handleRecordData calls run on AcquisitionThread, so the flags both sides touch are volatile or
 * atomic.
 */
public class AudioAcquisition implements DataAcquisitionInterface {
    /**
     * The only message what value handleMessage acts on; any other value is ignored.
     */
    private static final int AUDIO_ACQUISITION_START = 1;

    private static final String NAMESPACE_SYSTEM = "System";

    private static final String NAME_CLIENT_CONTEXT = "ClientContext";

    /**
     * Milliseconds slept between AudioRecord reads in acquisitionThread.
     */
    private static final int ACQUISITION_GAP = 10;

    /**
     * Sentinel for lastVolume that no computed volume (0 to 100) can equal, so the first volume
     * after a reset is always logged.
     */
    private static final int INVALID_VOLUME = -1;

    private static final String TAG = "AudioAcquisition";

    /**
     * Divisor inside the decibel formula of calculateVolume; any sum below it gives a negative
     * decibel value and therefore volume 0.
     */
    private static final double MAX_INT = 32767.0;

    /**
     * Bytes requested per AudioRecord read, which byteArray2ShortArray turns into 320
     * little-endian 16-bit samples.
     */
    private static final int DATA_BUFFER_SIZE = 640;

    /**
     * Multiplier applied to log10 in calculateVolume.
     */
    private static final int MICRO_PA = 20;

    /**
     * Milliseconds after startTime at which recording fails if no non-zero buffer has arrived yet.
     */
    private static final int NO_RECORD_DATA_TIMEOUT = 3000;

    /**
     * Milliseconds after startTime at which any recording fails, whether data arrived or not.
     */
    private static final int AUDIO_RECORDING_TIMEOUT = 20000;

    private static final long SPEECH_CHECK_DELAY = 500;

    private static final long NO_SPEECH_TIMEOUT = 3500;

    /**
     * With WAIT_RETRY_RECORD_TIMES this bounds the start polling to 10 waits of 20 ms, about 200
     * ms of sleeping before tryToStartRecording gives up.
     */
    private static final int WAIT_RETRY_RECORD_PERIOD = 20;

    private static final int WAIT_RETRY_RECORD_TIMES = 10;

    /**
     * Limit in UTF-8 bytes (1 MiB) for the text extra; longer text is rejected as illegal input.
     */
    private static final long TEXT_RECOGNIZE_LEN_LIMIT = 1024 * 1024;

    /**
     * AEC_MODE value that closeAecState sends back; openAecState overwrites it only when a
     * client_context is present.
     */
    private String aecModeValue = "1";
    /**
     * Buffers waiting for onResult, written from the acquisition thread or the writeAudio caller
     * and cleared by start, stop, cancel and release; a copy-on-write list lets
     * processRecordBuffData iterate while another thread clears it.
     */
    private final List<AudioDataMessage> cacheAudioLists = new CopyOnWriteArrayList<>();
    /**
     * Written on the calling thread by start, stop, cancel and release and read before each pass
     * of the read loop; clearing it ends the loop at its next check.
     */
    private volatile boolean isRecording;
    /**
     * Becomes true on the first non-zero buffer after an audio start and selects which timeout
     * checkRecordTimeOut applies.
     */
    private volatile boolean hasRecordData = false;
    private HandlerThread audioAcquisitionThread = null;
    private Handler audioAcquisitionHandler;
    /**
     * Session of the latest start; errors are reported against it and the read loop exits once its
     * interaction id no longer matches the loop's own session.
     */
    private volatile Session currentSession;
    /**
     * Read from the self_record extra on each audio start; stop and cancel use it to choose the
     * external or internal ending.
     */
    private boolean isAppRecord;
    /**
     * Set on each audio start from isCheckRecordTimeout in client_context and restored to true by
     * cancel; when false neither timeout fires and writeAudio ignores isWriteTimeOut.
     */
    private boolean shouldCheckRecordTimeOut = true;
    private SpeechCheck speechCheck = new SpeechCheck();
    private CountDown countDown = new CountDown();
    private int lastVolume = INVALID_VOLUME;
    /**
     * elapsedRealtime at a successful internal start or at an external start; the base for both
     * timeouts.
     */
    private long startTime;
    /**
     * Set once a timeout fires so later writeAudio calls are dropped; cleared only when an
     * external recording starts.
     */
    private final AtomicBoolean isWriteTimeOut = new AtomicBoolean(false);
    /**
     * Stays in place until init supplies a non-null callback.
     */
    private CallBack acquisitionCallback = createPseudoAcquisitionCallBack();
    private AudioRecordImpl audioRecordImpl = new AudioRecordImpl();

    /**
     * If the looper is unavailable the handler stays null, and startRecord then begins recording
     * without ever posting the read loop.
     */
    public AudioAcquisition() {
        audioAcquisitionThread = new HandlerThread("AcquisitionThread");
        audioAcquisitionThread.start();
        Looper acquisitionLooper = audioAcquisitionThread.getLooper();
        if (acquisitionLooper == null) {
            IALog.error(TAG, "Get looper returns null while init");
            return;
        }
        audioAcquisitionHandler = new AudioAcquisitionHandler(acquisitionLooper);
    }

    /**
     * Runs one internal recording and blocks the acquisition thread until isRecording drops, the
     * session is null, a newer start installs a session with a different interaction id, or
     * readRecordData reports an error or timeout; messages posted meanwhile wait in the queue.
     */
    private void acquisitionThread(Session session) {
        IALog.info(TAG, " acquisitionThread start");
        while (isRecording) {
            if (session == null) {
                IALog.info(TAG, "acquisitionThread session is null");
                break;
            }
            if (currentSession == null) {
                IALog.info(TAG, "acquisitionThread currentSession is null");
                break;
            }
            if (currentSession.getInteractionId() != session.getInteractionId()) {
                IALog.info(TAG, "acquisitionThread session is different with currentSession");
                break;
            }
            if (!readRecordData()) {
                break;
            }
            SystemClock.sleep(ACQUISITION_GAP);
        }
        IALog.info(TAG, " acquisitionThread finish");
    }

    /**
     * The length is halved with a shift, so an odd trailing byte is dropped, e.g. 641 bytes give
     * 320 samples.
     */
    private short[] byteArray2ShortArray(byte[] byteBuffer) {
        short[] short_buffer = new short[byteBuffer.length >> 1];
        ByteBuffer.wrap(byteBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(short_buffer);
        return short_buffer;
    }

    /**
     * Stored even when null; removeVoiceKitContext clears it before each new request.
     */
    private void cacheDataType(String dataType) {
        VoiceKitContext.getInstance().setParam("dataType", dataType);
    }

    /**
     * Maps a buffer to a loudness from 0 to 100. The decibel value is truncated to an int,
     * negative values give 0, and values above 100 are capped. Full-scale samples come out at
     * about 84.
     */
    private int calculateVolume(byte[] data) {
        if (data == null || data.length == 0) {
            IALog.error(TAG, "buffer is empty");
            return 0;
        }
        int mVolume = 0;
        short[] shortBuffer = byteArray2ShortArray(data);

        int len = data.length;
        int sum = 0;
        for (short value : shortBuffer) {
            // Each square is divided by the byte count rather than the sample count, which keeps
            // the int sum at most 2^29 for any length. Example: 320 samples of 1000 give
            // 1000000/640 = 1562 each, sum 499840, 20*log10(499840/32767) ≈ 23.7, so volume 23.
            sum += (value * value) / len;
        }
        // A sum of 0 makes log10 return negative infinity, which falls into the volume 0 branch
        // like any sum below 32767.
        double db = MICRO_PA * Math.log10(sum / MAX_INT);
        if (!(db < 0)) {
            if (db > 100) {
                mVolume = 100;
            } else {
                mVolume = (int) (db);
            }
        }

        if (mVolume != lastVolume) {
            lastVolume = mVolume;
            IALog.debug(TAG, "calculateVolume::" + lastVolume);
        }
        return mVolume;
    }

    /**
     * Reached from resetAudioState on every start, stop, cancel and release, and from
     * stopSpeechCheck.
     */
    private void cancelSpeechCheck() {
        IALog.info(TAG, "speechCheck: cancel");
        if (countDown != null) {
            countDown.cancel();
        }
        if (speechCheck != null) {
            speechCheck.reset();
        }
    }

    /**
     * Gates both recorder preparation in init and every internal start.
     */
    private boolean checkRecordAudioPermission() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Measured from startTime. Without any non-zero buffer the recording fails after 3000 ms,
     * otherwise after 20000 ms. Example: no data at 3500 ms gives true, no data at 2000 ms gives
     * false, and data flowing at 21000 ms gives true.
     */
    private boolean checkRecordTimeOut(boolean hasData) {
        if (!shouldCheckRecordTimeOut) {
            return false;
        }
        long currentTime = SystemClock.elapsedRealtime();
        if (!hasData && currentTime - startTime > NO_RECORD_DATA_TIMEOUT) {
            IALog.warn(TAG, "onRecordError error : no data time out.");
            return true;
        }
        if (currentTime - startTime > AUDIO_RECORDING_TIMEOUT) {
            IALog.warn(TAG, "onRecordError AudioRecording 20s timeout");
            return true;
        }
        return false;
    }

    private void closeAecState() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        Object audioManager = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(audioManager instanceof AudioManager)) {
            return;
        }
        String para;
        // aecModeValue is whatever openAecState last stored, or "1" if it was never called. An
        // empty mode sends only ASR_AEC=OFF. This runs on every internal stop and cancel, whether
        // AEC was opened or not, and also on app stop and cancel and on a failed internal start.
        para = !TextUtils.isEmpty(aecModeValue)
            ? String.format(Locale.ROOT, "%s=%s,%s=%s", "ASR_AEC", "OFF", "AEC_MODE", aecModeValue) :
            String.format(Locale.ROOT, "%s=%s", "ASR_AEC", "OFF");
        ((AudioManager)audioManager).setParameters(para);
        IALog.info(TAG, "after updateAecState, aec state: " + ((AudioManager)audioManager).getParameters("ASR_AEC"));
    }

    /**
     * Each method only logs an error, so events raised before init, or after init was given null,
     * have no other effect.
     */
    private CallBack createPseudoAcquisitionCallBack() {
        return new CallBack() {
            @Override
            public void onStart(Session session, boolean result) {
                IALog.error(TAG, "acquisitionCallback:unexpected method onStart call");
            }

            @Override
            public void onResult(Session session, Object result) {
                IALog.error(TAG, "acquisitionCallback:unexpected method onResult call");
            }

            @Override
            public void onStop(Session session, boolean result) {
                IALog.error(TAG, "acquisitionCallback:unexpected method onStop call");
            }

            @Override
            public void onCancel(Session session) {
                IALog.error(TAG, "acquisitionCallback:unexpected method onCancel call");
            }

            @Override
            public void onError(Session session, ErrorType errorType, ErrorInfo errorInfo) {
                IALog.error(TAG, "acquisitionCallback:unexpected method onError call");
            }

            @Override
            public void startRecord() {
                IALog.error(TAG, "acquisitionCallback:unexpected method startRecord call");
            }

            @Override
            public void stopRecord() {
                IALog.error(TAG, "acquisitionCallback:unexpected method stopRecord call");
            }

            @Override
            public void onRecordStart() {
                IALog.error(TAG, "acquisitionCallback:unexpected method onRecordStart call");
            }

            @Override
            public void onRecordEnd() {
                IALog.error(TAG, "acquisitionCallback:unexpected method onRecordEnd call");
            }
        };
    }

    /**
     * Asks the app to stop recording and turns AEC off without reporting onStop; does nothing when
     * not recording.
     */
    private void externalCancel() {
        if (isRecording) {
            acquisitionCallback.stopRecord();
            isRecording = false;
            closeAecState();
        }
    }

    /**
     * Reports onStop(true) before asking the app to stop. When nothing is recording it reports
     * onStop(false) and returns false.
     */
    private boolean externalStop(Session session) {
        if (isRecording) {
            IALog.info(TAG, "externalStop stop Recording start");
            acquisitionCallback.onStop(session, true);
            acquisitionCallback.stopRecord();
            isRecording = false;
            closeAecState();
            return true;
        } else {
            IALog.info(TAG, "externalStop audio Recording has stopped.");
            acquisitionCallback.onStop(session, false);
            return false;
        }
    }

    /**
     * Returns the payload of the System ClientContext entry, or a new empty Payload when the
     * context or that entry is missing; callers still wrap the result in Optional.ofNullable.
     */
    private Payload extractClientContextPayload(RecognizeContext recognizeContext) {
        Payload result = new Payload();
        if (recognizeContext == null) {
            return result;
        }
        HeaderPayload contextsPayload = recognizeContext.getContextsPayload(NAME_CLIENT_CONTEXT, NAMESPACE_SYSTEM);
        if (contextsPayload == null) {
            return result;
        }
        return contextsPayload.getPayload();
    }

    private void fillInterruptParam(Intent intent, JsonObject clientContextPayload) {
        // 打断TTS
        InterruptTtsInfo interruptInfo = intent.getParcelableExtra("interruptInfo");
        if (interruptInfo != null) {
            clientContextPayload.addProperty("interrupt", true);
            if (HeadsetScoManager.getInstance().isBluetoothConnected()) {
                JsonObject speaker = new JsonObject();
                speaker.addProperty("scenario", "bluetooth");
                speaker.addProperty("speakerText", interruptInfo.getTts());
                clientContextPayload.add("speakerInformation", speaker);
            }
        }
    }

    /**
     * Parses client_context into a RecognizeContext and serialises it again; an absent extra
     * yields the serialised form of an empty RecognizeContext. start has already rejected
     * malformed JSON.
     */
    private String fillRecognizeContextString(Intent intent) {
        RecognizeContext text = Optional.ofNullable(intent.getStringExtra("client_context"))
                .map(str -> GsonUtils.toBean(str, RecognizeContext.class))
                .orElse(new RecognizeContext());
        String recognizeContext = GsonUtils.toJson(text);
        IALog.debug(TAG, "recognizeContext is " + recognizeContext);
        return recognizeContext;
    }

    /**
     * An all-zero buffer is neither measured nor cached and does not count as data, yet the
     * timeout check still runs. On timeout isWriteTimeOut is set, onError fires and false is
     * returned without flushing the cache. Otherwise the cached buffers are forwarded at once.
     */
    private boolean handleRecordData(AudioDataMessage data) {
        if (isZeroData(data.getBuffers())) {
            IALog.info(TAG, "onRecordData --zero data");
        } else {
            hasRecordData = true;
            int volume = calculateVolume(data.getBuffers());
            data.setVolume(volume);
            if (speechCheck != null) {
                speechCheck.detectSpeaking(volume);
            }
            cacheAudioLists.add(data);
        }
        boolean checkRecordTimeOut = checkRecordTimeOut(hasRecordData);
        if (checkRecordTimeOut) {
            isWriteTimeOut.set(true);
            ErrorInfo errorInfo = new ErrorInfo(3, "record timeout");
            acquisitionCallback.onError(currentSession, ErrorType.ACQUISITION_TIMEOUT, errorInfo);
            return false;
        }
        processRecordBuffData();
        return true;
    }

    /**
     * Stops the recorder and closes AEC without onStop or onRecordEnd; cancel reports onCancel
     * afterwards.
     */
    private void innerCancel() {
        if (!isRecording) {
            IALog.info(TAG, "audio Recording has canceled.");
            return;
        }
        IALog.info(TAG, "cancel Recording start");
        //进行Audio停止录音前的前置处理
        stopRecord();
        IALog.info(TAG, "cancel Recording end");
    }

    /**
     * Reports onStop(true) before stopping the recorder and onRecordEnd after it. With nothing
     * recording it reports onStop(false) and returns false.
     */
    private boolean innerStop(Session session) {
        if (!isRecording) {
            IALog.info(TAG, "innerStop audio Recording has stopped.");
            acquisitionCallback.onStop(session, false);
            return false;
        } else {
            IALog.info(TAG, "innerStop stop Recording start");
            //结束获取音频后回调用户finish
            acquisitionCallback.onStop(session, true);
            //进行Audio停止录音
            stopRecord();
            acquisitionCallback.onRecordEnd();
            IALog.info(TAG, "innerStop stop Recording end");
        }
        return true;
    }

    /**
     * AEC is wanted when any interruptInfo extra is present or client_context sets isOpenAsrAec to
     * true. An empty context or an absent key means no.
     */
    private boolean isNeedTurnOnAec(Intent intent) {
        if (intent.hasExtra("interruptInfo")) { // tts打断识别，需要回调开aec
            return true;
        }
        if (TextUtils.isEmpty(intent.getStringExtra("client_context"))) {
            IALog.info(TAG, "[aec feature]EXT_VOICE_CONTEXT is empty");
            return false;
        }
        RecognizeContext recognizeContext = GsonUtils.toBean(intent.getStringExtra("client_context"), RecognizeContext.class);
        Payload clientPayload = extractClientContextPayload(recognizeContext);
        return Optional.ofNullable(clientPayload)
                .map(Payload::getJsonObject)
                .map(content -> content.get("isOpenAsrAec"))
                .map(JsonElement::getAsBoolean)
                .orElse(Boolean.FALSE);
    }

    /**
     * Defaults to true when the context, its ClientContext payload or the key is missing.
     */
    private boolean isShouldCheckRecordTimeOut(Intent intent) {
        if (TextUtils.isEmpty(intent.getStringExtra("client_context"))) {
            IALog.info(TAG, "EXT_VOICE_CONTEXT is empty");
            return true;
        }
        RecognizeContext recognizeContext = GsonUtils.toBean(intent.getStringExtra("client_context"), RecognizeContext.class);
        Payload clientPayload = extractClientContextPayload(recognizeContext);
        return Optional.ofNullable(clientPayload)
                .map(Payload::getJsonObject)
                .map(clientContextPayload -> clientContextPayload.get("isCheckRecordTimeout"))
                .map(JsonElement::getAsBoolean)
                .orElse(Boolean.TRUE);
    }

    /**
     * Scans the whole array, including any zero bytes left after a short read.
     */
    private boolean isZeroData(byte[] data) {
        for (byte datum : data) {
            if (datum != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Without client_context it sends only ASR_AEC=ON and leaves aecModeValue unchanged. Otherwise
     * it stores aecMode, empty if absent, for closeAecState and adds AEC_MODE when non-empty, e.g.
     * aecMode "3" gives "ASR_AEC=ON,AEC_MODE=3".
     */
    private void openAecState(Intent intent) {
        Context context = IAssistantConfig.getInstance().getAppContext();
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        if (audioManager == null) {
            IALog.error(TAG, "tryUpdateAecState audioManager is null");
            return;
        }
        if (TextUtils.isEmpty(intent.getStringExtra("client_context"))) {
            IALog.info(TAG, "EXT_VOICE_CONTEXT is empty");
            audioManager.setParameters(String.format(Locale.ROOT, "%s=%s", "ASR_AEC", "ON"));
            return;
        }
        RecognizeContext recognizeContext = GsonUtils.toBean(intent.getStringExtra("client_context"), RecognizeContext.class);
        Payload clientPayload = extractClientContextPayload(recognizeContext);
        String aecMode = Optional.ofNullable(clientPayload)
                .map(Payload::getJsonObject)
                .map(content -> content.get("aecMode"))
                .map(JsonElement::getAsString)
                .orElse("");
        aecModeValue = aecMode;
        String para;
        if (TextUtils.isEmpty(aecMode)) {
            para = String.format(Locale.ROOT, "%s=%s", "ASR_AEC", "ON");
        } else {
            para = String.format(Locale.ROOT, "%s=%s,%s=%s", "ASR_AEC", "ON", "AEC_MODE", aecMode);
        }
        audioManager.setParameters(para);
        IALog.error(TAG, "para: " + para);
        IALog.info(TAG, "[aec feature]after updateAecState, aec state: " + audioManager.getParameters("ASR_AEC"));
        IALog.info(TAG, "[aec feature]after updateAecState, aec mode: " + audioManager.getParameters("AEC_MODE"));
    }

    /**
     * Delivers each cached buffer to onResult in insertion order, then empties the list.
     */
    private void processRecordBuffData() {
        if (cacheAudioLists.isEmpty()) {
            return;
        }
        for (AudioDataMessage data : cacheAudioLists) {
            acquisitionCallback.onResult(currentSession, data);
        }
        cacheAudioLists.clear();
    }

    /**
     * A negative count reports ACQUISITION_ERROR and stops the loop, and zero is skipped with the
     * loop continuing. A positive count goes through handleRecordData, whose false on timeout also
     * stops the loop.
     */
    private boolean readRecordData() {
        byte[] data = new byte[DATA_BUFFER_SIZE];
        int size = audioRecordImpl.read(data);
        AudioDataMessage dataMessage = new AudioDataMessage();
        // The full 640-byte array is kept even when fewer bytes were read; size records the real
        // count.
        dataMessage.setBuffers(data);
        dataMessage.setSize(size);
        if (size < 0) {
            IALog.error(TAG, "onRecordError error : " + size);
            ErrorInfo errorInfo = new ErrorInfo(3, "record read error");
            acquisitionCallback.onError(currentSession, ErrorType.ACQUISITION_ERROR, errorInfo);
            return false;
        }
        if (size > 0) {
            return handleRecordData(dataMessage);
        } else {
            IALog.debug(TAG, "readRecordData read 0 count");
        }
        return true;
    }

    /**
     * Clears the previous request's client_context and dataType before start stores the new ones.
     */
    private void removeVoiceKitContext() {
        VoiceKitContext.getInstance().remove("client_context");
        VoiceKitContext.getInstance().remove("dataType");
    }

    /**
     * Drops unsent buffers, cancels speech checking and lets the next volume be logged.
     */
    private void resetAudioState() {
        cacheAudioLists.clear();
        cancelSpeechCheck();
        lastVolume = INVALID_VOLUME;
    }

    /**
     * After the delay a listener is attached, so speechCheck, fed volumes by handleRecordData, can
     * report detected speech to the recognizer for this session; cancelSpeechCheck cancels the
     * pending countdown.
     */
    private void speechCheckStart(Session session) {
        if (countDown == null) {
            return;
        }
        // Start speechCheck 500ms later
        countDown.start3(() -> {
            if (speechCheck == null) {
                return;
            }
            IALog.info(TAG, "speechCheck: start");
            speechCheck.setListener(() -> {
                IALog.info(TAG, "speechCheck: speech start");
                ModuleInstanceFactory.Ability.recognize().onEnergyDetected(session);
            });
        }
        , SPEECH_CHECK_DELAY);
    }

    /**
     * Internal recording reports onStart with the real start result. External recording is taken
     * as started, so isRecording, startTime and isWriteTimeOut are set right away. Recognition and
     * the speech check start in both cases, even when the internal start failed.
     */
    private void startAudioRecord(Intent intent, AssistantMessage<?> message) {
        IALog.info(TAG, "startAudioRecord: " + message.getHeader());
        boolean startSuccess = false;
        isAppRecord = intent.getBooleanExtra("self_record", false);
        intent.getStringExtra("recordType");
        IALog.info(TAG, "isAppRecord is " + isAppRecord);
        hasRecordData = false;
        if (!isAppRecord) {
            startSuccess = startRecord(message.getHeader());
        } else {
            acquisitionCallback.startRecord();
            isRecording = true;
            startTime = SystemClock.elapsedRealtime();
            isWriteTimeOut.set(false);
        }
        ModuleInstanceFactory.Ability.recognize().startRecognize(message.getHeader(), intent);
        // energy control decision
        speechCheckStart(message.getHeader());
        if (!isAppRecord) {
            // 内部录音
            acquisitionCallback.onStart(message.getHeader(), startSuccess);
        } else {
            // 外部录音外部拉起可以认为录音启动成功
            acquisitionCallback.onStart(message.getHeader(), true);
        }
    }

    /**
     * Already recording returns true without restarting. A missing permission or a failed start
     * closes the AEC that start may have opened and returns false. On success startTime is set,
     * onRecordStart fires and the read loop is posted with this session.
     */
    private boolean startRecord(Session session) {
        IALog.debug(TAG, "start Recording ");
        if (isRecording) {
            IALog.error(TAG, "start already in recording");
            return isRecording;
        }
        if (!checkRecordAudioPermission()) {
            IALog.error(TAG, "no record permission");
            ErrorInfo errorInfo = new ErrorInfo(4, "no record permission");
            acquisitionCallback.onError(currentSession, ErrorType.ACQUISITION_NO_PERMISSION, errorInfo);
            closeAecState();
            return false;
        }
        //进行Audio录音前的前置操作
        isRecording = tryToStartRecording();
        if (!isRecording) {
            closeAecState();
            return false;
        }
        startTime = SystemClock.elapsedRealtime();
        //在启动成功后回调用户AudioStart信号
        acquisitionCallback.onRecordStart();
        if (audioAcquisitionHandler != null) {
            audioAcquisitionHandler.obtainMessage(AUDIO_ACQUISITION_START, session).sendToTarget();
        }
        IALog.info(TAG, "startRecording end");
        return isRecording;
    }

    /**
     * No recording happens: onStart and onStop report success at once, and the Intent itself is
     * delivered as the result.
     */
    private void startTextProcess(Intent intent, AssistantMessage<?> message) {
        acquisitionCallback.onStart(message.getHeader(), true);
        acquisitionCallback.onStop(message.getHeader(), true);
        acquisitionCallback.onResult(message.getHeader(), intent);
    }

    /**
     * isRecording is cleared first; the read loop checks it before each read.
     */
    private void stopRecord() {
        IALog.info(TAG, "stopRecord");
        isRecording = false;
        audioRecordImpl.stopRecord();
        closeAecState();
    }

    /**
     * Creates the AudioRecord on first use, then calls startRecord and polls the state, calling
     * startRecord again after each 20 ms wait, so at most 11 calls. Failed creation, 10 retries or
     * an IllegalStateException return false.
     */
    private boolean tryToStartRecording() {
        if (audioRecordImpl.getAudioRecord() == null) {
            audioRecordImpl.initRecord();
        }
        try {
            AudioRecord record = audioRecordImpl.getAudioRecord();
            if (record == null) {
                IALog.warn(TAG, "audioRecorder is null");
                return false;
            }
            IALog.debug(TAG, "tryToStartRecording start");
            audioRecordImpl.startRecord();
            int retry = 0;
            while (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                if (retry >= WAIT_RETRY_RECORD_TIMES) {
                    IALog.error(TAG, "tryToStartRecording: timeout");
                    return false;
                }
                retry += 1;
                SystemClock.sleep(WAIT_RETRY_RECORD_PERIOD);
                IALog.debug(TAG, "tryToStartRecording: " + retry);
                audioRecordImpl.startRecord();
            }
        } catch (IllegalStateException e) {
            IALog.error(TAG, "startRecording IllegalStateException");
            return false;
        }
        return true;
    }

    /**
     * Reports onCancel in every case, even when nothing was recording, and restores the default
     * timeout checking for the next request.
     */
    @Override
    public void cancel(Session session) {
        // reset audio state
        resetAudioState();
        if (isAppRecord) {
            externalCancel();
        } else {
            innerCancel();
        }
        // Reset the record timeout flag
        shouldCheckRecordTimeOut = true;
        //取消动作的回调
        acquisitionCallback.onCancel(session);
    }

    /**
     * The recorder is prepared only when RECORD_AUDIO is already granted; otherwise
     * tryToStartRecording creates it on the first internal start.
     */
    @Override
    public void init(CallBack callBack) {
        if (callBack == null) {
            IALog.error(TAG, "acquisitionCallback is null");
            return;
        }
        this.acquisitionCallback = callBack;
        if (checkRecordAudioPermission()) {
            audioRecordImpl.init(IAssistantConfig.getInstance().getAppContext());
        }
    }

    /**
     * After this the handler is null, so a later internal start records without posting a read
     * loop.
     */
    @Override
    public void release() {
        IALog.info(TAG, "release");
        audioRecordImpl.release();
        isRecording = false;
        if (audioAcquisitionHandler != null) {
            audioAcquisitionHandler.removeCallbacksAndMessages(null);
            audioAcquisitionHandler = null;
        }
        if (null != audioAcquisitionThread) {
            audioAcquisitionThread.quit();
            audioAcquisitionThread = null;
        }
        resetAudioState();
    }

    /**
     * The session is adopted before validation, so even a rejected request replaces the session a
     * running read loop compares against.
     */
    @Override
    public void start(AssistantMessage<?> message) {
        IALog.info(TAG, "start acquisition begin: " + message.getHeader());
        // reset audio state
        resetAudioState();
        currentSession = message.getHeader();
        if (!(message.getBody() instanceof Intent)) {
            IALog.warn(TAG, "error msg body is not intent " + message.getType() + " msgName->" + MessageSparse.getName(message.getType()));
            return;
        }
        Intent intent = (Intent) message.getBody();
        // Only a present but malformed client_context is rejected; an absent one is accepted.
        if (intent.hasExtra("client_context") && !GsonUtils.isJsonValid(intent.getStringExtra("client_context"))) {
            ErrorInfo errorInfo = new ErrorInfo(2, "invalid input parameter.");
            acquisitionCallback.onError(currentSession, ErrorType.ACQUISITION_ILLEGAL_INPUT, errorInfo);
            IALog.error(TAG, "invalid input parameter: EXT_VOICE_CONTEXT");
            return;
        }

        // remove
        removeVoiceKitContext();

        // xdContext
        if (intent.hasExtra("xdContext")) {
            IALog.info(TAG, "has xdContext");
            VoiceKitContext.getInstance().setParam("xdContext",
                intent.getStringExtra("xdContext"));
        } else {
            IALog.info(TAG, "not has xdContext");
        }

        String recognizeContext = fillRecognizeContextString(intent);
        VoiceKitContext.getInstance().setParam("client_context", recognizeContext);

        // 缓存dataType到VoiceKitContext中
        cacheDataType(intent.getStringExtra("dataType"));

        // A COMMAND data type takes precedence over a text extra; a request with neither is
        // treated as audio.
        if (TextUtils.equals(intent.getStringExtra("dataType"),
            "COMMAND")) {
            IALog.info(TAG, "startTextProcess EXT_DATA_TYPE");
            startTextProcess(intent, message);
        } else if (intent.hasExtra("text")) {
            IALog.info(TAG, "startTextProcess EXT_TEXT_VALUE");
            String text = intent.getStringExtra("text");
            // A text extra that is present but null skips the length check and still goes to
            // startTextProcess.
            if (null != text) {
                try {
                    // The limit counts encoded bytes, e.g. 400000 three-byte characters give
                    // 1200000 bytes and are rejected. UTF-8 is always available in Java, so the
                    // catch path is not reached.
                    if (text.getBytes("UTF-8").length > TEXT_RECOGNIZE_LEN_LIMIT) {
                        IALog.warn(TAG, "text is too long");
                        ErrorInfo errorInfo = new ErrorInfo(2, "text is too long");
                        acquisitionCallback.onError(currentSession, ErrorType.ACQUISITION_ILLEGAL_INPUT, errorInfo);
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    IALog.error(TAG, "UnsupportedEncodingException");
                }
            }
            startTextProcess(intent, message);
        } else {
            // AEC is opened before recording starts; each stop, cancel or failed internal start
            // closes it again.
            if (isNeedTurnOnAec(intent)) {
                openAecState(intent);
            }
            // Applied before startAudioRecord, so the very first buffer is checked under this
            // request's setting.
            shouldCheckRecordTimeOut = isShouldCheckRecordTimeOut(intent);

            startAudioRecord(intent, message);
        }
    }

    /**
     * Unlike cancel, stop keeps the request's timeout setting. Returns whether a recording was
     * actually ended.
     */
    @Override
    public boolean stop(Session session) {
        // reset speech state
        resetAudioState();
        return isAppRecord ? externalStop(session) : innerStop(session);
    }

    /**
     * Halts only speech detection; recording continues.
     */
    @Override
    public void stopSpeechCheck() {
        IALog.info(TAG, "stopSpeechCheck");
        cancelSpeechCheck();
    }

    /**
     * Entry for audio the app records itself. After a timeout, buffers are dropped while timeout
     * checking is enabled. The result of handleRecordData is not used because isWriteTimeOut
     * already blocks later calls, and a body without a byte array becomes an empty buffer that
     * does nothing.
     */
    @Override
    public void writeAudio(AssistantMessage<?> message) {
        if (message == null) {
            return;
        }
        // if already timeout, ignore writeAudio
        if (shouldCheckRecordTimeOut) {
            if (isWriteTimeOut.get()) {
                IALog.warn(TAG, "writeAudio timeout, return");
                return;
            }
        }
        byte[] data = message.getBody(byte[].class).orElse(new byte[0]);
        AudioDataMessage dataMessage = new AudioDataMessage();
        int size = data.length;
        dataMessage.setBuffers(data);
        dataMessage.setSize(size);
        if (size < 0) {
            IALog.error(TAG, "onRecordError error : " + size);
        } else if (size > 0) {
            handleRecordData(dataMessage);
        } else {
            IALog.debug(TAG, "readRecordData read 0 count");
        }
    }

    /**
     * Runs on the acquisition thread's looper. The start message's obj becomes null if it is not a
     * Session, in which case the loop ends at once.
     */
    public class AudioAcquisitionHandler extends Handler {
        public AudioAcquisitionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUDIO_ACQUISITION_START) {
                Session session = BaseUtils.getTargetInstance(msg.obj, Session.class).orElse(null);
                acquisitionThread(session);
            }
        }
    }
}
