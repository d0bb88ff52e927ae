/*
 * Keeps one process-wide OkHttpClient that is built lazily and shared by every caller of the
 * singleton. getClient calls initClient on first use, and initClient builds the client under LOCK
 * with the app's SSL socket factory, trust manager and hostname verifier. The client stays null
 * when the context is null or SSL setup throws, so getClient can return null and callers must
 * check for it. cancelCallsByTag walks the client's dispatcher to cancel calls by their request
 * tag.
 */
package app.obs.http;

import android.content.Context;

import com.dorbebex.hiassistant.platform.base.util.IALog;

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

/**
 * Wrapper to expose {@link okhttp3.OkHttpClient}
 *
 */
public class ObsHttpClientMgr {
    /**
     * Static monitor for initClient, so only one thread at a time can build the client.
     */
    public static final Object LOCK = new Object();

    /**
     * Null until initClient succeeds; after a failed build it stays null and the next getClient
     * call tries again.
     */
    public OkHttpClient client;


    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once, so
     * both getInstance methods return the same object.
     */
    public static class SingletonHolder {
        public static final ObsHttpClientMgr INSTANCE = new ObsHttpClientMgr();

        public static ObsHttpClientMgr getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Get instance
     *
     * @return instance
     */
    public static ObsHttpClientMgr getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Cancel queued and running calls carrying the given tag
     *
     * @param tag tag
     */
    public void cancelCallsByTag(final String tag) {
        if (client == null) {
            IALog.error("ObsHttpClientMgr", "okHttpClient is null");
            return;
        }

        if (tag == null) {
            return;
        }

        // Queued and running calls come from separate dispatcher lists, so both are scanned;
        // matching uses equals on the tag set through Request.Builder.tag, such as the one
        // ObsUploader sets.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * get Http Client, building it on first use
     *
     * @param context context
     * @return okhttpclient
     */
    public OkHttpClient getClient(Context context) {
        if (client == null) {
            initClient(context);
        }

        return client;
    }

    public final void initClient(Context context) {
        synchronized (LOCK) {
            // Checked again inside the lock because another thread may have built the client while
            // this one waited.
            if (client != null) {
                return;
            }

            long lastTime = System.currentTimeMillis();

            try {
                if (context == null) {
                    IALog.warn("ObsHttpClientMgr", "cannot init as context is null");
                    return;
                }
                SslSocketFactoryProvider sslSocketFactory = SslSocketFactoryProvider.getInstance(context);
                X509TrustManagerAdapter trustManager = TrustManagerProvider.getInstance(context);
                Dispatcher dispatcher = new Dispatcher();
                // OkHttp requires HTTP_1_1 in the protocol list, so HTTP/2 is offered with it as
                // fallback; the pool keeps at most 3 idle connections, for 5 seconds each.
                client = new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager)
                        .hostnameVerifier(SslSocketFactoryProvider.HOSTNAME_VERIFIER)
                        .protocols(Util.immutableListOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
                        .dispatcher(dispatcher)
                        .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                        .readTimeout(10000L, TimeUnit.MILLISECONDS)
                        .connectionPool(new ConnectionPool(3, 5000L, TimeUnit.MILLISECONDS))
                        .build();
            } catch (IOException | CertificateException | NoSuchAlgorithmException | IllegalAccessException
                     | KeyStoreException | KeyManagementException e) {
                IALog.error("ObsHttpClientMgr", "build http client fail.");
            }

            // Reached after a successful build or a caught exception; the null-context return
            // above skips it.
            IALog.error("ObsHttpClientMgr", "create HttpClient cost " + (System.currentTimeMillis() - lastTime));
        }
    }
}
