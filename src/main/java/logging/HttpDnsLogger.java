package logging;

import android.util.Log;

/**
 * Logger of the HTTP DNS code. Every line is tagged with the logger's name and the caller's tag;
 * nothing is written while the logger is not loggable.
 */
public class HttpDnsLogger {
    private final String name;

    private volatile boolean loggable = true;

    public HttpDnsLogger(String name) {
        this.name = name;
    }

    public void setLoggable(boolean isLoggable) {
        this.loggable = isLoggable;
    }

    private String tagOf(String tag) {
        return name + "_" + tag;
    }

    public void verbose(String tag, String msg) {
        if (loggable) {
            Log.v(tagOf(tag), msg);
        }
    }

    public void debug(String tag, String msg) {
        if (loggable) {
            Log.d(tagOf(tag), msg);
        }
    }

    public void info(String tag, String msg) {
        if (loggable) {
            Log.i(tagOf(tag), msg);
        }
    }

    public void warn(String tag, String msg, Throwable tr) {
        if (loggable) {
            Log.w(tagOf(tag), msg, tr);
        }
    }

    public void error(String tag, String msg) {
        if (loggable) {
            Log.e(tagOf(tag), msg);
        }
    }

    public void error(String tag, String msg, Throwable tr) {
        if (loggable) {
            Log.e(tagOf(tag), msg, tr);
        }
    }
}
