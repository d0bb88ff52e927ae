/*
 * Collects per-event statistics on the device, merges them day by day in a local database and
 * later uploads them through an analytics instance tied to the subclass's service tag. A
 * StatCommitter gathers StatInfo entries; commit posts a task that merges them into today's rows,
 * then a second task that reads stored rows, groups them by date into one JSON payload per date,
 * submits each as a stream event and deletes the rows it sent. Both tasks go to the single
 * ReportExecutor thread, so the merge finishes before the upload starts.
 */
package com.hihonor.hm.common.report;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsConfig;
import app.analytics.AnalyticsHelper;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hm.common.R;
import com.hihonor.hm.common.report.db.StatDatabase;
import com.hihonor.hm.common.report.db.dao.StatDao;
import com.hihonor.hm.common.report.db.entity.StatInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计类上报数据公共基类
 */
public abstract class StatReporter {
    /**
     * Set as app id only on instances this class creates, not on one reused from AnalyticsHelper.
     */
    private static final String FRAMEWORK_APP_ID = "com.hihonor.hm";

    // 上报类型，无需关注
    private static final int REPORT_TYPE = 0;
    private static final String TAG = "StatReporter";
    /**
     * Null when neither lookup nor creation produced an instance; upload and refresh paths then
     * return early, while database writes still proceed.
     */
    private HiAnalyticsInstance mHaInstance;
    protected StatDao mStatDao;

