package lib.auto.core.util;

import android.content.Intent;

import com.hihonor.auto.utils.IntentUtil;

/**
 * Safe reads of intent extras.
 */
public final class IntentExtras {
    private IntentExtras() {
    }

    /**
     * The int extra, or the default when the intent or the extra is missing.
     */
    public static int getInt(Intent intent, String key, int defaultValue) {
        return IntentUtil.getIntExtra(intent, key, defaultValue);
    }
}
