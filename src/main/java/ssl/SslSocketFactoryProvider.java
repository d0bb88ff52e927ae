/*
 * Builds the TLS socket factory that the OkHttp clients use, plus the host name verifier meant to
 * go with it. The constructor initialises a TLS SSLContext with the shared trust manager from
 * TrustManagerProvider, and the socket methods all pass straight to that context's factory.
 * getInstance creates the single instance under double-checked locking, and every later call
 * returns that same object.
 */
package ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import verifier.HostnameVerifierImpl;

/**
 * TLS socket factory of the OkHttp clients, trusting the system's certificate authorities, with
 * the host name verifier to use beside it.
 */
public final class SslSocketFactoryProvider extends SSLSocketFactory {
    /**
     * The default verifier; hostnameVerifier starts out as this object.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifierImpl();

    /**
     * A public, non-final field, so any code may reassign it, and readers get whatever value was
     * set last.
     */
    public static HostnameVerifier hostnameVerifier = HOSTNAME_VERIFIER;

    /**
     * volatile so that the unlocked null check in getInstance sees only a fully constructed
     * provider.
     */
    private static volatile SslSocketFactoryProvider instance;

    private final SSLSocketFactory delegate;

    private SslSocketFactoryProvider(Context context)
            throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null random source leave those choices to the installed
        // providers; trust comes from the shared adapter.
        sslContext.init(null, new TrustManager[] {TrustManagerProvider.getTrustManager(context)}, null);
        delegate = sslContext.getSocketFactory();
    }

    /**
     * Built on the first call; a failed build is thrown and tried again on the next call.
     */
    public static SslSocketFactoryProvider getInstance(Context context)
            throws IOException, CertificateException, NoSuchAlgorithmException, IllegalAccessException,
            KeyStoreException, KeyManagementException {
        // Checked exceptions from the constructor pass straight to the caller, and instance stays
        // null when one is thrown.
        if (instance == null) {
            synchronized (SslSocketFactoryProvider.class) {
                if (instance == null) {
                    instance = new SslSocketFactoryProvider(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an existing connected socket in TLS; autoClose decides whether closing the TLS
        // layer also closes that socket.
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
