/*
 * Feeds HonorVoiceWsClient.parseStreamMessage two DisplayTextStream directives. A chunk's text
 * must become its stream message, and a final chunk without text must give an empty string.
 */
package voice.recognize;

import static org.junit.Assert.assertEquals;

import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitStreamMessage;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api.HiVoiceRecognizerListener;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialog text that the voice cloud streams to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorVoiceWsClientTest {
    /**
     * The directive envelope; %s receives each case's payload object.
     */
    private static final String STREAM = "{\"directives\":[{\"header\":{\"namespace\":\"UserInteraction\","
            + "\"name\":\"DisplayTextStream\"},\"payload\":%s}]}";

    @Test
    public void streamChunkWithoutTextShowsNoText() {
        // A dynamic proxy implements the listener and returns null from every call, since the test
        // only parses messages.
        HiVoiceRecognizerListener listener = (HiVoiceRecognizerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {HiVoiceRecognizerListener.class}, (p, m, a) -> null);
        HonorVoiceWsClient client = new HonorVoiceWsClient(
                RuntimeEnvironment.getApplication(), listener, "https://voice.example");

        VoiceKitStreamMessage chunk = client.parseStreamMessage(String.format(STREAM, "{\"text\":\"Hello\"}"));
        assertEquals("Hello", chunk.getStreamMsg());
        VoiceKitStreamMessage end = client.parseStreamMessage(String.format(STREAM, "{\"isFinish\":true}"));
        // Empty string, not null, for a chunk that only marks the end.
        assertEquals("", end.getStreamMsg());
    }
}
