/*
 * Sends a byte payload over HTTP or HTTPS and returns the status code and body text as an
 * HttpResponse. Failures become negative codes instead of thrown exceptions. send gets a
 * configured connection from openConnection, which calls setupSsl for HTTPS URLs so a socket
 * factory and hostname verifier are installed before any bytes go out. send then writes the body,
 * reads the response code and lets parseResponse read the reply text. Its finally block closes the
 * streams and disconnects whatever was opened, whichever path was taken.
 */
package com.hihonor.hianalytics.event;

import android.text.TextUtils;

import utils.CommonUtils;
import utils.IoUtils;
import utils.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import ssl.SslSocketFactory;
import verifier.HostnameVerifierImpl;

public abstract class HttpClient {

    /**
     * Thrown by setupSsl when no SSL socket factory could be obtained; send turns it into code
     * -105 rather than connecting with the default factory.
     */
    public static class SslSetupException extends Exception {
        public SslSetupException(String message) {
            super(message);
        }
    }

    /**
     * An empty URL returns -100 before any connection is made. content is dereferenced for its
     * length, so it must be non-null. Each handled exception type maps to its own code below.
     */
    public static HttpResponse send(String urlPath, byte[] content, String method, Map<String, String> propertys) {
        if (TextUtils.isEmpty(urlPath)) {
            return new HttpResponse(-100, "");
        }
        // Default used when an unclassified IOException occurs before a response code has been
        // read; it equals the ConnectException code.
        int statusCode = -103;
        BufferedOutputStream wr = null;
        OutputStream oStream = null;
        HttpURLConnection connection = null;
        try {
            // openConnection returns null only for an empty path, which the check above already
            // rejects, so this branch repeats the same -100 result.
            connection = openConnection(urlPath, content.length, method, propertys);
            if (connection == null) {
                return new HttpResponse(-100, "");
            }
            oStream = connection.getOutputStream();
            wr = new BufferedOutputStream(oStream);
            wr.write(content);
            wr.flush();
            // The response code is read only after flush, so the whole body has been handed to the
            // connection before the request completes.
            statusCode = connection.getResponseCode();
            // A failed body read does not fail the call: parseResponse yields "" and the status
            // code read above is still reported.
            String responseData = parseResponse(connection);
            return new HttpResponse(statusCode, responseData);
        } catch (SslSetupException e) {
            HaLog.warn("HttpClient", "PostRequest(byte[]): No ssl socket factory set!");
            return new HttpResponse(-105, "");
        } catch (IOException e) {
            // Map the failure to an error code; unclassified failures keep the status code read so far
            if (e instanceof SSLPeerUnverifiedException) {
                HaLog.warn("HttpClient", "Certificate has not been verified,Request is restricted!");
                statusCode = -106;
            } else if (e instanceof SSLHandshakeException) {
                HaLog.warn("HttpClient", "Chain validation failed,Certificate expired");
                statusCode = -106;
            } else if (e instanceof ConnectException) {
                HaLog.warn("HttpClient", "Network is unreachable or Connection refused");
                statusCode = -103;
            } else if (e instanceof UnknownHostException) {
                HaLog.warn("HttpClient", "No address associated with hostname");
                statusCode = -104;
            } else if (e instanceof SocketTimeoutException) {
                HaLog.warn("HttpClient", "failed to connect to this address,pls check url: time out");
                statusCode = -102;
            } else if (e instanceof MalformedURLException) {
                HaLog.warn("HttpClient", "Unknown protocol,pls check url");
                statusCode = -108;
            } else {
                HaLog.warn("HttpClient", "events PostRequest(byte[]): Exception=" + CommonUtils.describeException(e));
            }
            return new HttpResponse(statusCode, "");
        } catch (SecurityException e) {
            HaLog.warn("HttpClient", "SecurityException with HttpClient. Please check INTERNET permission.");
            return new HttpResponse(-101, "");
        } finally {
            // Any of these may still be null if the failure happened early; the writer is closed
            // before its underlying stream so buffered bytes go out first.
            IoUtils.closeQuietly(wr);
            IoUtils.closeQuietly(oStream);
            IoUtils.disconnect(connection);
        }
    }

