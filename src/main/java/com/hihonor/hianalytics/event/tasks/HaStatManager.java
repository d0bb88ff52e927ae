/*
 * Keeps one shared set of reporting statistics in memory and mirrors each one, in serialized form,
 * into a StatBundle cache that is read once from ReportTimeStore. The update methods check any
 * eventId argument on the caller thread and then queue a ReportTask on TaskExecutor. Inside that
 * task, the update returns if SwitchConfig is off, loads the bundle on first use through
 * checkToLoadFromSp, changes one or more StatSet members, and writes their new serialization back
 * into the cached bundle under a short key. While the switch is off, est and rst calls are only
 * counted in estPending and rstPending, and the first load merges those counts. getStatsMap
 * exports the same serialized values together with the common params.
 */
package com.hihonor.hianalytics.event.tasks;

import android.os.SystemClock;

import com.hihonor.hianalytics.event.CommonUtils;
import com.hihonor.hianalytics.event.HaLog;
import com.hihonor.hianalytics.event.ReportTask;
import com.hihonor.hianalytics.event.TaskExecutor;

import common.ReportTimeStore;
import common.StatBundle;
import common.SwitchConfig;

import java.util.LinkedHashMap;

/**
 * 意图：维护事件统计数据并持久化到本地存储；
 *
 * 说明：
 * - 通过内存中的 {@link StatSet} 汇总各类指标，首次使用时从 {@link StatBundle} 加载；
 * - 提供统计快照导出与各类指标的增量更新；
 * - 使用 {@link TaskExecutor} 异步化，避免阻塞调用方。
 */
public class HaStatManager {
    /**
     * Keys under which each stat's serialized form is stored in the bundle and exported by
     * getStatsMap. NV holds the data format version, which loading always sets to 2.
     */
    private static final String ESS_ST = "esst";
    private static final String TIME_STAT = "ttst";
    private static final String NV = "nv";
    private static final String EST = "est";
    private static final String RST = "rst";
    private static final String BST = "bst";
    private static final String NST = "nst";
    private static final String OST = "ost";
    private static final String LOG_TAG = "HaStatManager";
    /**
     * Created lazily; getInstance assigns it under the class lock.
     */
    public static HaStatManager instance;
    /**
     * Null until checkToLoadFromSp finishes. It is assigned only after every stat has been loaded,
     * so a non-null value tells the unlocked fast path that stats are ready. Tasks reach it
     * through getCache to store fresh serializations.
     */
    public volatile StatBundle cache;
    /**
     * Number of est calls made while SwitchConfig was off. checkToLoadFromSp reads this field only
     * before the cache is set, adds it to estStat and then sets it back to 0.
     */
    public int estPending = 0;
    /**
     * Same for rst calls made while the switch is off; the load merges it into rstStat through
     * addCount.
     */
    public int rstPending = 0;
    /**
     * Holds the in-memory state of all seven stats. What each member's serialize() returns is what
     * goes into the cache and into the exported map.
     */
    public final StatSet stats = new StatSet();

    /**
     * Double-checked lookup. The unlocked read returns an existing instance, and the second check
     * under the class lock stops two racing callers from both constructing one.
     */
    public static HaStatManager getInstance() {
        HaStatManager value = instance;
        if (value != null) {
            return value;
        }
        synchronized (HaStatManager.class) {
            HaStatManager value1 = instance;
            if (value1 != null) {
                return value1;
            }
            HaStatManager statManager = new HaStatManager();
            instance = statManager;
            return statManager;
        }
    }

    /**
     * Post-increment, so it returns the value before this call: 3 when estPending moves from 3 to
     * 4.
     */
    public static int incrementEstPending(HaStatManager manager) {
        return manager.estPending++;
    }

    /**
     * Static bridges that let the anonymous ReportTask classes reach this instance's loader and
     * cache.
     */
    public static void ensureLoaded(HaStatManager manager) {
        manager.checkToLoadFromSp();
    }

    public static StatBundle getCache(HaStatManager manager) {
        return manager.cache;
    }

    public static int incrementRstPending(HaStatManager manager) {
        return manager.rstPending++;
    }

