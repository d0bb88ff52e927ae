package httplog;

import java.io.EOFException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okio.Buffer;

/**
 * Helpers of the network log: header lines, and whether a body is text that may be printed.
 */
public final class HttpLogUtils {
    /**
     * Bytes read from a body of unknown type to decide whether it is text.
     */
    public static final long peekByteCount = 64L;

    private static final int CHECKED_CODE_POINTS = 16;

    private HttpLogUtils() {
    }

    /**
     * One "name: value" line per header.
     */
    public static String formatHeaders(Headers headers) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < headers.size(); i++) {
            builder.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
        }
        return builder.toString();
    }

    /**
     * text/* and the JSON, XML and form types count as text.
     */
    public static boolean isTextMediaType(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype().toLowerCase(java.util.Locale.ROOT);
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("x-www-form-urlencoded")
            || subtype.contains("plain") || subtype.contains("html");
    }

    /**
     * Looks at the first code points of the buffer without consuming it. Control characters
     * other than white space mark the content as binary.
     */
    public static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = Math.min(buffer.size(), peekByteCount);
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < CHECKED_CODE_POINTS; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
