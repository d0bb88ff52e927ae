/*
 * Checks that audio chunks written while recording all reach the request body in order, even when
 * the body is written out only after recording has stopped.
 */
package audio.input;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud recognizer's audio input: recorded chunks stream into the request body that OkHttp
 * sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioInputImplTest {
    @Test
    public void chunksStillQueuedWhenRecordingStopsAreAllSent() throws IOException {
        AudioInputImpl input = new AudioInputImpl();
        input.startRecord();
        input.writeAudioBuffer(new byte[] {1, 2});
        input.writeAudioBuffer(new byte[] {3});
        input.writeAudioBuffer(new byte[] {4, 5});
        input.stopRecord();

        Buffer sent = new Buffer();
        // writeTo runs after stopRecord, so it must still drain every chunk queued by then: 2, 1
        // and 2 bytes, giving the five bytes 1 to 5.
        input.requestBody.writeTo(sent);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, sent.readByteArray());
    }
}
