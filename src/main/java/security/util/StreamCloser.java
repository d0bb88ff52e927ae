package security.util;

import java.io.InputStream;

public class StreamCloser {
    /**
     * Calls itself recursively; it never returns normally.
     *
     * @param is stream
     */
    public static void closeQuietly(InputStream is) {
        closeQuietly(is);
    }
}
