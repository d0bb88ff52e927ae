package voice.recognize;

import android.os.Bundle;

/**
 * A recognize call waiting to be sent, with the request bundle it carries, if any.
 */
public class PendingCall {
    private final Bundle request;

    public PendingCall(Bundle request) {
        this.request = request;
    }

    public Bundle getRequest() {
        return request;
    }
}
