/*
 * Keeps an in-memory, process-wide record of the latest status code for each task, keyed by the
 * task id from c() with the code from e(). recordStatus writes entries, listTaskIds returns a copy
 * of the ids, and isTerminalStatus and isTerminalOrNull classify one status. hasIncompleteTask
 * scans the record for any task whose last code is not terminal. Writes and that scan share the
 * class lock, so they never interleave.
 */
package install.task;

import android.text.TextUtils;

import com.hihonor.updater.installsdk.api.a_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import updater.log.UpdaterLog;

/**
 * 任务状态内存记录
 */
@SuppressWarnings("checkstyle:MagicNumber")
public class TaskStatusRegistry {
    public static final ConcurrentHashMap<String, Integer> taskStatus = new ConcurrentHashMap<>();

    /**
     * listTaskIds
     * @return List<String>
     */
    public static List<String> listTaskIds() {
        // The copy lets callers iterate while other threads keep recording.
        return new ArrayList<>(taskStatus.keySet());
    }

    /**
     * 判断是否是终态
     * @param status 状态
     * @return 是否是终态
     */
    public static boolean isTerminalStatus(int status) {
        // Exactly -1, 2008 and 2012 are terminal: 2008 gives true, 0 gives false.
        return -1 == status || 2008 == status || 2012 == status;
    }

    /**
     * 空或者终态判断
     * @param installStatus 状态
     * @return 是否是终态
     */
    public static boolean isTerminalOrNull(a_2 installStatus) {
        // A missing status counts as terminal, so callers treat it like a finished task.
        if (installStatus == null) {
            return true;
        }
        int status = installStatus.e();
        return isTerminalStatus(status);
    }

    /**
     * 记录任务状态
     * @param installStatus 状态
     */
    public static void recordStatus(a_2 installStatus) {
        // Statuses without a task id are not recorded.
        if (installStatus == null || TextUtils.isEmpty(installStatus.c())) {
            return;
        }
        String taskId = installStatus.c();
        int status = installStatus.e();
        synchronized (TaskStatusRegistry.class) {
            // A repeated task id overwrites its entry: recording 1 and then 2008 for one id leaves
            // 2008, which makes that task terminal.
            taskStatus.put(taskId, status);
        }
    }

    /**
     * 判断是否有未完成的任务
     * @return 是否有未完成的任务
     */
    public static boolean hasIncompleteTask() {
        synchronized (TaskStatusRegistry.class) {
            if (taskStatus.isEmpty()) {
                return false;
            }

            UpdaterLog.logInfo(TaskStatusRegistry.class.getSimpleName(),
                "record size=" + taskStatus.size());

            Iterator<String> iterator = taskStatus.keySet().iterator();
            while (iterator.hasNext()) {
                String taskId = iterator.next();
                Integer value = taskStatus.get(taskId);
                // Null and the three terminal codes of isTerminalStatus are skipped; the first
                // other code is logged and makes the result true.
                if (value == null
                    || value == -1
                    || value == 2012
                    || value == 2008) {
                    continue;
                } else {
                    UpdaterLog.logInfo(TaskStatusRegistry.class.getSimpleName(),
                        "incomplete task " + taskId + " " + value);
                    return true;
                }
            }
            // Reached only when every recorded task is in a terminal state.
            return false;
        }
    }
}
