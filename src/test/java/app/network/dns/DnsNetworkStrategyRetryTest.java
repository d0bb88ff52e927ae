/*
 * Calls DnsNetworkStrategy.proceed directly with hand-built Interceptor.Chain objects to check its
 * retry rule. A ConnectException on the first proceed leads to one more attempt when the host
 * resolves and to none when it does not. An SSLPeerUnverifiedException for a host given as a
 * literal address comes out as that same exception type. Each test calls initClient on a fresh
 * strategy before proceed.
 */
package app.network.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request whose connection fails is sent once more after the host's addresses are resolved
 * afresh, through the DNS client the strategy puts into the network client.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsNetworkStrategyRetryTest {
    /** A chain whose first proceed fails to connect and whose later ones answer 200. */
    private static final class FailingOnceChain implements Interceptor.Chain {
        /**
         * Counts the proceed calls; the first throws and any later one answers 200, so the count
         * shows how many attempts the strategy made.
         */
        int calls;

        @Override
        public Request request() {
            return null;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // The pre-increment makes the first call count as 1, so only that call throws: call 1
            // throws ConnectException and call 2 returns 200.
            if (++calls == 1) {
                throw new ConnectException("failed to connect to " + request.url().host());
            }
            // No body is set, which is enough for a check on the status code.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        }

        @Override
        public Connection connection() {
            return null;
        }

        @Override
        public Call call() {
            return null;
        }

        @Override
        public int connectTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            // The timeout setters return this same chain, so any timeout change the strategy makes
            // still counts its calls on this object.
            return this;
        }

        @Override
        public int readTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int writeTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return this;
        }
    }

    @Test
    public void connectFailureIsRetriedOnceTheHostResolvesAgain() throws Exception {
        DnsNetworkStrategy strategy = new DnsNetworkStrategy();
        strategy.initClient(new OkHttpClient.Builder());
        FailingOnceChain chain = new FailingOnceChain();
        // localhost resolves, so after the first ConnectException the strategy proceeds again;
        // calls ends at 2 and the 200 comes back.
        Response response = strategy.proceed(chain, new Request.Builder().url("http://localhost/config").build());
        assertEquals(200, response.code());
        assertEquals(2, chain.calls);

        FailingOnceChain unresolvable = new FailingOnceChain();
        // Names under .invalid never resolve, so the first ConnectException is passed on and calls
        // stays at 1.
        assertThrows(ConnectException.class,
                () -> strategy.proceed(unresolvable, new Request.Builder().url("http://no-such-host.invalid/config").build()));
        assertEquals(1, unresolvable.calls);
    }

    @Test
    public void peerErrorForAnAddressHostIsPassedOn() {
        DnsNetworkStrategy strategy = new DnsNetworkStrategy();
        strategy.initClient(new OkHttpClient.Builder());
        // A dynamic proxy whose every method throws, so whichever chain method the strategy calls
        // first raises the peer error.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Interceptor.Chain.class}, (proxy, method, args) -> {
                    throw new SSLPeerUnverifiedException("peer not verified, certificate CN=example.com");
                });
        // With an IP literal as the host, the peer error must come out of proceed as the same
        // exception type.
        assertThrows(SSLPeerUnverifiedException.class,
                () -> strategy.proceed(chain, new Request.Builder().url("https://192.0.2.1/config").build()));
    }
}
