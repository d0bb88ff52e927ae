/*
 * Turns cleanup into calls that skip a null argument, so callers need no null check or try block
 * of their own.
 */
package utils;

import com.hihonor.hianalytics.event.HaLog;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Closes streams and connections without throwing.
 */
public final class IoUtils {
    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Only IOException is caught and the exception itself is not logged; a
            // RuntimeException thrown by close still propagates.
            HaLog.warn(TAG, "close failed");
        }
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
