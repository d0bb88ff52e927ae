/*
 * Listens to HTTPDNS events and turns them into analytics reports. Service failures are reported
 * as single events, while each failure or analysis event also bumps a per-host lookup counter kept
 * in the "dns_reporter" SharedPreferences. Counters build up until the configured number of days
 * has passed since the stored start timestamp. Then flushRecords reports one summary event per
 * host and resets that host's counters, and a new period begins. The recording and flushing
 * methods are synchronized on the instance, so one reporter serializes its own preference updates.
 */
package app.lorlario;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.network.dns.NetworkInfoUtils;

import com.hihonor.hm.common.report.BaseReportEvent;
import com.hihonor.hm.common.report.TrackReporter;
import com.hihonor.hm.common.report.TrackReporterManager;
import com.hihonor.hm.httpdns.data.entity.DnsData;
import com.hihonor.hm.httpdns.sa.DnsEventListener;
import com.hihonor.hm.httpdns.sa.EventType;

import app.logging.HnLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the DNS data records from the HTTPDNS SDK.
 */
public class DnsReporter implements DnsEventListener {

    /**
     * Obtained under the "DnsStrategy" name; both the single failure events and the periodic
     * summaries are sent through it.
     */
    public final TrackReporter reporter;
    public final long reportIntervalMillis;
    public final SharedPreferences prefs;
    public final String appId;

    /**
     * Using the default reporting interval of 10 days.
     */
    public DnsReporter(@NonNull Context context) {
        this(context, 10);
    }

    /**
     * Setting the reporting interval for DnsData record.
     *
     * @param context The context.
     * @param reportIntervalInDays The time interval (in days) for reporting DnsData record during sampling.
     */
    public DnsReporter(@NonNull Context context, @IntRange(from = 1, to = 365) int reportIntervalInDays) {
        this(context, reportIntervalInDays, null);
    }

    /**
     * Setting the reporting interval for DnsData record and the collect URL.
     *
     * @param context The context.
     * @param reportIntervalInDays The time interval (in days) for reporting DnsData record during sampling.
     * @param collectUrl The URL for uploading DNS data records.
     */
    public DnsReporter(@NonNull Context context, @IntRange(from = 1, to = 365) int reportIntervalInDays, String collectUrl) {
        reporter = TrackReporterManager.getReporter(context, "DnsStrategy");
        if (collectUrl != null) {
            TrackReporterManager.updateCollectUrl(collectUrl);
        }
        // Values of zero or below fall back to 10 days; for example, 7 becomes 7 * 86,400,000 =
        // 604,800,000 ms.
        this.reportIntervalMillis = TimeUnit.DAYS.toMillis(reportIntervalInDays <= 0 ? 10 : reportIntervalInDays);
        // Preferences are looked up by name on the application context, so every reporter in the
        // process shares the same keys and counters.
        prefs = context.getApplicationContext().getSharedPreferences("dns_reporter", Context.MODE_PRIVATE);
        appId = context.getPackageName();
    }

    @Override
    public void onEvent(EventType eventType, DnsData dnsData, Map<String, Object> extra) {
        // Events without DNS data or an extra map are dropped before any counting.
        if (dnsData == null || extra == null) {
            return;
        }
        switch (eventType) {
            case DNS_SERVICE_FAILURE:
                LinkedHashMap<String, String> eventMap = buildEventParams(dnsData, extra);
                reporter.reportEvent(new BaseReportEvent("885601010001", eventMap));
                // A failure is both reported right away and counted together with the analysis
                // events.
                recordAndMaybeFlush(dnsData);
                break;
            case ANALYSIS:
                recordAndMaybeFlush(dnsData);
                break;
            default:
                break;
        }
    }

