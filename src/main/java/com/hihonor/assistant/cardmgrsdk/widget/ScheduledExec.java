/*
 * Keeps every known card refresh task in a concurrent map keyed by taskId and drives them all with
 * one shared ScheduledNotifyTask on an executor. Adding, stopping and removing a task each update
 * the map and then call adjustScheduleTask, which reschedules the notifier at the smallest
 * interval among RESUMED tasks or cancels it when none are left. On each tick the notifier runs
 * every due RESUMED task, saves the map to the persisted cache when any ran, and adjusts the
 * schedule again. The map is filled from that cache when a task arrives while it is empty, so run
 * counts and last run times survive a restart.
 */
package com.hihonor.assistant.cardmgrsdk.widget;

import android.text.TextUtils;

import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ScheduledExec {
    private static final String TAG = "SingleThreadScheduledExecutor";

    /**
     * Used from caller threads and the notifier's thread; ConcurrentHashMap lets the loops here
     * iterate while other threads change it.
     */
    private final ConcurrentHashMap<String, CardRefreshTask> mTasks
            = new ConcurrentHashMap<>();

    private final ScheduledExecutorService mExecutorService;

    /**
     * Created on the first adjust and then reused; its id and timing fields are overwritten
     * whenever a different task leads.
     */
    private volatile ScheduledNotifyTask mScheduledTask;

    public ScheduledExec() {
        mExecutorService = new GeneralScheduledExecutor(1);
    }

    /**
     * Picks the RESUMED task with the smallest interval. The notifier copies that task's id and
     * timing and is rescheduled. Nothing changes if the same task still leads at the same interval
     * and its schedule is pending.
     */
    private void adjustScheduleTask() {
        if (mTasks.isEmpty()) {
            return;
        }
        if (mScheduledTask == null) {
            mScheduledTask = new ScheduledNotifyTask();
        }
        ScheduledTask minIntervalTask = null;
        // With RESUMED intervals 120000 and 60000 the 60000 task wins; on a tie the first one met
        // in map order stays, since the comparison is strict.
        long mixInterval = Integer.MAX_VALUE;
        for (Map.Entry<String, CardRefreshTask> item : mTasks.entrySet()) {
            CardRefreshTask task = item.getValue();
            if (task.getCurrentState() != CardRefreshTask.State.RESUMED) {
                continue;
            }
            if (mixInterval > task.interval) {
                mixInterval = task.interval;
                minIntervalTask = task;
            }
        }
        /*当前无可以执行的任务，则需要取消定时任务*/
        if (minIntervalTask == null) {
            mScheduledTask.cancel(true);
            return;
        }
        // Skips rescheduling when the same task still leads at the same interval and the schedule
        // is not done; isDone is false while no future is recorded.
        if (TextUtils.equals(minIntervalTask.taskId, mScheduledTask.taskId)
                && mScheduledTask.interval == minIntervalTask.interval
                && !mScheduledTask.isDone()) {
            return;
        }
        mScheduledTask.taskId = minIntervalTask.taskId;
        mScheduledTask.minInterval = minIntervalTask.minInterval;
        mScheduledTask.interval = minIntervalTask.interval;
        mScheduledTask.lastExecuteTime = minIntervalTask.lastExecuteTime;
        // cancel acts only through scheduledFuture and does nothing while it is null.
        mScheduledTask.cancel(true);
        LogUtil.info(TAG, "initialDelay:" + mScheduledTask.getInitialDelay()
                + " interval:" + mScheduledTask.interval
                + " lastExecuteTime:" + mScheduledTask.lastExecuteTime);
        // The first run waits until minInterval has passed since the leader's last run, then
        // repeats with a fixed delay equal to the leader's interval.
        mExecutorService
                .scheduleWithFixedDelay(mScheduledTask,
                        mScheduledTask.getInitialDelay(),
                        mScheduledTask.interval,
                        TimeUnit.MILLISECONDS);
    }

    /*补充hashmap里缓存的任务信息*/
    private void fillCacheTask(CardRefreshTask task) {
        // Restored tasks come in as STOPPED, so they never run themselves; they only supply counts
        // to a new task when their card is shown again.
        if (mTasks.isEmpty()) {
            List<CardRefreshTask> list = TaskUtil.instantiateTasks();
            for (CardRefreshTask card : list) {
                if (card == null || TextUtils.isEmpty(card.taskId)) {
                    continue;
                }
                card.updateCurrentState(CardRefreshTask.State.STOPPED);
                mTasks.put(card.taskId, card);
            }
            LogUtil.info(TAG, "need fill tasks num:" + mTasks.size());
        }
        CardRefreshTask existTask = mTasks.get(task.taskId);
        // Example: a new task with exposureDuration 0 removes the cached entry, so addCardTask
        // finds nothing to inherit and the task starts at executeTimes 0 with no last run time.
        if (existTask != null && task.getExposureDuration() == 0L) {
            mTasks.remove(existTask.taskId);
        }
        LogUtil.info(TAG, "current task exposureDuration:" + task.getExposureDuration());
    }

    /**
     * Also true for an empty map.
     */
    private boolean isNotExistResumedTask() {
        boolean isNotExist = true;
        for (Map.Entry<String, CardRefreshTask> item : mTasks.entrySet()) {
            if (item.getValue().getCurrentState() == CardRefreshTask.State.RESUMED) {
                isNotExist = false;
                break;
            }
        }
        return isNotExist;
    }

    /**
     * for add cardRefresh task.
     */
    public void addCardTask(CardRefreshTask task) {
        // The constructor already lifts interval to minInterval, so this rejects only tasks whose
        // minInterval and interval are both below 60000, e.g. minInterval 10000 with interval
        // 30000.
        if (task == null || task.interval < TaskUtil.DEFAULT_MIN_REFRESH_INTERVAL) {
            LogUtil.info(TAG, "illegal params： task is null or interval< 60s ");
            return;
        }
        fillCacheTask(task);
        CardRefreshTask tmp = mTasks.get(task.taskId);
        if (tmp != null) {
            // Example: with total 5 and an old count of 3 the new task takes over count 3 and the
            // old last run time and replaces it in the map; with an old count of 5 the old task is
            // marked FINISHED and the new one is dropped.
            if (task.isTaskExecutable(tmp.executeTimes.get())) {
                //之前的计数为0，则继承之前的数值
                task.executeTimes.compareAndSet(0, tmp.executeTimes.get());
                //之前的上次执行时间继承之前的
                task.lastExecuteTime = tmp.lastExecuteTime;
            } else {
                tmp.updateCurrentState(CardRefreshTask.State.FINISHED);
                LogUtil.info(TAG, " executeTimes:" + tmp.executeTimes + ", update task state finished");
                return;
            }
        }
        mTasks.put(task.taskId, task);
        adjustScheduleTask();
    }

    public void removeCardTask(String taskId) {
        // The task is also removed from the persisted list, matched by taskId, so a destroyed card
        // does not come back on the next cache fill.
        CardRefreshTask cardRefreshTask = mTasks.remove(taskId);
        if (cardRefreshTask != null) {
            TaskUtil.removeTaskFromLocalCache(cardRefreshTask);
        }
        if (mTasks.isEmpty() && mScheduledTask != null) {
            mScheduledTask.cancel(true);
        } else {
            adjustScheduleTask();
        }
    }

    public void stopCardTask(String taskId) {
        //只更新状态，当前允许执行的任务重新走一遍
        CardRefreshTask task = mTasks.get(taskId);
        if (task != null) {
            task.updateCurrentState(CardRefreshTask.State.STOPPED);
            if (isNotExistResumedTask() && mScheduledTask != null) {
                mScheduledTask.cancel(true);
            } else {
                adjustScheduleTask();
            }
        } else {
            adjustScheduleTask();
        }
    }

    /**
     * Saves every task, STOPPED and FINISHED ones too, replacing the whole persisted list.
     */
    public void updateLocalCache() {
        if (mTasks.isEmpty()) {
            return;
        }
        List<CardRefreshTask> list = new ArrayList<>();
        for (Map.Entry<String, CardRefreshTask> item : mTasks.entrySet()) {
            CardRefreshTask task = item.getValue();
            if (task != null) {
                list.add(task);
            }
        }
        TaskUtil.saveTasksToLocalCache(list);
    }

    /**
     * The single periodic job; its taskId and timing fields are copies of the current leader, set
     * by adjustScheduleTask.
     */
    public class ScheduledNotifyTask extends ScheduledTask {
        @Override
        public void run() {
            if (mTasks.isEmpty()) {
                return;
            }
            LogUtil.info(TAG, "notify task");
            int executeCount = 0;
            long now = System.currentTimeMillis();
            for (Map.Entry<String, CardRefreshTask> item : mTasks.entrySet()) {
                CardRefreshTask task = item.getValue();
                if (task.getCurrentState() != CardRefreshTask.State.RESUMED) {
                    continue;
                }
                // A task runs when its own interval has passed since its last run, or when it is
                // the leader. Example: interval 120000 with the last run 90000 ms ago is skipped
                // unless it leads.
                if ((now - task.lastExecuteTime >= task.interval) || TextUtils.equals(taskId, task.taskId)) {
                    task.run();
                    executeCount++;
                }
            }
            //缓存本地,本地的计数会发生变化
            if (executeCount > 0) {
                updateLocalCache();
            }
            lastExecuteTime = System.currentTimeMillis();
            //判断是否没有resumed状态的任务则中断当前任务
            if (isNotExistResumedTask()) {
                // The runs above may have moved tasks to FINISHED, so this check and the adjust
                // see the new states and may pick another leader.
                cancel(true);
            } else {
                adjustScheduleTask();
            }
        }
    }
}
