/*
 * Cancels a task by id: it takes the task from TaskManager, drops the id from the manager even if
 * no task is found, then cancels any live task without interrupting its thread.
 */
package app.voice3;

import android.os.AsyncTask;

import com.hihonor.auto.voice.intent.command.Command;
import com.hihonor.auto.voice.intent.task.TaskManager;

public class CancelTaskCommand implements Command {

    public int mTaskId;

    public CancelTaskCommand(int taskId) {
        mTaskId = taskId;
    }


    @Override
    public void execute() {

        AsyncTask task = TaskManager.getInstance().getTask(mTaskId);
        TaskManager.getInstance().removeTask(mTaskId);
        if (task != null && !task.isCancelled()) {
            task.cancel(false);
        }
    }
}