    /**
     * Loads every stat once, upgrades data whose stored nv is below 2 and folds in the pending
     * counts. After the cache is set, calls return at the first null check without taking the
     * lock.
     */
    public final void checkToLoadFromSp() {
        if (this.cache != null) {
            return;
        }
        synchronized (this) {
            if (this.cache != null) {
                return;
            }
            long startTime = SystemClock.elapsedRealtime();
            StatBundle statBundle = ReportTimeStore.loadStatBundle();
            // A bundle with no nv entry counts as version 1, so it goes through the upgrade checks
            // below.
            int storedVersion = statBundle.getInt(NV, 1);
            // 旧版本数据升级到版本 2 时写回；统计开关关闭期间累计的计数在此合并
            this.stats.estStat.load(statBundle.getBundle(EST));
            // When the stored version is below 2 and needsUpgrade reports true, the stat is
            // written back even if estPending is 0. Otherwise it is written back only when pending
            // counts exist. Example: nv 2 with estPending 5 takes the else branch, adds 5 and
            // rewrites EST.
            if (2 > storedVersion && this.stats.estStat.needsUpgrade(storedVersion, 2)) {
                this.stats.estStat.addPendingEvents(this.estPending);
                statBundle.put(EST, this.stats.estStat.serialize());
            } else if (this.estPending > 0) {
                this.stats.estStat.addPendingEvents(this.estPending);
                statBundle.put(EST, this.stats.estStat.serialize());
            }
            // Reset once merged, because the count now lives inside estStat.
            this.estPending = 0;
            this.stats.rstStat.load(statBundle.getBundle(RST));
            if (2 > storedVersion && this.stats.rstStat.needsUpgrade(storedVersion, 2)) {
                this.stats.rstStat.addCount(this.rstPending);
                statBundle.put(RST, this.stats.rstStat.serialize());
            } else if (this.rstPending > 0) {
                this.stats.rstStat.addCount(this.rstPending);
                statBundle.put(RST, this.stats.rstStat.serialize());
            }
            this.rstPending = 0;
            // The other five stats have no pending counters, so they are rewritten only when an
            // upgrade from a version below 2 applies to them.
            this.stats.bstStat.load(statBundle.getBundle(BST));
            if (2 > storedVersion && this.stats.bstStat.needsUpgrade(storedVersion, 2)) {
                statBundle.put(BST, this.stats.bstStat.serialize());
            }
            this.stats.nstStat.load(statBundle.getBundle(NST));
            if (2 > storedVersion && this.stats.nstStat.needsUpgrade(storedVersion, 2)) {
                statBundle.put(NST, this.stats.nstStat.serialize());
            }
            this.stats.ostStat.load(statBundle.getBundle(OST));
            if (2 > storedVersion && this.stats.ostStat.needsUpgrade(storedVersion, 2)) {
                statBundle.put(OST, this.stats.ostStat.serialize());
            }
            this.stats.esstStat.load(statBundle.getBundle(ESS_ST));
            if (2 > storedVersion && this.stats.esstStat.needsUpgrade(storedVersion, 2)) {
                statBundle.put(ESS_ST, this.stats.esstStat.serialize());
            }
            this.stats.ttstStat.load(statBundle.getBundle(TIME_STAT));
            if (2 > storedVersion && this.stats.ttstStat.needsUpgrade(storedVersion, 2)) {
                statBundle.put(TIME_STAT, this.stats.ttstStat.serialize());
            }
            // Stamps version 2 so that later loads skip the upgrade checks. Because the test is
            // inequality, a stored version above 2 is also rewritten to 2.
            if (2 != storedVersion) {
                statBundle.put(NV, 2);
            }
            // Assigned last, so any reader that sees a non-null cache also finds every stat
            // already loaded.
            this.cache = statBundle;
            // Reports load time in milliseconds using elapsedRealtime, which wall-clock changes do
            // not shift.
            HaLog.info(LOG_TAG, "checkToLoadFromSp realStartWithTime=" + (SystemClock.elapsedRealtime() - startTime));
        }
    }

    /**
     * With the switch off, it returns only the common params and never touches storage. Otherwise
     * it loads if needed and appends isNewMode, nv fixed at "2" and the seven serialized stats, in
     * this insertion order.
     */
    public LinkedHashMap<String, String> getStatsMap() {
        LinkedHashMap<String, String> params = OwnDataManager.getInstance().getCommonParams();
        if (!SwitchConfig.getInstance().isEnabled()) {
            return params;
        }
        checkToLoadFromSp();
        params.put("isNewMode", String.valueOf(CommonUtils.isTrialMode() || CommonUtils.isOverseasMode()));
        params.put(NV, String.valueOf(2));
        params.put(EST, this.stats.estStat.serialize());
        params.put(RST, this.stats.rstStat.serialize());
        params.put(BST, this.stats.bstStat.serialize());
        params.put(NST, this.stats.nstStat.serialize());
        params.put(OST, this.stats.ostStat.serialize());
        params.put(ESS_ST, this.stats.esstStat.serialize());
        params.put(TIME_STAT, this.stats.ttstStat.serialize());
        return params;
    }

