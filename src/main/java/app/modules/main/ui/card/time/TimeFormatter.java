package app.modules.main.ui.card.time;

import android.content.Context;
import android.text.format.DateUtils;

import com.hihonor.auto.GaldeRaManager;

/**
 * Formats times for the time card in the current locale and time zone.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /**
     * Formats the time with DateUtils format flags, e.g. FORMAT_SHOW_TIME | FORMAT_24HOUR (129)
     * gives "14:05". Empty while there is no context.
     */
    public static String format(int flags, long timeMillis) {
        Context context = GaldeRaManager.getAppContext();
        if (context == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, timeMillis, flags);
    }
}
