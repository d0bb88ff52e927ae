/*
 * Holds a thread name, a lock object, and a HandlerThread and Handler field that both start out
 * null; nothing in this class creates or starts them.
 */
package util2;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerHolder {

    public final String threadName;
    public final Object lock = new Object();
    public HandlerThread handlerThread = null;
    public Handler handler = null;

    public HandlerHolder(String threadName) {
        this.threadName = threadName;
    }
}