    /**
     * Returns the body text, or "" when the input stream cannot be opened or read.
     * HttpURLConnection throws from getInputStream for error statuses such as 404 or 500, and the
     * status code is then logged.
     */
    private static String parseResponse(HttpURLConnection conn) throws IOException {
        InputStream inStream = null;
        try {
            inStream = conn.getInputStream();
            return StreamUtils.readString(inStream, 2048);
        } catch (IOException e) {
            HaLog.warn("HttpClient", "When Response Content From Connection inputStream operation exception!", Integer.valueOf(conn.getResponseCode()));
            return "";
        } finally {
            IoUtils.closeQuietly(inStream);
        }
    }

    public static HttpResponse post(String urlPath, byte[] content, Map<String, String> propertys) {
        return send(urlPath, content, "POST", propertys);
    }

    /**
     * setupSsl runs before the method and headers are set, so an HTTPS connection without a
     * factory is dropped through SslSetupException. Fixed headers are set first; a caller entry
     * with the same name replaces them, since setRequestProperty overwrites earlier values.
     */
    private static HttpURLConnection openConnection(String urlPath, int contentLegth, String method, Map<String, String> property) throws SslSetupException, IOException {
        if (TextUtils.isEmpty(urlPath)) {
            HaLog.debug("HttpClient", "CreateConnection: invalid urlPath.");
            return null;
        }
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        setupSsl(conn);
        conn.setRequestMethod(method);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        // Required for getOutputStream in send to work and for the body to be sent.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.setRequestProperty("Content-Length", String.valueOf(contentLegth));
        conn.setRequestProperty("App-Ver", "1.0.2.301");
        conn.setRequestProperty("Connection", "close");
        // A null or empty map adds no headers; entries with null or empty keys are skipped.
        if (property != null && property.size() >= 1) {
            for (Map.Entry<String, String> p : property.entrySet()) {
                String key = p.getKey();
                if (key != null && !TextUtils.isEmpty(key)) {
                    conn.setRequestProperty(key, p.getValue());
                }
            }
        }
        return conn;
    }

    /**
     * Plain HTTP connections are returned unchanged. For HTTPS, each failure from
     * SslSocketFactory.getInstance is only logged, and the local message records which one
     * occurred. Any failure leaves the factory null, which is then reported as SslSetupException.
     */
    private static void setupSsl(HttpURLConnection conn) throws SslSetupException {
        HttpsURLConnection httpsConn;
        if (conn instanceof HttpsURLConnection) {
            httpsConn = (HttpsURLConnection) conn;
        } else {
            return;
        }
        String exception = "getSocketFactory(): ";
        SslSocketFactory sslSocketFactory = null;
        try {
            sslSocketFactory = SslSocketFactory.getInstance(CommonUtils.getContext());
        } catch (NoSuchAlgorithmException e) {
            exception = "getSocketFactory(): Algorithm Exception!";
            HaLog.warn("HttpClient", exception);
        } catch (KeyStoreException e) {
            exception = "getSocketFactory(): Key Store exception";
            HaLog.warn("HttpClient", exception);
        } catch (GeneralSecurityException e) {
            exception = "getSocketFactory(): General Security Exception";
            HaLog.warn("HttpClient", exception);
        } catch (IOException e) {
            exception = "getSocketFactory(): IO Exception!";
            HaLog.warn("HttpClient", exception);
        }
        if (sslSocketFactory == null) {
            throw new SslSetupException("No ssl socket factory set");
        }
        httpsConn.setSSLSocketFactory(sslSocketFactory);
        httpsConn.setHostnameVerifier(new HostnameVerifierImpl());
    }
}
