// Stand-in for the analytics SDK's HiAnalyticsInstance, which can't be had here: events are kept in memory and the log, nothing is sent.
package com.hihonor.hianalytics.process;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Events passed to any onEvent variant go only to the log and to an in-memory queue of at most 500
 * entries, with the oldest dropped first. This differs from the SDK's HiAnalyticsInstance, which
 * stores events and uploads them when onReport is called; here nothing is stored or sent. The app
 * id, brand ids, manufacturer, OAIDs and report configurations set here are kept but never read.
 */
public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsInstance";
    private static final int MAX_KEPT_EVENTS = 500;
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();

    private final String tag;
    private final Context context;
    private final Deque<String> keptEvents = new ArrayDeque<>();
    private final Map<Integer, Object> configs = new ConcurrentHashMap<>();
    private String appId;
    private String appBrandId;
    private String handsetBrandId;
    private String handsetManufacturer;
    private final Map<Integer, String> oaids = new ConcurrentHashMap<>();

    private HiAnalyticsInstance(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /** The instance created under this tag, or null. */
    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }

    /** Tags of the instances created so far. */
    public static Set<String> getTags() {
        return INSTANCES.keySet();
    }

    private static HiAnalyticsInstance create(Context context, String tag, Object config) {
        if (context == null || tag == null || tag.isEmpty()) {
            Log.w(TAG, "create: no context or tag");
            return null;
        }
        HiAnalyticsInstance instance = INSTANCES.computeIfAbsent(tag, key -> new HiAnalyticsInstance(context, key));
        if (config != null) {
            instance.configs.put(0, config);
        }
        return instance;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public void setAppBrandId(String appBrandId) {
        this.appBrandId = appBrandId;
    }

    public void setHansetBrandId(String handsetBrandId) {
        this.handsetBrandId = handsetBrandId;
    }

    public void setHandsetManufacturer(String handsetManufacturer) {
        this.handsetManufacturer = handsetManufacturer;
    }

    public void setOAID(int type, String oaid) {
        if (oaid == null) {
            oaids.remove(type);
        } else {
            oaids.put(type, oaid);
        }
    }

    /** Replaces the configuration of one report type. */
    public void refresh(int type, Object config) {
        if (config != null) {
            configs.put(type, config);
        }
    }

    public void onEvent(String eventId, LinkedHashMap<String, String> data) {
        keep(0, eventId, data);
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        keep(type, eventId, data);
    }

    public void onEventNew(int type, String eventId, LinkedHashMap<String, String> data) {
        keep(type, eventId, data);
    }

    public void onStreamEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        keep(type, eventId, data);
    }

    /** Nothing is sent from here: the kept events stay where they are. */
    public void onReport(int type) {
        Log.d(TAG, tag + ": report of type " + type + " not sent, " + keptCount() + " events kept");
    }

    public void onReportNew(int type) {
        onReport(type);
    }

    private void keep(int type, String eventId, LinkedHashMap<String, String> data) {
        String entry = type + "|" + eventId + "|" + data;
        synchronized (keptEvents) {
            if (keptEvents.size() >= MAX_KEPT_EVENTS) {
                keptEvents.removeFirst();
            }
            keptEvents.addLast(entry);
        }
        Log.d(TAG, tag + ": event kept " + entry);
    }

    private int keptCount() {
        synchronized (keptEvents) {
            return keptEvents.size();
        }
    }

    /** Builder used with the own-data configuration. */
    public static class Builder {
        private final Context context;
        private Object config;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfig(Object config) {
            this.config = config;
            return this;
        }

        public HiAnalyticsInstance create(String tag) {
            return HiAnalyticsInstance.create(context, tag, config);
        }
    }

    /** Builder used with the l.h.l.u0.a configuration. */
    public static class a {
        private final Context context;
        private l.h.l.u0.a config;

        public a(Context context) {
            this.context = context;
        }

        public a d(l.h.l.u0.a config) {
            this.config = config;
            return this;
        }

        public HiAnalyticsInstance b(String tag) {
            return HiAnalyticsInstance.create(context, tag, config);
        }
    }

    /** Builder used with the app's analytics configuration. */
    public static class a_2 {
        private final Context context;
        private Object config;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 b(Object config) {
            this.config = config;
            return this;
        }

        public HiAnalyticsInstance a(String tag) {
            return HiAnalyticsInstance.create(context, tag, config);
        }
    }
}
