/*
 * Sends analytics events immediately, without local storage, through an analytics instance for one
 * service tag. The constructor reuses an instance already registered for the tag or builds one
 * with the given collect url; reportEvent flattens the event's custom data to strings and submits
 * it as a stream event with report type 0, and updateCollectUrl refreshes that same report type.
 */
package com.hihonor.hm.common.report;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsConfig;
import app.analytics.AnalyticsHelper;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackReporter {

    public final String serviceTag;
    public HiAnalyticsInstance instance;

    public TrackReporter(Context context, String serviceTag, String collectUrl) {
        this.serviceTag = serviceTag;

        // collectUrl is used only when no instance exists yet for the tag; a reused instance keeps
        // its own settings and app id.
        instance = AnalyticsHelper.getInstance(serviceTag);
        if (instance == null) {
            AnalyticsConfig analyticsConfig = new AnalyticsConfig.AnalyticsConfigBuilder()
                    .setCollectUrl(collectUrl)
                    .build();

            instance = new HiAnalyticsInstance.a_2(context)
                    .b(analyticsConfig)
                    .a(serviceTag);

            if (instance != null) {
                instance.setAppid("com.hihonor.hm");
            }
        }
    }

    @NonNull
    public final LinkedHashMap<String, String> toStringMap(Map<String, ?> map) {
        // Null values become "null"; a null map gives an empty map.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        if (map == null) return hashMap;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            hashMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return hashMap;
    }

    public void reportEvent(@NonNull IReportEvent event) {
        // Silently drops the event when no instance could be obtained.
        if (instance != null) {
            instance.onStreamEvent(
                    0,
                    event.getEventId(),
                    toStringMap(event.getCustomData())
            );
        }
    }

    /**
     * 设置新的collectUrl
     *
     * @param newUrl 新地址
     */
    public void updateCollectUrl(String newUrl) {
        AnalyticsConfig analyticsConfig = new AnalyticsConfig.AnalyticsConfigBuilder()
                .setCollectUrl(newUrl)
                .build();
        if (instance != null) {
            Log.d("TrackReporter", "updateCollectUrl: service_tag=" + serviceTag + ", newUrl=" + newUrl);
            instance.refresh(0, analyticsConfig);
        }
    }
}
