// Stand-in for the analytics SDK's usage statistics set, which can't be had here: each statistic counts its operations in memory.
package com.hihonor.hianalytics.event.tasks;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatSet {
    public final Stat estStat = new Stat();
    public final Stat rstStat = new Stat();
    public final Stat bstStat = new Stat();
    public final Stat nstStat = new Stat();
    public final Stat ostStat = new Stat();
    public final Stat esstStat = new Stat();
    public final Stat ttstStat = new Stat();

    /**
     * Named counters and flags, plus child statistics under a key. Serialized as JSON:
     * {"c":{counters},"s":{key:{child}}}.
     */
    public static class Stat {
        private final Map<String, Long> counters = new LinkedHashMap<>();
        private final Map<String, Stat> children = new LinkedHashMap<>();

        /** Replaces the content with the serialized form; unreadable text leaves it empty. */
        public synchronized void load(String serialized) {
            counters.clear();
            children.clear();
            if (TextUtils.isEmpty(serialized)) {
                return;
            }
            try {
                readFrom(new JSONObject(serialized));
            } catch (JSONException e) {
                counters.clear();
                children.clear();
            }
        }

        /** Data stored by an older version is written back in the current form. */
        public boolean needsUpgrade(int storedVersion, int currentVersion) {
            return storedVersion < currentVersion;
        }

        public synchronized String serialize() {
            return toJson().toString();
        }

        public synchronized Stat getOrCreateEvent(String tag, String type, String eventId) {
            return child(tag + "|" + type + "|" + eventId);
        }

        public synchronized Stat getOrCreateTimer(String tag, String type) {
            return child(tag + "|" + type);
        }

        public void addCount(int count) {
            add("count", count);
        }

        public void addPendingEvents(int count) {
            add("pending", count);
        }

        public void addPending() {
            add("pending", 1);
        }

        public void record() {
            add("record", 1);
        }

        /** Counts one timed record and keeps the time of the last one. */
        public void record(int count, long time) {
            add("record", count);
            put("lastTime", time);
        }

        public void increment() {
            add("value", 1);
        }

        public void decrement() {
            add("value", -1);
        }

        public void start() {
            add("start", 1);
        }

        public void finish() {
            add("finish", 1);
        }

        public void endOne() {
            add("end", 1);
        }

        public void markReceived() {
            add("received", 1);
        }

        public void markRecorded() {
            add("recorded", 1);
        }

        public void markStart() {
            add("markStart", 1);
        }

        public void markEnd() {
            add("markEnd", 1);
        }

        public void markDone() {
            add("done", 1);
        }

        public void markFailed() {
            add("failed", 1);
        }

        public void enable() {
            add("enable", 1);
        }

        public void disable() {
            add("disable", 1);
        }

        public void enableBst() {
            put("bst", 1);
        }

        public void disableBst() {
            put("bst", 0);
        }

        public void setFlag(boolean flag) {
            put("flag", flag ? 1 : 0);
        }

        public void setFlagTrue() {
            put("flag", 1);
        }

        public void setFlagFalse() {
            put("flag", 0);
        }

        public void setFlagOne() {
            put("flag1", 1);
        }

        public void setFlagTwo() {
            put("flag2", 1);
        }

        public void setFlagThree() {
            put("flag3", 1);
        }

        public void setFlagFour() {
            put("flag4", 1);
        }

        /** Clears every flag, keeping the counters. */
        public synchronized void resetFlags() {
            counters.keySet().removeIf(name -> name.startsWith("flag"));
        }

        /** Clears the counters and flags, keeping the child statistics. */
        public synchronized void resetCounters() {
            counters.clear();
        }

        public synchronized void clear() {
            counters.clear();
            children.clear();
        }

        private synchronized void add(String name, long delta) {
            Long old = counters.get(name);
            counters.put(name, (old == null ? 0L : old) + delta);
        }

        private synchronized void put(String name, long value) {
            counters.put(name, value);
        }

        private Stat child(String key) {
            Stat stat = children.get(key);
            if (stat == null) {
                stat = new Stat();
                children.put(key, stat);
            }
            return stat;
        }

        private synchronized JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("c", new JSONObject(counters));
                JSONObject subs = new JSONObject();
                for (Map.Entry<String, Stat> entry : children.entrySet()) {
                    subs.put(entry.getKey(), entry.getValue().toJson());
                }
                json.put("s", subs);
            } catch (JSONException e) {
                return new JSONObject();
            }
            return json;
        }

        private synchronized void readFrom(JSONObject json) throws JSONException {
            JSONObject values = json.optJSONObject("c");
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    counters.put(key, values.getLong(key));
                }
            }
            JSONObject subs = json.optJSONObject("s");
            if (subs != null) {
                Iterator<String> keys = subs.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Stat stat = new Stat();
                    stat.readFrom(subs.getJSONObject(key));
                    children.put(key, stat);
                }
            }
        }
    }
}
