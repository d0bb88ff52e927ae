/*
 * Captures microphone audio as 16 kHz, 16-bit mono PCM through an AudioRecord. init fetches the
 * AudioManager and creates a focus listener. initRecord builds the recorder in one of two ways: by
 * reflection with custom audio attributes when the shared start mode equals 100, or through the
 * plain constructor otherwise. Calls are expected in the order initRecord, startRecord, repeated
 * read, then stopRecord. stopRecord releases the recorder and sets the field to null, so another
 * initRecord is needed before recording again.
 */
package com.dorbebex.hiassistant.voice.dataacquisition;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * AudioRecordImpl 录音接口
 *
 * 用于从麦克风录制音频数据
 *
 */
public class AudioRecordImpl {
    /**
     * Per-read byte limit, 0 until initRecord sets it to 640.
     */
    public int bufferSize;
    public AudioRecord audioRecord;
    public AudioManager audioManager;
    public OnAudioFocusChangeListener focusListener;

    /**
     * getAudioRecord
     */
    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    /**
     * 初始化 录音模块，请在录音前调用
     *
     * @param context 上下文
     */
    public void init(Context context) {
        IALog.info("AudioRecordImpl", "init");
        if (context != null) {
            audioManager = context.getSystemService(AudioManager.class);
        }
        focusListener = new AudioFocusListener();
    }

    /**
     * 初始化 AudioRecord
     */
    public void initRecord() {
        IALog.info("AudioRecordImpl", "initAudioRecord");
        final int audiosource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        // 200 ms of 16 kHz, 16-bit mono PCM
        int defaultBufferSize = 6400;
        final int bufferSizeRet = AudioRecord.getMinBufferSize(
                16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is the larger of 6400 bytes and the platform minimum: a minimum of 8192
        // raises it to 8192, while 3840 leaves it at 6400. Only the plain-constructor branch uses
        // it.
        if (defaultBufferSize < bufferSizeRet) {
            defaultBufferSize = bufferSizeRet;
            IALog.warn("AudioRecordImpl", "Increasing buffers size to " + defaultBufferSize);
        }
        // The start mode is read from VoiceKitContext twice; the null check comes before the int
        // cast, so an absent key selects the plain constructor.
        if (Objects.nonNull(VoiceKitContext.getInstance().get("com.hihonor.magicvoice.extra.SERVICE_START_MODE")) && (int) VoiceKitContext.getInstance().get("com.hihonor.magicvoice.extra.SERVICE_START_MODE") == 100) {
            try {
                Class<?> audioAttributesBudilderClazz = Class.forName("android.media.AudioAttributes$Builder");
                Object audioAttributesBudilderInstance = audioAttributesBudilderClazz.newInstance();
                Method[] declaredMethods = audioAttributesBudilderClazz.getDeclaredMethods();
                // Every declared builder method whose name contains setInternalCapturePreset is
                // invoked with the single argument 1999; if none matches, the attributes are built
                // without it.
                for (Method m : declaredMethods) {
                    if (m.getName().contains("setInternalCapturePreset")) {
                        m.invoke(audioAttributesBudilderInstance, 1999);
                    }
                }
                AudioAttributes audioAttributes = ((AudioAttributes.Builder) audioAttributesBudilderInstance).build();
                AudioFormat audioformat = new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(16000).build();

                Class<?> audioRecordBudilderClazz = Class.forName("android.media.AudioRecord");
                Constructor<?> constructor = audioRecordBudilderClazz.getConstructor(AudioAttributes.class, AudioFormat.class, int.class, int.class);
                // This branch passes a fixed buffer of 120000 bytes and the session id stored
                // under "session_id" in place of the computed default size.
                audioRecord = (AudioRecord) constructor.newInstance(audioAttributes, audioformat, 120000, (int) VoiceKitContext.getInstance().get("session_id"));
            } catch (Exception e) {
                // reflection failures leave no recorder
                IALog.error("AudioRecordImpl", "initAudioRecord failed: " + e.getClass().getSimpleName());
                // Construction is the last step of the try block, so on failure the field still
                // holds its earlier value, and release() closes any recorder left from a previous
                // initRecord.
                release();
            }
        } else {
            audioRecord = new AudioRecord(
                    audiosource, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, defaultBufferSize);
        }
        // Published under "audioSessionId" after either construction path, when a recorder exists.
        if (audioRecord != null) {
            VoiceKitContext.getInstance().setParam("audioSessionId", audioRecord.getAudioSessionId());
        }
        // 20 ms of 16 kHz, 16-bit mono PCM per read
        bufferSize = 640;
        IALog.info("AudioRecordImpl", "initAudioRecord defaultBufferSize="
                + bufferSize + " audioSource=" + audiosource
                + " SAMPLE_RATE_16K=16000");
    }

    /**
     * 录音
     *
     * @param audioData 录音数据
     */
    public int read(byte[] audioData) {
        // Without a recorder the method returns bufferSize without writing to audioData, so the
        // caller sees a full-size count.
        if (audioRecord == null) {
            return bufferSize;
        }
        int readSize;
        // Reads at most the smaller of bufferSize and the array length: a 1024-byte array gets up
        // to 640 bytes and a 320-byte array up to 320. The AudioRecord result, which can be a
        // negative error code, is returned unchanged.
        if (bufferSize > audioData.length) {
            readSize = audioRecord.read(audioData, 0, audioData.length);
        } else {
            readSize = audioRecord.read(audioData, 0, bufferSize);
        }
        return readSize;
    }

    /**
     * release record
     */
    public void release() {
        if (audioRecord != null) {
            IALog.info("AudioRecordImpl", "release AudioRecorder");
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * start record
     *
     */
    public boolean startRecord() {
        IALog.info("AudioRecordImpl", "startRecord begin");
        if (audioRecord == null) {
            return false;
        }
        // startRecording() may throw IllegalStateException; report failure instead of crashing
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException ise) {
            IALog.error("AudioRecordImpl", "startRecord IllegalStateException: " + ise.getMessage());
            return false;
        }
        // A start that does not throw can still leave the recorder idle, so the state is checked
        // before success is reported.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            IALog.error("AudioRecordImpl", "record is not in recoding");

            return false;
        }
        return true;
    }

    /**
     * stop record
     */
    public void stopRecord() {
        IALog.info("AudioRecordImpl", "stopRecord begin");
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException illegalStateException) {
                IALog.error("AudioRecordImpl", "IllegalStateException");
            }
            // Release runs even when stop threw, leaving audioRecord null; startRecord then
            // returns false until initRecord runs again.
            release();
        }
    }

    /**
     * Only logs each focus change; no case changes the recording.
     */
    public class AudioFocusListener implements OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            IALog.debug("AudioRecordImpl", "onAudioFocusChange:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    IALog.debug("AudioRecordImpl", "Gain the audio focus.");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    IALog.debug("AudioRecordImpl", "Lost the audio focus.");
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    IALog.debug("AudioRecordImpl", "Lost the audio focus temporary, stop playing the audio.");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    IALog.debug("AudioRecordImpl", "Lost the audio focus temporary, audio is played in low volume.");
                    break;
                default:
                    break;
            }
        }
    }
}
