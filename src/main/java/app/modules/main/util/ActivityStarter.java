package app.modules.main.util;

import android.content.Context;
import android.content.Intent;

import com.hihonor.auto.utils.ComponentUtils;

/**
 * Starts activities without letting a missing activity or a denied start reach the caller.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void startActivity(Context context, Intent intent) {
        ComponentUtils.startActivity(context, intent);
    }
}
