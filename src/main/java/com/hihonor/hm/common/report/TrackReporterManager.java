/*
 * Caches one TrackReporter per service tag and shares one collect url among them; the url is read
 * from the collect_url resource on first need unless updateCollectUrl set it before.
 */
package com.hihonor.hm.common.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.hm.common.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TrackReporterManager {

    public static String collectUrl;
    public static final Map<String, TrackReporter> reporters =
            new ConcurrentHashMap<>(10);

    @NonNull
    public static synchronized TrackReporter getReporter(@NonNull Context context, @NonNull String serviceTag) {
        if (reporters.containsKey(serviceTag)) {
            TrackReporter reporter = reporters.get(serviceTag);
            if (reporter != null) {
                return reporter;
            }
        }
        if (collectUrl == null) {
            collectUrl = context.getString(R.string.collect_url);
        }
        TrackReporter reporter = new TrackReporter(context, serviceTag, collectUrl);
        reporters.put(serviceTag, reporter);
        return reporter;
    }

    /**
     * 重置collectUrl并对已有的上报实例立即生效
     *
     * @param newUrl 新地址
     */
    public static synchronized void updateCollectUrl(String newUrl) {
        // Existing reporters are refreshed in place and reporters created later pick up the new
        // url from the static field; both methods are synchronized so they cannot interleave.
        collectUrl = newUrl;
        for (TrackReporter r : reporters.values()) {
            r.updateCollectUrl(newUrl);
        }
    }
}
