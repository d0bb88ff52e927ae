/*
 * Moves install status updates onto a dedicated background HandlerThread and forwards them to
 * InstallStatusHandler.instance() from there. The constructor calls ensureStarted to create and
 * start the thread and its MessageHandler. sendProgress and sendUninstall post the status as a
 * Message tagged 1 or 2. handleMessage turns it into a task object and calls handleProgress or
 * onAppUninstalled. The synchronized ensureStarted and release share the thread and handler
 * fields; the send methods only read handler, so sends made before start or after release are
 * silently dropped.
 */
package install.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.updater.installsdk.api.a_2;
import com.hihonor.updater.installsdk.api.b_2;

public class ProgressDispatcher {
    public HandlerThread thread;
    public MessageHandler handler;

    public ProgressDispatcher() {
        ensureStarted();
    }

    public void sendUninstall(a_2 installStatus) {
        // Copying the field into a local means a concurrent release that nulls handler cannot
        // cause a null dereference between the check and the send.
        MessageHandler messageHandler = handler;
        if (messageHandler == null) {
            return;
        }

        Message message = Message.obtain();
        message.obj = installStatus;
        message.what = 2;
        messageHandler.sendMessage(message);
    }

    /**
     * Safe to call repeatedly: it creates the thread only when absent, starts it only when not
     * alive, and builds the handler once. HandlerThread.getLooper waits until the started thread
     * has prepared its looper; if it still returns null, handler stays null and sends are dropped.
     */
    public synchronized void ensureStarted() {
        if (thread == null) {
            thread = new HandlerThread("progress msg hander thread");
        }

        if (!thread.isAlive()) {
            thread.start();
        }

        if (handler == null) {
            Looper looper = thread.getLooper();
            if (looper != null) {
                handler = new MessageHandler(looper);
            }
        }
    }

    public synchronized void release() {
        if (handler != null) {
            // Clears queued status messages so nothing pending is delivered after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (thread != null) {
            // Both fields are nulled, so a later ensureStarted builds a fresh thread and handler.
            thread.quit();
            thread = null;
        }
    }

    public void sendProgress(a_2 installStatus) {
        MessageHandler messageHandler = handler;
        if (messageHandler == null) {
            return;
        }

        Message message = Message.obtain();
        message.obj = installStatus;
        message.what = 1;
        messageHandler.sendMessage(message);
    }

    public static class MessageHandler extends Handler {
        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * Returns null when the status carries no text from b(); otherwise it builds a new b_2
         * through b_3 and fills it by parsing that text with readFromJSON.
         */
        public final b_2 toTask(a_2 installStatus) {
            b_2 downloadTask = null;
            if (!TextUtils.isEmpty(installStatus.b())) {
                downloadTask = new b_2.b_3(null).v();
                downloadTask.readFromJSON(installStatus.b());
            }
            return downloadTask;
        }

        @Override
        public void handleMessage(Message message) {
            // Runs on the background looper thread; what 1 means progress and what 2 means
            // uninstall, and any other code is ignored.
            if (message == null) {
                return;
            }

            if (message.what == 1) {
                if (message.obj == null) {
                    return;
                }
                a_2 installStatus = (a_2) message.obj;
                InstallStatusHandler.instance().handleProgress(toTask(installStatus), installStatus);
            } else if (message.what == 2) {
                a_2 installStatus = (a_2) message.obj;
                InstallStatusHandler.instance().onAppUninstalled(toTask(installStatus), installStatus);
            }
        }
    }
}
