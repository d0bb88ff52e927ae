/*
 * Holds one lazily built OkHttp client for voice requests, set up with the app's TLS socket
 * factory, trust manager and hostname verifier. getClient builds it on first use through
 * initClient, which checks again under a static lock so that concurrent first calls build it only
 * once. When building fails, the field stays null and the next getClient tries again. cancelByTag
 * cancels the client's queued and running calls by request tag and never builds the client.
 */
package app.voice.http;

import android.content.Context;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.NetworkMeterEventListener;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

import ssl.SslSocketFactoryProvider;
import ssl.TrustManagerProvider;
import ssl.X509TrustManagerAdapter;

public class OkClientManager {
    public static final Object LOCK = new Object();
    public OkHttpClient okHttpClient;

    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first used through getInstance; class
         * initialisation guarantees a single instance across threads.
         */
        public static final OkClientManager INSTANCE = new OkClientManager();

        public static OkClientManager getInstance() {
            return INSTANCE;
        }
    }

    public static OkClientManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void cancelByTag(String tag) {
        OkHttpClient okHttpClient = this.okHttpClient;
        if (okHttpClient == null) {
            IALog.error("OkClientMgr", "okHttpClient is null");
            return;
        }
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : this.okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public OkHttpClient getClient() {
        if (this.okHttpClient == null) {
            initClient();
        }
        return this.okHttpClient;
    }

    public final void initClient() {
        synchronized (LOCK) {
            // Second check under the lock: a thread that waited here while another built the
            // client returns without building a second one.
            if (this.okHttpClient != null) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            try {
                Context appContext = IAssistantConfig.getInstance().getAppContext();
                if (appContext == null) {
                    IALog.warn("OkClientMgr", "cannot init as context is null");
                    // Returning here skips the cost log and leaves the client null, so the next
                    // getClient tries again.
                    return;
                }
                SslSocketFactoryProvider sslSocketFactory = SslSocketFactoryProvider.getInstance(appContext);
                X509TrustManagerAdapter trustManager = TrustManagerProvider.getTrustManager(appContext);
                Dispatcher dispatcher = new Dispatcher();
                // OkHttp requires HTTP/1.1 in the protocol list, so HTTP/2 is offered with it as
                // fallback; the pool keeps up to 5 idle connections for 5000 ms each.
                OkHttpClient.Builder builder = new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager)
                        .hostnameVerifier(SslSocketFactoryProvider.hostnameVerifier)
                        .protocols(Util.immutableListOf(new Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1}))
                        .dispatcher(dispatcher)
                        .connectionPool(new ConnectionPool(5, 5000L, TimeUnit.MILLISECONDS));
                builder.eventListener(new NetworkMeterEventListener());
                this.okHttpClient = builder.build();
            } catch (IOException | CertificateException | NoSuchAlgorithmException | IllegalAccessException | KeyStoreException | KeyManagementException e) {
                // A failure is only logged; the client stays null and another attempt is made on
                // the next getClient.
                IALog.error("OkClientMgr", "build http client fail: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
            IALog.error("OkClientMgr", "create HttpClient cost " + (System.currentTimeMillis() - currentTimeMillis));
        }
    }
}
