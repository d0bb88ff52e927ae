/*
 * Turns a VoiceRequest into a running task. The request's command type picks a task class from
 * TaskRegister, and a fresh instance is built by reflection, wrapped in a TaskRequest and handed
 * to a TaskExecuteCommand. If TaskManager already holds a task of that type, a CancelTaskCommand
 * for that type is executed first.
 */
package com.hihonor.auto.voice.intent.task;

import com.hihonor.auto.utils.LogUtils;

import app.voice3.CancelTaskCommand;

import app.voice3.TaskExecuteCommand;

import app.voice3.VoiceRequest;

import java.util.Optional;

/**
 * 命令调用（执行者）
 */
public class CommandInvoker {
    private static final String TAG = "CommandInvoker ";

    /**
     * 创建意图对应的任务
     *
     * @param intentType 意图类型（任务类型）
     * @return 任务
     */
    public static Optional<BaseAsyncTask> createTask(int intentType) {
        // For example, type 1 (TaskType.MUSIC) yields MusicAsyncTask, while type 4
        // (TaskType.WEATHER) has no entry and gives an empty result.
        Class<? extends BaseAsyncTask> taskClass = TaskRegister.getCorrespondingClass(intentType)
                .orElse(null);
        if (taskClass == null) {
            LogUtils.logError(TAG, "Task class never registered, plz register it first");
            return Optional.empty();
        }
        try {
            // Needs an accessible no-argument constructor; otherwise the exception is caught and
            // an empty Optional is returned.
            BaseAsyncTask task = taskClass.newInstance();
            return Optional.of(task);
        } catch (InstantiationException | IllegalAccessException e) {
            LogUtils.logError(TAG, "Task instance created failed.");
            return Optional.empty();
        }
    }

    /**
     * 执行命令
     *
     * @param commandConfig 命令配置
     */
    public static void executeCommand(VoiceRequest commandConfig) {
        if (commandConfig == null){
            LogUtils.logError(TAG, "commandConfig is null");
            return;
        }
        int taskType = commandConfig.getCommandType();
        if (TaskManager.getInstance().hasTask(taskType)) {
            CancelTaskCommand cancelCommand = new CancelTaskCommand(taskType);
            cancelCommand.execute();
        }
        BaseAsyncTask task = createTask(taskType).orElse(null);
        if (task == null) {
            return;
        }
        // build() copies the command type onto the task before execution.
        TaskRequest taskConfig = new TaskRequest.TaskRequestBuilder(task).setConfig(commandConfig).build();
        TaskExecuteCommand executeCommand = new TaskExecuteCommand(taskConfig);
        executeCommand.execute();
    }
}
