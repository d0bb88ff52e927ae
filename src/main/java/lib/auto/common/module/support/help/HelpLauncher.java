/*
 * Opens the help and feedback screen from any context through one shared instance.
 */
package lib.auto.common.module.support.help;

import android.content.Context;
import android.content.Intent;

import com.hihonor.auto.activity.SelfFeedBackActivity;
import com.hihonor.auto.utils.ComponentUtils;

/**
 * Opens the help and feedback screen.
 */
public class HelpLauncher {
    private static final HelpLauncher INSTANCE = new HelpLauncher();

    private HelpLauncher() {
    }

    public static HelpLauncher getInstance() {
        return INSTANCE;
    }

    public void openHelp(Context context) {
        // An explicit intent naming SelfFeedBackActivity, so the target screen is never chosen by
        // intent resolution.
        ComponentUtils.startActivitySafely(context, new Intent(context, SelfFeedBackActivity.class));
    }
}
