/*
 * Runs one prepared HTTP request synchronously on a worker from HttpManager's pool and hands the
 * result to a voice callback. run reports a missing call or a failed execute through
 * HttpManager.notifyFailure. A received response goes to notifyResponse and then to the callback's
 * own parseNetworkResponse on this worker thread. The volatile canceled flag, set by cancel from
 * another thread, is checked before executing, after the response arrives and when an IOException
 * is caught; each of these checks ends a cancelled command without notifying the callback.
 */
package app.voice.http;

import android.os.SystemClock;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.callback.HiVoiceCallback;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import okio.Buffer;

public class HttpCommand implements Runnable {
    public HiVoiceCallback callback;
    public HttpManager manager;
    public RequestCall requestCall;
    public Object tag;
    public volatile boolean canceled = false;

    public HttpCommand(HttpManager httpManager, RequestCall requestCall, HiVoiceCallback hiVoiceCallback, Object tag) {
        this.manager = httpManager;
        this.requestCall = requestCall;
        this.callback = hiVoiceCallback;
        this.tag = tag;
    }

    /**
     * Only the first call acts: it sets the flag and cancels the underlying OkHttp call, which
     * makes a blocked execute fail with an IOException that run then treats as a cancel.
     */
    public void cancel() {
        if (this.canceled) {
            return;
        }
        this.canceled = true;
        RequestCall requestCall = this.requestCall;
        if (requestCall != null && requestCall.getCall() != null) {
            this.requestCall.getCall().cancel();
        }
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    public void run() {
        if (this.canceled) {
            IALog.debug("HttpCommand", "catch cancel when run start: call isCanceled");
            return;
        }
        int id = this.requestCall.getOkHttpRequest().getId();
        String event = this.requestCall.getOkHttpRequest().getEvent();
        Call call = this.requestCall.getCall();
        // No call is built while the shared client could not be created.
        if (call == null) {
            this.manager.notifyFailure(null, new IOException("no http client"), this.callback, id, event);
            return;
        }
        IALog.info("HttpCommand", "call execute " + event);
        if (call.request() != null) {
            IALog.debug("HttpCommand", event + " request url = " + call.request().url());
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // try-with-resources closes the response on every exit from the block, including the early
        // return after a cancel.
        try (Response execute = call.execute()) {
            if (this.canceled) {
                IALog.warn("HttpCommand", "catch cancel when get response: call isCanceled -> " + event);
                return;
            }
            if (execute.request() != null) {
                IALog.debug("HttpCommand", event + " response url = " + execute.request().url());
                Buffer buffer = new Buffer();
                // The body written here is the one the request carried, copied into a fresh buffer
                // for the debug log.
                if (execute.request().body() != null) {
                    execute.request().body().writeTo(buffer);
                }
                IALog.debug("HttpCommand", event + " response body = " + buffer.readUtf8());
            }
            IALog.debug("HttpCommand", event + " response code = " + execute.code());
            IALog.info("HttpCommand", "call execute onResponse " + event + "  time -> " + (SystemClock.elapsedRealtime() - elapsedRealtime));
            this.manager.notifyResponse(execute, this.callback, id, event);
            this.callback.parseNetworkResponse(execute, id, event);
        } catch (IOException e) {
            // A cancel arrives here as an IOException from execute and is dropped quietly rather
            // than reported as a failure.
            if (call.isCanceled() || this.canceled) {
                IALog.warn("HttpCommand", "catch Exception: call isCanceled " + event);
                return;
            }
            IALog.error("HttpCommand", "IOException->execute onFailure " + event);
            this.manager.notifyFailure(call, e, this.callback, id, event);
        } catch (IllegalArgumentException e) {
            IALog.error("HttpCommand", "IllegalArgumentException: " + event);
            this.manager.notifyFailure(call, e, this.callback, id, event);
        } catch (IndexOutOfBoundsException e) {
            IALog.error("HttpCommand", "IndexOutOfBoundsException -> execute onFailure " + event);
            this.manager.notifyFailure(call, e, this.callback, id, event);
        }
    }
}