    @NonNull
    public final LinkedHashMap<String, String> buildEventParams(DnsData dnsData, @NonNull Map<String, Object> extra) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("app_id", appId);
        eventMap.put("host", dnsData.getHost());
        eventMap.put("analysis_type", String.valueOf(dnsData.getAnalysisType()));
        eventMap.put("success", String.valueOf(dnsData.isSuccess() ? 1 : 0));
        // A missing "network_type" entry is written as the string "null" by String.valueOf.
        eventMap.put("network_type", String.valueOf(extra.get("network_type")));
        eventMap.put("subnet_mask", NetworkInfoUtils.getSubnetMask());
        eventMap.put("is_cache", String.valueOf(dnsData.isCache()));
        return eventMap;
    }

    /**
     * The very first call stores the current time as the period start. When a call comes at least
     * reportIntervalMillis after that start, the current lookup is counted first, so it is part of
     * the flushed summary; then the start moves to now. With a 10-day interval and a start at day
     * 0, a lookup on day 10 or later triggers the flush, while one on day 9 is only counted.
     */
    public final synchronized void recordAndMaybeFlush(DnsData dnsData) {
        long startTimestamp = prefs.getLong("start_timestamp", 0);
        if (startTimestamp == 0) {
            // Initialize timestamp for the first DNS data record.
            startTimestamp = System.currentTimeMillis();
            prefs.edit().putLong("start_timestamp", startTimestamp).apply();
        }

        if (reportIntervalMillis <= System.currentTimeMillis() - startTimestamp) {
            recordDnsResult(dnsData);
            flushRecords();
            prefs.edit().putLong("start_timestamp", System.currentTimeMillis()).apply();
        } else {
            recordDnsResult(dnsData);
        }
    }

    /**
     * Record DNS request data to local cache when DNS request is completed.
     *
     * @param dnsData The entity containing the DNS data.
     */
    public final synchronized void recordDnsResult(DnsData dnsData) {
        if (dnsData == null) {
            return;
        }

        final String host = dnsData.getHost();
        final int resolveType = dnsData.getAnalysisType();

        // Update the set of hosts.
        Set<String> hostListSet = prefs.getStringSet("host_list", Collections.emptySet());
        // The set returned by getStringSet must not be modified, so a copy is updated and written
        // back.
        Set<String> updatedHostListSet = new HashSet<>(hostListSet);
        if (!updatedHostListSet.contains(host)) {
            updatedHostListSet.add(host);
            prefs.edit().putStringSet("host_list", updatedHostListSet).apply();
        }

        // Update the data record of each host.
        String resultJsonString = prefs.getString(host, "{}");
        if (resultJsonString == null) {
            return;
        }

        try {
            JSONObject resultJson = incrementCounter(resultJsonString, resolveType);
            prefs.edit().putString(host, resultJson.toString()).apply();
        } catch (JSONException e) {
            // A stored string that is not valid JSON is only logged; that lookup is not counted
            // and the stored value is left as it is.
            HnLogger.info("HADataReporter", "Report DNS error:" + e.getMessage());
        }
    }

    @NonNull
    public final JSONObject incrementCounter(String resultJsonString, int resolveType) throws JSONException {
        JSONObject resultJson = new JSONObject(resultJsonString);
        if (resolveType == 2) {
            resultJson.put("http_count", resultJson.optLong("http_count", 0) + 1);
        } else if (resolveType == 3) {
            resultJson.put("alternate_count", resultJson.optLong("alternate_count", 0) + 1);
        } else {
            resultJson.put("local_count", resultJson.optLong("local_count", 0) + 1);
        }
        return resultJson;
    }

    /**
     * Report the cached DNS records and reset them locally.
     */
    public final synchronized void flushRecords() {
        // host_list itself is not cleared here, so each flush walks every host seen so far and
        // skips those whose counters are still "{}".
        Set<String> hostListSet = prefs.getStringSet("host_list", Collections.emptySet());
        if (hostListSet == null || hostListSet.isEmpty()) {
            return;
        }

        long startTimestamp = prefs.getLong("start_timestamp", 0);
        long endTimestamp = System.currentTimeMillis();

        for (String hostName : hostListSet) {
            String resolveHostJsonString = prefs.getString(hostName, "{}");
            if (resolveHostJsonString == null || "{}".equals(resolveHostJsonString)) {
                continue;
            }

            try {
                JSONObject resultJson = new JSONObject(resolveHostJsonString);
                long httpCount = resultJson.optLong("http_count", 0);
                long localCount = resultJson.optLong("local_count", 0);
                // count includes alternate lookups, though only the http and local counts are
                // reported on their own; for example, 4 http, 2 local and 1 alternate give a count
                // of 7.
                long countNumber = httpCount + localCount;
                countNumber += resultJson.optLong("alternate_count", 0);

                if (countNumber == 0) {
                    // Skip hosts without any recorded lookups.
                    continue;
                }

                LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
                eventMap.put("app_id", appId);
                eventMap.put("host", hostName);
                eventMap.put("count", "" + countNumber);
                eventMap.put("http_count", "" + httpCount);
                eventMap.put("local_count", "" + localCount);
                // All hosts in one flush share the same period bounds, which are read once before
                // the loop.
                eventMap.put("start_timestamp", "" + startTimestamp);
                eventMap.put("end_timestamp", "" + endTimestamp);
                reporter.reportEvent(new BaseReportEvent("885601010002", eventMap));
            } catch (JSONException e) {
                // After a JSON error, the host's stored value is still reset to "{}" below, so its
                // unreadable data is discarded.
                HnLogger.info("HADataReporter", "Submit DNS records error:" + e.getMessage());
            }
            // 清空已经上报的数据
            prefs.edit().putString(hostName, "{}").apply();
        }
    }
}
