/*
 * Base class for voice tasks run through Android's AsyncTask: the final onPreExecute and
 * onPostExecute hand off to the abstract preExecuteTask and postExecuteTask, and doInBackground
 * hands off to executeTask, so a subclass supplies only those three steps. Under the AsyncTask
 * contract the first and last run on the main thread and executeTask on a worker thread. mTaskType
 * is set through setTaskType and is only read for logging here. onTaskEnd and onTaskError also end
 * the shared VoiceStateMachine, while the other lifecycle hooks only log.
 */
package com.hihonor.auto.voice.intent.task;

import android.os.AsyncTask;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.state.VoiceStateMachine;

/**
 * 异步任务基类
 */
public abstract class BaseAsyncTask extends AsyncTask<String, String, String> {

    private static final String TAG = "BaseAsyncTask";

    /**
     * Result strings offered to subclasses; nothing in this class reads them.
     */
    protected static final String SUCCESS = "Success";
    protected static final String FAIL = "Fail";
    protected static final String TTS = "Tts";

    protected int mTaskType;

    /**
     * 获取任务类型
     *
     * @return 任务类型
     */
    public final int getTaskType() {
        return mTaskType;
    }

    @Override
    public final void onPreExecute() {
        preExecuteTask();
        super.onPreExecute();
    }

    /**
     * 任务取消
     */
    public final void onTaskCancel() {
        LogUtils.logInfo(TAG, "OnTaskCancel - TaskType: " + mTaskType);
    }

    /**
     * 任务结束
     */
    public final void onTaskEnd() {
        LogUtils.logInfo(TAG, "OnTaskEnd - TaskType: " + mTaskType);
        VoiceStateMachine.getInstance().end();
    }

    /**
     * 任务错误
     */
    public final void onTaskError() {
        LogUtils.logInfo(TAG, "OnTaskError - TaskType: " + mTaskType);
        VoiceStateMachine.getInstance().end();
    }

    public final void onTaskStart() {
        LogUtils.logInfo(TAG, "OnTaskStart - TaskType: " + mTaskType);
    }

    public final void onTaskWait() {
        LogUtils.logInfo(TAG, "onTaskWait - TaskType: " + mTaskType);
    }

    /**
     * 设置任务类型
     *
     * @param taskType 任务类型
     */
    public final void setTaskType(int taskType) {
        mTaskType = taskType;
    }

    @Override
    public String doInBackground(String[] param) {
        // Unlike the other two AsyncTask hooks this one is not final, so a subclass may override
        // it and skip executeTask.
        return executeTask(param);
    }

    @Override
    public final void onPostExecute(String result) {
        postExecuteTask(result);
        super.onPostExecute(result);
    }

    /**
     * 任务执行前
     */
    public abstract void preExecuteTask();

    /**
     * 任务执行
     *
     * @param param 参数
     * @return 执行结果
     */
    public abstract String executeTask(String[] param);

    /**
     * 任务执行后
     *
     * @param result 执行结果
     */
    public abstract void postExecuteTask(String result);

}
