/*
 * Pairs a task with the VoiceRequest that triggered it; the nested builder sets the request and,
 * in build(), stamps the request's command type onto the task as its task type.
 */
package com.hihonor.auto.voice.intent.task;

import app.voice3.VoiceRequest;

/**
 * 执行任务的配置
 */
public class TaskRequest {
    public VoiceRequest mConfig;

    public BaseAsyncTask mTask;

    public TaskRequest(BaseAsyncTask task) {
        this.mTask = task;
    }

    /**
     * 任务执行对应的业务参数
     *
     * @return 对应业务参数
     */
    public String getType() {
        // Returns the request's argument string, not a type, and needs mConfig to be set.
        return mConfig.getArgument();
    }

    public BaseAsyncTask getTask() {
        return mTask;
    }

    /**
     * 构造者
     */
    public static class TaskRequestBuilder {
        public TaskRequest mTaskRequest;

        public TaskRequestBuilder(BaseAsyncTask task) {
            mTaskRequest = new TaskRequest(task);
        }

        /**
         * 设置命令配置
         *
         * @param commandType 命令配置
         * @return 构造者
         */
        public TaskRequestBuilder setConfig(VoiceRequest commandType) {
            TaskRequest.setConfig(mTaskRequest, commandType);
            return this;
        }

        /**
         * 构造任务配置对象
         *
         * @return 任务配置对象
         */
        public TaskRequest build() {
            // setConfig must be called before build; with no config this line dereferences null
            // and throws NullPointerException.
            getTask(mTaskRequest).setTaskType(getConfig(mTaskRequest).getCommandType());
            return mTaskRequest;
        }
    }

    /**
     * Static accessors the builder uses to reach the outer fields.
     */
    private static VoiceRequest getConfig(TaskRequest tr) {
        return tr.mConfig;
    }

    private static VoiceRequest setConfig(TaskRequest tr, VoiceRequest config) {
        tr.mConfig = config;
        return config;
    }

    private static BaseAsyncTask getTask(TaskRequest tr) {
        return tr.mTask;
    }
}
