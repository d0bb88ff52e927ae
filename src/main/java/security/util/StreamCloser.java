package security.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamCloser {
    /**
     * Closes the stream, ignoring any IOException.
     *
     * @param is stream
     */
    public static void closeQuietly(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException ignored) {
            // closing quietly
        }
    }
}
