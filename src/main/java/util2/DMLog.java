/*
 * Writes log lines through HiLog under one fixed domain and the "DMLog" tag, putting the caller's
 * tag in front of each line. Each level first cuts the message into chunks of at most 800
 * characters with splitMessage and logs every chunk as its own line, so a long message shows up as
 * several lines in a row.
 */
package util2;

import com.hihonor.android.app.HiLog;
import com.hihonor.devicemanager.utils.LogEventPrinter;

import java.util.ArrayList;
import java.util.List;

public class DMLog {
    public static final LogEventPrinter logSplitter = new LogEventPrinter();

    public static void debug(String tag, String message) {
        for (String oneLine : splitMessage(message)) {
            HiLog.d(218119422, "DMLog", false, tag + ":" + oneLine, new Object[0]);
        }
    }

    public static void error(String tag, String message) {
        for (String oneLine : splitMessage(message)) {
            HiLog.e(218119422, "DMLog", false, tag + ":" + oneLine, new Object[0]);
        }
    }

    public static void info(String tag, String message) {
        for (String oneLine : splitMessage(message)) {
            HiLog.i(218119422, "DMLog", false, tag + ":" + oneLine, new Object[0]);
        }
    }

    /**
     * For a 1,700-character message, the loop runs 1700/800 + 1 = 3 times and yields chunks 0–800,
     * 800–1600 and 1600–1700. When the length is an exact multiple of 800, the length check ends
     * the loop one pass early. An empty message yields a single empty chunk.
     */
    public static List<String> splitMessage(String message) {
        int startIndex = 0;
        int endIndex;
        List<String> messageList = new ArrayList<>();
        int length = message.length();
        endIndex = 800;
        for (int i = 0; i <= message.length() / 800; i++) {
            if (length <= endIndex) {
                messageList.add(message.substring(startIndex, length));
                break;
            }
            messageList.add(message.substring(startIndex, endIndex));
            startIndex = endIndex;
            endIndex = endIndex + 800;
        }

        return messageList;
    }

    public static void warn(String tag, String message) {
        for (String oneLine : splitMessage(message)) {
            HiLog.w(218119422, "DMLog", false, tag + ":" + oneLine, new Object[0]);
        }
    }
}
