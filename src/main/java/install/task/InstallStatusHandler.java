package install.task;

import com.hihonor.updater.installsdk.api.a_2;
import com.hihonor.updater.installsdk.api.b_2;

import updater.log.UpdaterLog;

/**
 * Handles the install statuses that the progress dispatcher takes off its queue: each status is
 * recorded under its task id, and uninstalls are logged with the package.
 */
public class InstallStatusHandler {
    private static final String TAG = "InstallStatusHandler";

    private static volatile InstallStatusHandler instance;

    public static InstallStatusHandler instance() {
        if (instance == null) {
            synchronized (InstallStatusHandler.class) {
                if (instance == null) {
                    instance = new InstallStatusHandler();
                }
            }
        }
        return instance;
    }

    /**
     * The task may be null when the status carries no task.
     */
    public void handleProgress(b_2 downloadTask, a_2 installStatus) {
        if (installStatus == null) {
            return;
        }
        TaskStatusRegistry.recordStatus(installStatus);
        UpdaterLog.logInfo(TAG, "task " + installStatus.c() + " status " + installStatus.e()
            + ", error " + installStatus.a() + ", package " + packageOf(downloadTask));
    }

    public void onAppUninstalled(b_2 downloadTask, a_2 installStatus) {
        if (installStatus != null) {
            TaskStatusRegistry.recordStatus(installStatus);
        }
        UpdaterLog.logInfo(TAG, "uninstalled " + packageOf(downloadTask));
    }

    private static String packageOf(b_2 downloadTask) {
        return downloadTask == null ? "" : downloadTask.a();
    }
}
