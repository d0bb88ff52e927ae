/*
 * Creates one TLS SSLContext per process, initialised with the shared trust manager from
 * TrustManagerProvider. Every SSLSocketFactory method forwards unchanged to that context's own
 * factory, so each socket it makes checks servers against that trust manager. getInstance builds
 * the factory under double-checked locking. Later calls return the same object whatever context
 * they pass.
 */
package ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS socket factory of the analytics reports, trusting the system's certificate authorities.
 */
public final class SslSocketFactory extends SSLSocketFactory {
    /**
     * volatile lets the unsynchronised first check in getInstance see a fully built factory.
     */
    private static volatile SslSocketFactory instance;

    private final SSLSocketFactory delegate;

    private SslSocketFactory(Context context) throws GeneralSecurityException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null key managers and a null random source lets the installed providers supply
        // the defaults; only the trust decision comes from the shared adapter.
        sslContext.init(null, new TrustManager[] {TrustManagerProvider.getTrustManager(context)}, null);
        delegate = sslContext.getSocketFactory();
    }

    /**
     * Built on the first call; a failed build is thrown and tried again on the next call.
     */
    public static SslSocketFactory getInstance(Context context) throws IOException, GeneralSecurityException {
        if (instance == null) {
            synchronized (SslSocketFactory.class) {
                if (instance == null) {
                    instance = new SslSocketFactory(context);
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
        // Layers TLS over an already connected socket; when autoClose is true, closing the TLS
        // socket also closes that socket.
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
