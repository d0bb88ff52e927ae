package logutil;

import android.util.Base64;
import android.util.Log;

/**
 * Base64 util.
 */
public class Base64Encoder {
    public static final String TAG = "b";
    /**
     * Base64 encoding.
     *
     * @param bytes Bytes that need to encode.
     * @param code type of encoding.
     * @return string.
     */
    public static String encodeBase64(byte[] bytes, int code) {
        String base64;
        try {
            base64 = Base64.encodeToString(bytes, code);
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName() + " , message5 : " + e.getMessage());
            base64 = "";
        }
        return base64;
    }
}
