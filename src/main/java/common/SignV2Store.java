package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.hihonor.hianalytics.event.EventStorage;
import com.hihonor.hianalytics.event.ReportConfig;

import env.EnvUtils;

/**
 * Report bookkeeping of the new (v2) signing mode: for each record key, when its stored events were last
 * reported. A key is reportable again once the report interval has passed since then.
 */
public final class SignV2Store {
    private static final String PREF_NAME = "hianalytics_sign_v2";

    private SignV2Store() {
    }

    /**
     * How many events are stored and waiting to be reported under the key.
     */
    public static int getRecordCount(String key) {
        return EventStorage.create().countEventsByTag(key);
    }

    /**
     * True when the key was never reported, when the report interval has passed since its last
     * report, or when the clock went back behind that report.
     */
    public static boolean isReportAble(String key) {
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return false;
        }
        long last = preferences.getLong(key, 0L);
        long elapsedSeconds = (System.currentTimeMillis() - last) / 1000;
        return last <= 0 || elapsedSeconds < 0 || elapsedSeconds >= ReportConfig.getOldReportInterval();
    }

    /**
     * Records now as the time the key was last reported.
     */
    public static void markReported(String key) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    private static SharedPreferences preferences() {
        Context context = EnvUtils.getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
