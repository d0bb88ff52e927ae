package utils;

import com.hihonor.hianalytics.event.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads streams into text and gives the environment flag of the reports.
 */
public final class StreamUtils {
    private static final String FLAG_TRIAL = "1";

    private static final String FLAG_NORMAL = "0";

    private StreamUtils() {
    }

    /**
     * Reads the whole stream as UTF-8, bufferSize bytes at a time. A null stream gives "".
     */
    public static String readString(InputStream inputStream, int bufferSize) throws IOException {
        if (inputStream == null) {
            return "";
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String readToString(InputStream inputStream, int bufferSize) throws IOException {
        return readString(inputStream, bufferSize);
    }

    /**
     * "1" for a device in trial mode, otherwise "0".
     */
    public static String getFlagValue() {
        return CommonUtils.isTrialMode() ? FLAG_TRIAL : FLAG_NORMAL;
    }
}
