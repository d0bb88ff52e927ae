package lib.auto.base.util;

import android.os.Handler;

import com.hihonor.auto.utils.AppExecutors;

/**
 * Thread access of the lib.auto modules: background work runs on the app's compute pool and UI
 * work is posted to the app's main-thread handler.
 */
public class AppThreads {
    private static final AppThreads INSTANCE = new AppThreads();

    private AppThreads() {
    }

    public static AppThreads getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task off the calling thread, on the compute executor.
     *
     * @param task work to run
     */
    public void execute(Runnable task) {
        AppExecutors.getInstance().executeCompute(task);
    }

    /**
     * Handler bound to the main looper.
     *
     * @return the main-thread handler
     */
    public Handler getMainHandler() {
        return AppExecutors.getInstance().getMainHandler();
    }
}
