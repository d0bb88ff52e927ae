/*
 * Fans out every OkHttp EventListener callback to a list of listeners so several observers can
 * watch one Call. Each override loops over the list in order with the same arguments, then calls
 * the base EventListener method, which does nothing in OkHttp. The nested factory builds, for each
 * Call, one listener from each registered factory and wraps them in a new composite, so per-call
 * state kept in those listeners stays separate between calls.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于支持多个监听器监听同一个Call的监听器组合
 **/
public class CompositeEventListener extends EventListener {

    /**
     * Held by reference rather than copied, so adding to or removing from the caller's list
     * changes who receives later callbacks; every override checks for null or empty before
     * looping.
     */
    public final List<EventListener> listeners;

    public CompositeEventListener(@NonNull List<EventListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Listeners run one after another on the calling thread; with listeners A and B, A sees the
     * event before B, and an exception thrown by A skips B and the super call and reaches OkHttp.
     */
    @Override
    public void cacheConditionalHit(@NonNull Call call, @NonNull Response cachedResponse) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.cacheConditionalHit(call, cachedResponse);
            }
        }
        // The base method is empty, so this call changes no behaviour and only keeps the normal
        // override shape.
        super.cacheConditionalHit(call, cachedResponse);
    }

    @Override
    public void cacheHit(@NonNull Call call, @NonNull Response response) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.cacheHit(call, response);
            }
        }
        super.cacheHit(call, response);
    }

    @Override
    public void cacheMiss(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.cacheMiss(call);
            }
        }
        super.cacheMiss(call);
    }

    /**
     * OkHttp ends a call with one of callEnd or callFailed, and each listener receives that same
     * terminal event.
     */
    @Override
    public void callEnd(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.callEnd(call);
            }
        }
        super.callEnd(call);
    }

    /**
     * The same IOException instance is passed to every listener, so one listener changing it, for
     * example by adding suppressed exceptions, is visible to the listeners after it.
     */
    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.callFailed(call, ioe);
            }
        }
        super.callFailed(call, ioe);
    }

    /**
     * Since the factory gives each call its own listener instances, per-call timers started here
     * do not collide between concurrent calls.
     */
    @Override
    public void callStart(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.callStart(call);
            }
        }
        super.callStart(call);
    }

    @Override
    public void canceled(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.canceled(call);
            }
        }
        super.canceled(call);

    }

    /**
     * Protocol may be null, as annotated, and is forwarded unchanged, so each listener must handle
     * null itself.
     */
    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.connectEnd(call, inetSocketAddress, proxy, protocol);
            }
        }
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    /**
     * Each failed connection attempt is forwarded on its own, so a call that moves on to another
     * route can reach listeners with several connectFailed events before a connectEnd.
     */
    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            }
        }
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.connectStart(call, inetSocketAddress, proxy);
            }
        }
        super.connectStart(call, inetSocketAddress, proxy);
    }

    /**
     * Acquired and released events are forwarded one for one, so a listener counting connections
     * in use sees exactly the pairing OkHttp reports.
     */
    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.connectionAcquired(call, connection);
            }
        }
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.connectionReleased(call, connection);
            }
        }
        super.connectionReleased(call, connection);

    }

    /**
     * The same address list object is handed to each listener in turn, so a change made by one
     * listener is seen by the ones after it.
     */
    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.dnsEnd(call, domainName, inetAddressList);
            }
        }
        super.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.dnsStart(call, domainName);
            }
        }
        super.dnsStart(call, domainName);
    }

    /**
     * The proxy list is forwarded as received, with no filtering or reordering by the composite.
     */
    @Override
    public void proxySelectEnd(@NonNull Call call, @NonNull HttpUrl url, @NonNull List<Proxy> proxies) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.proxySelectEnd(call, url, proxies);
            }
        }
        super.proxySelectEnd(call, url, proxies);
    }

    @Override
    public void proxySelectStart(@NonNull Call call, @NonNull HttpUrl url) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.proxySelectStart(call, url);
            }
        }
        super.proxySelectStart(call, url);
    }

    /**
     * byteCount is forwarded unchanged, so every listener sees the same request body size.
     */
    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.requestBodyEnd(call, byteCount);
            }
        }
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.requestBodyStart(call);
            }
        }
        super.requestBodyStart(call);
    }

    @Override
    public void requestFailed(@NonNull Call call, @NonNull IOException ioe) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.requestFailed(call, ioe);
            }
        }
        super.requestFailed(call, ioe);
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.requestHeadersEnd(call, request);
            }
        }
        super.requestHeadersEnd(call, request);

    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.requestHeadersStart(call);
            }
        }
        super.requestHeadersStart(call);
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.responseBodyEnd(call, byteCount);
            }
        }
        super.responseBodyEnd(call, byteCount);

    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.responseBodyStart(call);
            }
        }
        super.responseBodyStart(call);
    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.responseFailed(call, ioe);
            }
        }
        super.responseFailed(call, ioe);
    }

    /**
     * The same Response object reaches every listener; its body can be read only once, so a
     * listener that consumes it here takes it from the rest of the chain.
     */
    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.responseHeadersEnd(call, response);
            }
        }
        super.responseHeadersEnd(call, response);
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.responseHeadersStart(call);
            }
        }
        super.responseHeadersStart(call);
    }

    @Override
    public void satisfactionFailure(@NonNull Call call, @NonNull Response response) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.satisfactionFailure(call, response);
            }
        }
        super.satisfactionFailure(call, response);
    }

    /**
     * Handshake may be null, as annotated, and is forwarded unchanged, so each listener must
     * tolerate null.
     */
    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.secureConnectEnd(call, handshake);
            }
        }
        super.secureConnectEnd(call, handshake);

    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        if (listeners != null && !listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.secureConnectStart(call);
            }
        }
        super.secureConnectStart(call);

    }

    /**
     * Lets a list of factories be installed wherever OkHttp accepts a single
     * EventListener.Factory, producing one composite per Call.
     */
    public static class CompositeEventListenerFactory implements EventListener.Factory {

        /**
         * Public and not final, so it can be replaced after construction; create reads whichever
         * list is current when each call is made.
         */
        public List<EventListener.Factory> factories;

        public CompositeEventListenerFactory(@NonNull List<EventListener.Factory> factories) {
            this.factories = factories;
        }

        @Override
        public EventListener create(Call call) {
            // A new list per call keeps listener instances from different calls apart; with
            // factories A and B it becomes [A.create(call), B.create(call)] in that order, and
            // with none it stays empty.
            List<EventListener> listeners = new ArrayList<>();
            if (factories != null && !factories.isEmpty()) {
                for (EventListener.Factory factory : factories) {
                    listeners.add(factory.create(call));
                }
            }
            // Never null, even when factories is null or empty; such a composite only reaches the
            // empty base methods.
            return new CompositeEventListener(listeners);
        }
    }
}
