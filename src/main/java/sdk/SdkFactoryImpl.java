package sdk;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.library.OpusLib;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface.AudioInput;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface.SdkFactory;

import audio.input.AudioInputImpl;

import java.util.Optional;

/**
 * The cloud recognizer's audio side: one audio input whose chunks are streamed and kept for a
 * resend, optionally encoded with Opus first.
 */
public class SdkFactoryImpl implements SdkFactory {
    private static final String TAG = "SdkFactoryImpl";

    private final AudioInput audioInput = new AudioInputImpl();

    private volatile boolean needOpus;

    public SdkFactoryImpl() {
    }

    @Override
    public AudioInput getAudioInput() {
        return audioInput;
    }

    @Override
    public void setNeedOpus(boolean needOpus) {
        this.needOpus = needOpus;
    }

    @Override
    public void startVoiceRecognize() {
        IALog.info(TAG, "startVoiceRecognize, opus: " + needOpus);
    }

    /**
     * Writes the chunk to the audio input, Opus-encoded when that was asked for. A chunk that
     * cannot be encoded is dropped.
     */
    @Override
    public void writeAudio(byte[] data) {
        byte[] chunk = needOpus ? encodeOpus(data) : data;
        if (chunk == null) {
            IALog.warn(TAG, "writeAudio: chunk dropped");
            return;
        }
        audioInput.writeAudioBuffer(chunk);
    }

    /**
     * Null when the Opus library is not on the device.
     */
    @Override
    public byte[] encodeOpus(byte[] audioBuffer) {
        if (audioBuffer == null) {
            return null;
        }
        try {
            return OpusLib.getInstance().encodeAudio(audioBuffer);
        } catch (UnsatisfiedLinkError e) {
            IALog.error(TAG, "opus library missing");
            return null;
        }
    }

    @Override
    public Optional<StreamRequestBody> encryptStreamRequestBody() {
        return audioInput.encryptStreamRequestBody();
    }

    @Override
    public void stopAudioInput() {
        if (audioInput.isInputWorking()) {
            audioInput.stopRecord();
        }
    }

    @Override
    public void clearBackupAudioData() {
        audioInput.clearBackupAudioData();
    }

    @Override
    public void clean() {
        stopAudioInput();
        clearBackupAudioData();
    }

    @Override
    public void clearLibraryEngine() {
        try {
            OpusLib.getInstance().destroyLibrary();
        } catch (UnsatisfiedLinkError e) {
            IALog.error(TAG, "opus library missing");
        }
    }
}
