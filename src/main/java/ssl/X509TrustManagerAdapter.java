/*
 * Looks up the platform's X509 trust manager once, in the constructor, and forwards every
 * certificate check and issuer query to it.
 */
package ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager backed by the system's trusted certificate authorities.
 */
public class X509TrustManagerAdapter implements X509TrustManager {
    private final X509TrustManager systemTrustManager;

    public X509TrustManagerAdapter() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The cast picks the KeyStore overload, and a null key store makes the factory use the
        // platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // Takes the first X509 trust manager the factory returns and ignores any other kind.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Failing here keeps systemTrustManager from ever being null; the exception reaches
        // TrustManagerProvider's caller.
        if (found == null) {
            throw new KeyStoreException("no X509 trust manager");
        }
        systemTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A CertificateException from the platform check rejects the server's chain.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
