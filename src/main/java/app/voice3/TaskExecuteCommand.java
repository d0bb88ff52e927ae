/*
 * Starts the task carried by a TaskRequest: it registers the task with TaskManager and executes it
 * on AsyncTask's shared thread pool, passing the request's type as the only parameter. A null
 * request or task is logged and ignored.
 */
package app.voice3;

import android.os.AsyncTask;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.intent.command.Command;
import com.hihonor.auto.voice.intent.task.BaseAsyncTask;
import com.hihonor.auto.voice.intent.task.TaskManager;
import com.hihonor.auto.voice.intent.task.TaskRequest;

/**
 * 任务命令执行实现
 */
public class TaskExecuteCommand implements Command {

    public TaskRequest taskConfig;

    public TaskExecuteCommand(TaskRequest taskConfig) {
        this.taskConfig = taskConfig;
    }

    @Override
    public void execute() {

        if (taskConfig == null) {
            LogUtils.logWarn("CommandExecuteImpl ", "mConfig is null.");
            return;
        }
        BaseAsyncTask task = taskConfig.getTask();
        if (task == null) {
            LogUtils.logWarn("CommandExecuteImpl ", "Task is null.");
            return;
        }
        boolean isExists = TaskManager.getInstance().postTask(task);
        // Execution happens only when postTask returns true; a false result is treated as an
        // identical task already being registered, and nothing runs.
        if (isExists) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{taskConfig.getType()});
        } else {
            LogUtils.logInfo("CommandExecuteImpl ", "the same task exists");
        }
    }
}
