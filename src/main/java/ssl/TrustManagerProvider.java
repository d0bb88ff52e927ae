package ssl;

import android.content.Context;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

/**
 * Hands out the one trust manager of the HTTP clients.
 */
public final class TrustManagerProvider {
    private static volatile X509TrustManagerAdapter trustManager;

    private TrustManagerProvider() {
    }

    /**
     * Built on the first call; a failed build is thrown and tried again on the next call.
     */
    public static X509TrustManagerAdapter getTrustManager(Context context)
            throws NoSuchAlgorithmException, KeyStoreException {
        if (trustManager == null) {
            synchronized (TrustManagerProvider.class) {
                if (trustManager == null) {
                    trustManager = new X509TrustManagerAdapter();
                }
            }
        }
        return trustManager;
    }

    public static X509TrustManagerAdapter getInstance(Context context)
            throws NoSuchAlgorithmException, KeyStoreException {
        return getTrustManager(context);
    }
}
