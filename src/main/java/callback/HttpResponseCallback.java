package callback;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.callback.HiVoiceCallback;

import okhttp3.Response;

/**
 * A request callback that takes the raw okhttp Response. Subclasses parse the body in
 * parseNetworkResponse; onResponse here only logs the HTTP status.
 */
public abstract class HttpResponseCallback extends HiVoiceCallback<Response> {
    private static final String TAG = "HttpResponseCallback";

    @Override
    public void onResponse(Response response, int id, String event) {
        if (response == null) {
            return;
        }
        IALog.info(TAG, "onResponse " + event + " id=" + id + " code=" + response.code());
    }
}
