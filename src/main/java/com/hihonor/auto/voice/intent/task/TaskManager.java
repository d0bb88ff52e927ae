/*
 * Process-wide registry of tasks keyed by task type, holding at most one task per type in a
 * SparseArray. Every read and write of the array synchronizes on the shared LOCK_OBJECT. The array
 * is null until reset() is called. Before that, hasTask and getTask report nothing, and postTask
 * returns true without storing the task. CommandInvoker checks hasTask so it can cancel an
 * existing task of the same type before starting a new one.
 */
package com.hihonor.auto.voice.intent.task;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtils;

/**
 * 任务管理类
 */
public class TaskManager {

    public static final Object LOCK_OBJECT = new Object();
    public SparseArray<BaseAsyncTask> tasks;

    public static TaskManager instance;

    /**
     * 单例获取
     *
     * @return TaskManager
     */
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * 获取任务
     *
     * @param taskType 任务类型
     * @return task 任务
     */
    @Nullable
    public BaseAsyncTask getTask(@TaskType int taskType) {
        if (hasTask(taskType)) {
            synchronized (LOCK_OBJECT) {
                if (tasks != null) {
                    return tasks.get(taskType);
                }
            }
        }
        return null;
    }

    /**
     * 重置列表
     */
    public void reset() {
        // Swaps in an empty array, dropping every tracked task; it is also the call that first
        // makes tracking possible.
        tasks = new SparseArray<>();
    }

    /**
     * 是否存在任务
     *
     * @param taskType 任务类型
     * @return true, false
     */
    public boolean hasTask(@TaskType int taskType) {
        synchronized (LOCK_OBJECT) {
            return tasks != null && tasks.indexOfKey(taskType) >= 0;
        }
    }

    /**
     * 执行任务
     *
     * @param task 任务
     * @return true, false
     */
    public boolean postTask(BaseAsyncTask task) {
        if (task == null) {
            LogUtils.logError("TaskManager ", "postTask task is null");
            return false;
        }
        synchronized (LOCK_OBJECT) {
            // hasTask takes the same monitor again, and Java monitors are reentrant, so this
            // nested call does not block; a duplicate type returns false and keeps the task
            // already stored.
            if (hasTask(task.getTaskType())) {
                return false;
            }
            if (tasks != null) {
                tasks.put(task.getTaskType(), task);
            }
            return true;
        }
    }

    /**
     * 移除任务
     *
     * @param taskType 任务类型
     */
    public void removeTask(@TaskType int taskType) {
        if (hasTask(taskType)) {
            synchronized (LOCK_OBJECT) {
                if (tasks != null) {
                    tasks.remove(taskType);
                }
            }
        } else {
            LogUtils.logError("TaskManager ", "Task not exists, ignore the remove operation.");
        }
    }
}
