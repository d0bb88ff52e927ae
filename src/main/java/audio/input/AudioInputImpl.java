/*
 * Feeds recorded audio chunks into a streaming request body while keeping a copy of each chunk, so
 * the same audio can later be replayed into a new body. startRecord opens a fresh body and hands
 * it to the listener, writeAudioBuffer appends chunks only while recording is true, and stopRecord
 * closes the body and notifies the listener. encryptStreamRequestBody builds a second body from
 * the saved chunks on a background thread, and clearBackupAudioData discards them.
 */
package audio.input;

import android.os.AsyncTask;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface.AudioInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;

/**
 * 音频输入功能实现
 */
public class AudioInputImpl implements AudioInput {

    /**
     * Backup of every chunk accepted while recording, in arrival order; it is synchronized because
     * the replay task reads it on a pool thread while writes and clears come from callers.
     */
    public final List<byte[]> audioBuffers = Collections.synchronizedList(new ArrayList<>(1));

    /**
     * Becomes true only after the listener has received the new body in startRecord.
     */
    public boolean recording = false;

    public StreamRequestBody requestBody;

    public AudioInputListener listener;

    public AudioInputImpl() {
        recording = false;
    }

    @Override
    public boolean isInputWorking() {
        return recording;
    }

    @Override
    public void registerAudioInputListener(AudioInputListener callback) {
        listener = callback;
    }

    @Override
    public void startRecord() {
        // Closing the previous body first ends any stream still attached to it before the
        // reference is replaced.
        if (requestBody != null) {
            requestBody.close();
        }
        requestBody = new StreamRequestBody();

        if (listener != null) {
            listener.onStartRecord(requestBody);
        }

        // Set last, so a chunk written before the listener has the body is rejected by
        // writeAudioBuffer.
        recording = true;
    }

    @Override
    public void writeAudioBuffer(byte[] buffer) {
        // Both a missing body (startRecord never called) and a null chunk are dropped silently.
        if (null == requestBody || null == buffer) {
            IALog.debug("AudioInputImpl", "streamRequestBody is null");
            return;
        }
        if (!recording) {
            IALog.debug("AudioInputImpl", "already stoped");
            return;
        }
        // The chunk is stored by reference in the backup and then streamed, so later replays reuse
        // the same arrays.
        audioBuffers.add(buffer);
        requestBody.addChunk(buffer);

    }

    @Override
    public Optional<StreamRequestBody> encryptStreamRequestBody() {
        IALog.debug("AudioInputImpl", "encryptStreamRequestBody start " + audioBuffers.size());
        // With no backed-up audio the caller gets no body at all, rather than an empty stream.
        if (audioBuffers.isEmpty()) {
            return Optional.empty();
        }

        // The body is returned at once and filled asynchronously; a reader sees chunks as they are
        // added and the end of the stream only when close runs.
        final StreamRequestBody body = new StreamRequestBody();

        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Holding the list's own lock keeps the size-then-get loop consistent, blocking
                // concurrent add or clear until every chunk is copied.
                synchronized (audioBuffers) {
                    // Re-checked because clearBackupAudioData may empty the list after the
                    // caller-side check; the body is still closed so its reader ends.
                    if (audioBuffers.isEmpty()) {
                        body.close();
                        return;
                    }

                    for (int i = 0, size = audioBuffers.size(); i < size; ++i) {
                        IALog.debug("AudioInputImpl", " index = " + i);
                        body.addChunk(audioBuffers.get(i));
                    }
                }
                try {
                    // Close happens about 100 ms after the last chunk, and still happens if the
                    // sleep is interrupted.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    IALog.error("AudioInputImpl", "InterruptedException");
                }
                body.close();
            }
        });

        IALog.debug("AudioInputImpl", "encryptStreamRequestBody end");
        return Optional.of(body);
    }

    @Override
    public void clearBackupAudioData() {
        // Only the backup is cleared; the live request body and recording flag are left as they
        // are.
        audioBuffers.clear();
    }

    @Override
    public void stopRecord() {
        IALog.info("AudioInputImpl", "stopRecord");
        // Cleared before the body is closed, so later writeAudioBuffer calls return early instead
        // of reaching a closed body.
        recording = false;

        if (requestBody != null) {
            requestBody.close();
        }

        if (listener != null) {
            listener.onStopRecord();
        }
    }

}
