/*
 * Queues voice HTTP requests as HttpCommand tasks on one shared five-thread pool and delivers
 * their results to callbacks on the main thread. execute wraps a RequestCall in a command,
 * remembers commands tagged "startVoiceRecognize" in a per-instance list, and submits the command.
 * The command later calls notifyResponse or notifyFailure, and both post through
 * MainThreadDispatcher. cancelByTag reaches a request at every stage: waiting in the pool,
 * remembered in the list, or queued or running in the shared OkHttp client's dispatcher.
 */
package app.voice.http;

import android.os.Handler;
import android.os.Looper;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder.GetBuilder;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder.PostFormBuilder;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder.PostStringBuilder;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.callback.HiVoiceCallback;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.RequestCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpManager {
    public static final Executor executor;
    /**
     * Kept so that cancelByTag can scan commands that are still waiting for a thread.
     */
    public static LinkedBlockingQueue<Runnable> workQueue;
    /**
     * Holds only commands tagged "startVoiceRecognize"; entries leave it only when cancelByTag
     * cancels them.
     */
    public List<HttpCommand> cachedCommands;
    public final Object lock;
    public MainThreadDispatcher dispatcher = new MainThreadDispatcher();

    public static final class MainThreadDispatcher {
        /**
         * Bound to the main looper, so every callback posted here runs on the main thread in the
         * order it was posted.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadDispatcher() {
        }

        /**
         * The dispatch helpers forward to the instance post methods, and the deliver helpers make
         * the callback call once the posted runnable runs.
         */
        public static void dispatchError(MainThreadDispatcher mainThreadDispatcher, Call call, Exception exc, HiVoiceCallback hiVoiceCallback, int id, String event) {
            mainThreadDispatcher.postError(call, exc, hiVoiceCallback, id, event);
        }

        public static void dispatchResponse(MainThreadDispatcher mainThreadDispatcher, Object response, HiVoiceCallback hiVoiceCallback, int id, String event) {
            mainThreadDispatcher.postResponse(response, hiVoiceCallback, id, event);
        }

        public static void deliverError(final HiVoiceCallback hiVoiceCallback, final Call call, final Exception exc, final int id, final String event) {
            hiVoiceCallback.onError(call, exc, id, event);
        }

        public static void deliverResponse(final HiVoiceCallback hiVoiceCallback, final Object response, final int id, final String event) {
            hiVoiceCallback.onResponse(response, id, event);
        }

        public final void postError(final Call call, final Exception exc, final HiVoiceCallback hiVoiceCallback, final int id, final String event) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    deliverError(hiVoiceCallback, call, exc, id, event);
                }
            });
        }

        public final void postResponse(final Object response, final HiVoiceCallback hiVoiceCallback, final int id, final String event) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    deliverResponse(hiVoiceCallback, response, id, event);
                }
            });
        }
    }

    static {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        workQueue = linkedBlockingQueue;
        // Static, so every HttpManager shares this pool and queue; with five core and five maximum
        // threads and an unbounded queue, extra commands wait instead of starting threads, and the
        // discard policy only applies after shutdown.
        executor = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, linkedBlockingQueue, new ThreadPoolExecutor.DiscardPolicy());
    }

    public HttpManager() {
        this.cachedCommands = Collections.synchronizedList(new ArrayList<>());
        this.lock = new Object();
    }

    public void cancelByTag(Object tag) {
        if (tag == null) {
            IALog.warn("HttpManager", "cancelTag tag is null");
            return;
        }
        IALog.info("HttpManager", "cancelTag " + tag);
        // The queue's iterator tolerates concurrent takes by pool threads. Cancelling a waiting
        // command only sets its flag, and when a thread picks it up, run returns at once without a
        // callback.
        for (Runnable runnable : workQueue) {
            if (runnable instanceof HttpCommand) {
                HttpCommand httpCommand = (HttpCommand) runnable;
                if (tag.equals(httpCommand.getTag())) {
                    IALog.info("HttpManager", "cancel workQueue HttpCommand " + tag);
                    httpCommand.cancel();
                }
            }
        }
        // Cached commands are removed as they are cancelled; adding and scanning both happen under
        // lock.
        synchronized (this.lock) {
            Iterator<HttpCommand> it = this.cachedCommands.iterator();
            while (it.hasNext()) {
                HttpCommand next = it.next();
                if (next != null && tag.equals(next.getTag())) {
                    IALog.info("HttpManager", "cancel cachedCommand " + tag);
                    next.cancel();
                    it.remove();
                }
            }
        }
        // getClient builds the shared client if it does not exist yet, so null here means building
        // failed.
        OkHttpClient client = OkClientManager.getInstance().getClient();
        if (client == null) {
            IALog.error("HttpManager", "cancelTag okHttpClient null");
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // Comparing with tag.equals avoids a null call on requests without a tag.
            if (tag.equals(call.request().tag())) {
                IALog.info("HttpManager", "cancel queuedCalls " + tag);
                call.cancel();
            }
        }
        // runningCalls also lists synchronous calls in progress, which covers the execute made by
        // a running HttpCommand.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                IALog.info("HttpManager", "cancel runningCalls " + tag);
                call.cancel();
            }
        }
    }

    public void execute(RequestCall requestCall, HiVoiceCallback hiVoiceCallback) {
        Object tag;
        if (requestCall == null) {
            IALog.warn("HttpManager", "execute requestCall is null");
            return;
        }
        // A null callback is replaced by the default one, so the command is not built with null.
        if (hiVoiceCallback == null) {
            hiVoiceCallback = HiVoiceCallback.BACK_DEFAULT_CALLBACK;
        }
        if (requestCall.getOkHttpRequest() != null) {
            IALog.debug("HttpManager", "id = " + requestCall.getOkHttpRequest().getId() + ", event: " + requestCall.getOkHttpRequest().getEvent());
        }
        // The tag is the request's tag when the call and request exist, otherwise null; a
        // null-tagged command cannot be matched, because cancelByTag ignores null.
        if (requestCall.getCall() == null || requestCall.getCall().request() == null || requestCall.getCall().request().tag() == null) {
            tag = null;
        } else {
            tag = requestCall.getCall().request().tag();
        }
        HttpCommand httpCommand = new HttpCommand(this, requestCall, hiVoiceCallback, tag);
        synchronized (this.lock) {
            // Cached before submission, so a cancel issued right after execute can still find the
            // command.
            if ("startVoiceRecognize".equals(tag)) {
                this.cachedCommands.add(httpCommand);
            }
        }
        executor.execute(httpCommand);
    }

    public GetBuilder newRequestBuilder() {
        return new GetBuilder();
    }

    public void notifyFailure(Call call, Exception exc, HiVoiceCallback hiVoiceCallback, int id, String event) {
        // Both notify methods ignore a null callback and otherwise post to the main thread, so
        // pool threads can call them directly.
        if (hiVoiceCallback == null) {
            return;
        }
        MainThreadDispatcher.dispatchError(this.dispatcher, call, exc, hiVoiceCallback, id, event);
    }

    public void notifyResponse(Object response, HiVoiceCallback hiVoiceCallback, int id, String event) {
        if (hiVoiceCallback == null) {
            return;
        }
        MainThreadDispatcher.dispatchResponse(this.dispatcher, response, hiVoiceCallback, id, event);
    }

    public PostStringBuilder newMultipartBuilder() {
        return new PostStringBuilder();
    }

    public PostFormBuilder newUrlBuilder() {
        return new PostFormBuilder();
    }
}
