/*
 * Holds one mutable StreamRequestBody reference, which is set through the public field and read
 * back through getRequest.
 */
package voice.recognize;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;

public class RecognizeRequestHolder {
    public StreamRequestBody requestStream;

    public StreamRequestBody getRequest() {
        return requestStream;
    }
}