    public StatReporter(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Reuses an analytics instance already registered for the service tag; only when none exists
     * does it build one with url, falling back to the collect_url string resource when url is
     * null. getServiceTag is called here, during construction, before any subclass constructor
     * body has run.
     */
    public StatReporter(@NonNull Context context, @Nullable String url) {
        StatDatabase db = StatDatabase.getInstance(context);
        mStatDao = db.statDao();

        mHaInstance = AnalyticsHelper.getInstance(getServiceTag());
        if (mHaInstance == null) {
            if (url == null) {
                url = context.getString(R.string.collect_url);
            }
            AnalyticsConfig analyticsConfig = new AnalyticsConfig.AnalyticsConfigBuilder()
                    .setCollectUrl(url)
                    .build();
            mHaInstance = new HiAnalyticsInstance.a_2(context)
                    .b(analyticsConfig)
                    .a(getServiceTag());

            if (mHaInstance != null) {
                mHaInstance.setAppid(FRAMEWORK_APP_ID);
            }
        }
    }

    /**
     * 返回统计上报相应的SERVICE_TAG
     */
    @NonNull
    public abstract String getServiceTag();

    /**
     * Synchronized so two uploads through the same reporter cannot interleave their read, submit
     * and delete steps. Rows are deleted only after submit returns, so an exception while
     * converting or submitting keeps them stored for the next commit to retry; an empty conversion
     * result also leaves them in place.
     */
    private synchronized void queryAndSubmit(String eventId) {
        if (mHaInstance == null) return;
        try {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            // Passes today's formatted date; commit labels the rows this returns as history from
            // days other than today.
            List<StatInfo> list = mStatDao.getHistoryDataByEventId(date, eventId);
            if (list == null || list.isEmpty()) return;
            List<DailyReportEvent> events = convertToReportEvent(eventId, list);
            if (events.isEmpty()) return;
            submit(events);
            mStatDao.delete(list);
        } catch (Exception e) {
            Log.w(TAG, "[queryAndSubmit] " + e.getMessage());
        }
    }

    /**
     * Sends each event with report type 0, with its custom data flattened to string values.
     */
    private void submit(@NonNull List<DailyReportEvent> events) {
        if (mHaInstance == null) return;
        for (DailyReportEvent event : events) {
            mHaInstance.onStreamEvent(
                    REPORT_TYPE,
                    event.getEventId(),
                    convertToHaData(event.getCustomData())
            );
            Log.d(TAG, "submit event done. eventId= " + event.getEventId());
        }
    }

    /**
     * Queued after the merge task posted by commit on the same single thread, so it sees that
     * task's writes.
     */
    private void submitNonTodayData(String eventId) {
        ReportExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                queryAndSubmit(eventId);
            }
        });
    }

    /**
     * 将新统计数据与当天已有数据合并后写入数据库
     *
     * @param newDataList 当前客户端需要统计的数据
     */
    private void updateToDatabase(String eventId, List<StatInfo> newDataList) {
        // Locale.ENGLISH keeps the digits ASCII, so the date key has the same form whatever the
        // device locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        try {
            Log.d(TAG, "[updateToDatabase] time start=" + System.currentTimeMillis());
            List<StatInfo> todayHistoryList = mStatDao.getTodayDataByEventId(today, eventId);
            // With no rows yet for today the new entries are inserted as they are; otherwise only
            // the merged list is written, holding updated stored rows and unmatched new ones,
            // while today's rows untouched by this batch are not passed to insertAll. Any
            // exception is only logged and the batch is dropped.
            if (todayHistoryList.isEmpty()) {
                mStatDao.insertAll(newDataList);
            } else {
                List<StatInfo> list = mergeEntity(todayHistoryList, newDataList);
                mStatDao.insertAll(list);
            }
            Log.d(TAG, "[updateToDatabase] time end=" + System.currentTimeMillis());
        } catch (Exception ex) {
            Log.w(TAG, "[updateToDatabase] update database error: " + ex.getMessage());
        }
    }

    /**
     * 新建一个新统计流程对象
     *
     * @param eventId 统计流程
     */
    public StatCommitter newCommitter(String eventId) {
        // Each committer is bound to this reporter's service tag and the given event id, and holds
        // its own entry list.
        return new StatCommitter(getServiceTag(), eventId);
    }

    /**
     * 设置新的collectUrl
     */
    public void updateCollectUrl(String newUrl) {
        // Refreshes report type 0 of the existing instance; with no instance the new url is not
        // applied anywhere.
        AnalyticsConfig analyticsConfig = new AnalyticsConfig.AnalyticsConfigBuilder()
                .setCollectUrl(newUrl)
                .build();
        if (mHaInstance != null) {
            Log.d(TAG, "updateCollectUrl: service_tag=" + getServiceTag() + ", newUrl=" + newUrl);
            mHaInstance.refresh(REPORT_TYPE, analyticsConfig);
        }
    }

    @NonNull
    private LinkedHashMap<String, String> convertToHaData(Map<String, ?> map) {
        // Null values become the string "null" via String.valueOf; a null map yields an empty map.
        // LinkedHashMap keeps the source map's iteration order.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        if (map == null) return hashMap;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            hashMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return hashMap;
    }

    /**
     * 组装成上报日志数据
     *
     * @param eventId  流程id
     * @param dataList 数据库中的日上报列表
     */
    @NonNull
    public List<DailyReportEvent> convertToReportEvent(@NonNull String eventId, @NonNull List<StatInfo> dataList) {
        // Builds one JSON object per date: entries without a dimension become top-level key/value
        // pairs, entries with a dimension are appended as {statObj, statMethod, statValue} objects
        // to an array under that dimension. For rows (D, null, "open", 3) and (D, "game", "view",
        // COUNT, 2) the single result carries data
        // {"date":"D","open":3,"game":[{"statObj":"view","statMethod":"COUNT","statValue":2}]}.
        List<DailyReportEvent> result = new ArrayList<>();
        try {
            JSONObject dateRoot = new JSONObject();
            for (StatInfo info : dataList) {
                String date = info.getDateStr();
                JSONObject dateObj = dateRoot.optJSONObject(date);
                if (dateObj == null) {
                    dateObj = new JSONObject();
                    dateRoot.put(date, dateObj);
                    dateObj.put("date", date);
                }
                String dimension = info.dimension;
                // A second dimensionless row with the same statObj on the same date overwrites the
                // first value.
                if (dimension == null) {
                    dateObj.put(info.statObj, info.statValue);
                } else {
                    JSONArray array = dateObj.optJSONArray(dimension);
                    if (array == null) {
                        array = new JSONArray();
                        dateObj.put(dimension, array);
                    }

                    JSONObject object = new JSONObject();
                    object.put("statObj", info.statObj);
                    object.put("statMethod", info.statMethod.name());
                    object.put("statValue", info.statValue);
                    array.put(object);
                }
            }

            Iterator<String> keys = dateRoot.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject dateObj = dateRoot.optJSONObject(key);
                Map<String, String> m = new LinkedHashMap<>();
                m.put("data", dateObj.toString());
                result.add(new DailyReportEvent(key, eventId, m));
            }
        } catch (Exception ex) {
            // Any failure, such as a null statMethod on a dimensioned row, discards the whole
            // batch, so the caller neither submits nor deletes anything.
            result = Collections.emptyList();
        }
        return result;
    }

    @NonNull
    private Long calculateValue(@NonNull StatInfo oldInfo, @NonNull StatInfo newInfo) {
        // Dispatches on the new entry's method: COUNT adds one to the stored value whatever the
        // new value is, SUM adds (10 and 7 give 17), MAX and MIN keep the extreme, and any other
        // method replaces the stored value with the new one.
        switch (newInfo.statMethod) {
            case COUNT:
                return oldInfo.statValue + 1;
            case SUM:
                return oldInfo.statValue + newInfo.statValue;
            case MAX:
                return Math.max(oldInfo.statValue, newInfo.statValue);
            case MIN:
                return Math.min(oldInfo.statValue, newInfo.statValue);
            default:
                return newInfo.statValue;
        }
    }

    @NonNull
    private List<StatInfo> mergeEntity(@NonNull List<StatInfo> oldInfoList, @NonNull List<StatInfo> newInfoList) {
        // For each new entry only the first stored entry that isSame matches is updated in place
        // and added; unmatched new entries are added as they are. Two new entries matching the
        // same stored one add that object twice, with both updates applied.
        List<StatInfo> resultList = new ArrayList<>();
        for (StatInfo newInfo : newInfoList) {
            boolean find = true;
            for (StatInfo oldInfo : oldInfoList) {
                if (oldInfo.isSame(newInfo)) {
                    find = false;

                    oldInfo.statValue = calculateValue(oldInfo, newInfo);
                    resultList.add(oldInfo);
                    break;
                }
            }
            if (find) {
                resultList.add(newInfo);
            }
        }
        return resultList;
    }

    /**
     * Inner class, so commit reaches the enclosing reporter's database and upload steps. Entries
     * accumulate in statInfos until commit.
     */
    public class StatCommitter {
        public final List<StatInfo> statInfos = new ArrayList<>();
        public final String serviceTag;
        public final String eventId;

        public StatCommitter(String service_tag, String eventId) {
            this.serviceTag = service_tag;
            this.eventId = eventId;
        }

        /**
         * 设置统计唯一标识符
         *
         * @param dimension 统计维度:game/home/search...
         * @param statObj   统计标识符: open/add/search/view...
         */
        public StatCommitter addCount(@Nullable String dimension, @NonNull String statObj) {
            // Records one occurrence; merging a COUNT entry into a stored one adds one to it.
            StatInfo statInfo = new StatInfo(this.serviceTag, this.eventId);
            statInfo.dimension = dimension;
            statInfo.statObj = statObj;
            statInfo.statMethod = StatInfo.StatMethod.COUNT;
            statInfo.statValue = 1L;
            this.statInfos.add(statInfo);
            return this;
        }

        /**
         * 设置统计唯一标识符
         *
         * @param dimension 统计维度:game/home/search...
         * @param statObj   统计标识符: open/add/search/view...
         * @param newValue  基于当前值的累加
         */
        public StatCommitter addSum(@Nullable String dimension, @NonNull String statObj, long newValue) {
            // When merged, the value is added to the stored value of the matching entry.
            StatInfo statInfo = new StatInfo(this.serviceTag, this.eventId);
            statInfo.dimension = dimension;
            statInfo.statObj = statObj;
            statInfo.statMethod = StatInfo.StatMethod.SUM;
            statInfo.statValue = newValue;
            this.statInfos.add(statInfo);
            return this;
        }

        /**
         * 添加统计信息
         *
         * @param newStatInfos 统计信息列表
         */
        public StatCommitter addStatInfos(@NonNull List<StatInfo> newStatInfos) {
            // Entries are added as given, keeping whatever service tag, event id and method they
            // already carry.
            this.statInfos.addAll(newStatInfos);
            return this;
        }

        /**
         * The merge task reads statInfos when it runs, not when commit is called, and nothing
         * clears the list, so calling commit again resubmits the earlier entries too.
         */
        public void commit() {
            ReportExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    updateToDatabase(eventId, statInfos);
                }
            });
            // 上报非当天的历史数据
            submitNonTodayData(eventId);
        }
    }
}