    /**
     * Records one ost entry away from the caller thread. While the switch is off the call is
     * dropped, because ost has no pending counter of the kind est and rst have.
     */
    public void recordOst() {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.record();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
            }
        });
    }

    /**
     * resetCounters runs before addCount on every call. estStat's addCount in recordTimedEvent, by
     * contrast, is applied with no reset first.
     */
    public void addNst(int count) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.nstStat.resetCounters();
                stats.nstStat.addCount(count);
                getCache(HaStatManager.this).put(NST, stats.nstStat.serialize());
            }
        });
    }

    /**
     * Maps the numeric type to a tag string through ReportTimeStore and then follows the
     * recordEventCore path.
     */
    public void recordEvent(String tag, int type) {
        recordEventCore(tag, ReportTimeStore.getTagByType(type));
    }

    /**
     * Routes to finishEvent with the mapped type, so a null or empty eventId is dropped there
     * before any task is queued.
     */
    public void recordEventWithTag(String tag, int type, String eventId) {
        finishEvent(tag, ReportTimeStore.getTagByType(type), eventId);
    }

    /**
     * Adds count to estStat and records it on the timer for the (tag, type) pair. The time stamp
     * comes from System.currentTimeMillis, which is wall-clock time and not elapsedRealtime.
     */
    public void recordTimedEvent(String tag, String type, int count) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.estStat.addCount(count);
                getCache(HaStatManager.this).put(EST, stats.estStat.serialize());
                stats.ttstStat.getOrCreateTimer(tag, type).record(count, System.currentTimeMillis());
                getCache(HaStatManager.this).put(TIME_STAT, stats.ttstStat.serialize());
            }
        });
    }

    /**
     * The eventId check runs on the caller thread, so an invalid id queues no task and leaves
     * ostStat unchanged. When the id is valid, ostStat is incremented and the entry for (tag,
     * type, eventId) is started.
     */
    public void finishEvent(String tag, String type, String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.increment();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
                stats.esstStat.getOrCreateEvent(tag, type, eventId).start();
                getCache(HaStatManager.this).put(ESS_ST, stats.esstStat.serialize());
            }
        });
    }

    /**
     * Applies the same flag to estStat and to the (tag, type) timer, writing EST before TIME_STAT.
     */
    public void setEventFlag(String tag, String type, boolean flag) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.estStat.setFlag(flag);
                getCache(HaStatManager.this).put(EST, stats.estStat.serialize());
                stats.ttstStat.getOrCreateTimer(tag, type).setFlag(flag);
                getCache(HaStatManager.this).put(TIME_STAT, stats.ttstStat.serialize());
            }
        });
    }

    /**
     * Chooses enableBst or disableBst from the argument, then rewrites BST.
     */
    public void setBst(boolean enabled) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                if (enabled) {
                    stats.bstStat.enableBst();
                } else {
                    stats.bstStat.disableBst();
                }
                getCache(HaStatManager.this).put(BST, stats.bstStat.serialize());
            }
        });
    }

    /**
     * resetFlags always runs first, and a flag is set afterwards only when z is false. So (true,
     * any) leaves the flags reset, (false, true) calls setFlagTrue and (false, false) calls
     * setFlagFalse.
     */
    public void updateBst(boolean z, boolean z2) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.bstStat.resetFlags();
                if (!z) {
                    if (z2) {
                        stats.bstStat.setFlagTrue();
                    } else {
                        stats.bstStat.setFlagFalse();
                    }
                }
                getCache(HaStatManager.this).put(BST, stats.bstStat.serialize());
            }
        });
    }

    /**
     * Nothing is reset before these calls, so a false argument leaves that flag as earlier calls
     * set it. updateNstFlags, by contrast, calls resetCounters first.
     */
    public void updateBstFlags(boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                if (flagOne) {
                    stats.bstStat.setFlagOne();
                }
                if (flagTwo) {
                    stats.bstStat.setFlagTwo();
                }
                if (flagThree) {
                    stats.bstStat.setFlagThree();
                }
                if (flagFour) {
                    stats.bstStat.setFlagFour();
                }
                getCache(HaStatManager.this).put(BST, stats.bstStat.serialize());
            }
        });
    }

    /**
     * Same shape as finishEvent, except that it calls finish() on the (tag, type, eventId) entry.
     */
    public void completeEvent(String tag, String type, String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.increment();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
                stats.esstStat.getOrCreateEvent(tag, type, eventId).finish();
                getCache(HaStatManager.this).put(ESS_ST, stats.esstStat.serialize());
            }
        });
    }

    /**
     * The pending counter counts calls, not the enabled value, so a true call and a false call
     * made while the switch is off each add 1.
     */
    public void setRstState(boolean enabled) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    // 开关关闭时先累计，加载存储时再合并
                    HaStatManager.this.rstPending++;
                    return;
                }
                ensureLoaded(HaStatManager.this);
                if (enabled) {
                    stats.rstStat.enable();
                } else {
                    stats.rstStat.disable();
                }
                getCache(HaStatManager.this).put(RST, stats.rstStat.serialize());
            }
        });
    }

    /**
     * resetCounters runs first, and then only the flags passed as true are set, so the result
     * depends on this call's arguments alone.
     */
    public void updateNstFlags(boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.nstStat.resetCounters();
                if (flagOne) {
                    stats.nstStat.setFlagOne();
                }
                if (flagTwo) {
                    stats.nstStat.setFlagTwo();
                }
                if (flagThree) {
                    stats.nstStat.setFlagThree();
                }
                if (flagFour) {
                    stats.nstStat.setFlagFour();
                }
                getCache(HaStatManager.this).put(NST, stats.nstStat.serialize());
            }
        });
    }

    /**
     * Calls increment and then decrement on ostStat before a single OST write.
     */
    public void resetOst() {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.increment();
                stats.ostStat.decrement();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
            }
        });
    }

    /**
     * Ends one est count and calls finish on the timer for the (tag, type) pair, writing EST
     * before TIME_STAT.
     */
    public void endEvent(String tag, String type) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.estStat.endOne();
                getCache(HaStatManager.this).put(EST, stats.estStat.serialize());
                stats.ttstStat.getOrCreateTimer(tag, type).finish();
                getCache(HaStatManager.this).put(TIME_STAT, stats.ttstStat.serialize());
            }
        });
    }

    /**
     * Like finishEvent, but it calls record() on the event entry.
     */
    public void endEventData(String tag, String type, String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.increment();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
                stats.esstStat.getOrCreateEvent(tag, type, eventId).record();
                getCache(HaStatManager.this).put(ESS_ST, stats.esstStat.serialize());
            }
        });
    }

    /**
     * Pairs increment with addPending on ostStat before writing OST.
     */
    public void clearOst() {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.increment();
                stats.ostStat.addPending();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
            }
        });
    }

    /**
     * Unlike finishEvent, completeEvent and endEventData, this updates ostStat with markStart
     * instead of increment, then marks the event entry done.
     */
    public void recordEventResult(String tag, String type, String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.markStart();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
                stats.esstStat.getOrCreateEvent(tag, type, eventId).markDone();
                getCache(HaStatManager.this).put(ESS_ST, stats.esstStat.serialize());
            }
        });
    }

    /**
     * Shared path for recordEvent. With the switch off it only bumps estPending for the first load
     * to merge, and tag and type are not kept. With the switch on, estStat gets markReceived and
     * then markRecorded, and the (tag, type) timer is started.
     */
    public void recordEventCore(String tag, String type) {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    // 开关关闭时先累计，加载存储时再合并
                    HaStatManager.this.estPending++;
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.estStat.markReceived();
                stats.estStat.markRecorded();
                getCache(HaStatManager.this).put(EST, stats.estStat.serialize());
                stats.ttstStat.getOrCreateTimer(tag, type).start();
                getCache(HaStatManager.this).put(TIME_STAT, stats.ttstStat.serialize());
            }
        });
    }

    /**
     * Same as recordEventResult, except that the event entry is marked failed.
     */
    public void recordEventState(String tag, String type, String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.markStart();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
                stats.esstStat.getOrCreateEvent(tag, type, eventId).markFailed();
                getCache(HaStatManager.this).put(ESS_ST, stats.esstStat.serialize());
            }
        });
    }

    /**
     * Calls markStart and then markEnd on ostStat before a single OST write.
     */
    public void refreshOst() {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.ostStat.markStart();
                stats.ostStat.markEnd();
                getCache(HaStatManager.this).put(OST, stats.ostStat.serialize());
            }
        });
    }

    /**
     * Clears estStat and rewrites EST. estPending is not touched, and while the switch is off
     * nothing is cleared.
     */
    public void clearEst() {
        TaskExecutor.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isEnabled()) {
                    return;
                }
                ensureLoaded(HaStatManager.this);
                stats.estStat.clear();
                getCache(HaStatManager.this).put(EST, stats.estStat.serialize());
            }
        });
    }
}
