/*
 * Keeps per-process lists of live activities so callers can finish a whole group at once, and
 * keeps a preference flag in step with whether any meta-data-flagged activity is started. The
 * platform delivers the callbacks. Creation pushes activities into the stacks, destruction removes
 * them, and the finish methods pop them. The start and stop callbacks share shownGalderaCount, so
 * the flag is written only on the 0-to-1 and 1-to-0 steps.
 */
package galdera.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.PrefManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;

import java.util.Stack;

/**
 * Tracks this process's activities in three stacks filled by onActivityCreated and pruned by
 * onActivityDestroyed. It also counts started activities flagged with the galdera meta-data so a
 * preference can mirror whether any are visible.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    public static ActivityLifecycleManager instance;
    /**
     * Holds created activities whose manifest meta-data sets the galdera settings flag to true,
     * newest on top.
     */
    public Stack<Object> galderaActivities = new Stack<>();
    /**
     * Holds activities flagged with the connecting-close key; one activity can sit here and in
     * galderaActivities at once.
     */
    public Stack<Object> connectingCloseActivities = new Stack<>();
    /**
     * Holds every created activity, whatever its meta-data says.
     */
    public Stack<Object> allActivities = new Stack<>();
    /**
     * The number of flagged activities that are started and not yet stopped.
     */
    public int shownGalderaCount = 0;

    private static final String TAG = "ActivityLifecycleManager";

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized ActivityLifecycleManager getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleManager();
        }

        return instance;
    }

    public void finishGalderaActivities() {
        // Entries are popped before finish, so the newest activity closes first. When it is later
        // destroyed, nothing is left to remove from this stack, but it stays in allActivities
        // until then.
        while (!galderaActivities.empty()) {
            Object object = galderaActivities.pop();
            if (object instanceof Activity) {
                ((Activity) object).finish();
            }
        }
    }

    /**
     * Only this stack is emptied here; the flagged stacks keep their entries until
     * onActivityDestroyed removes them.
     */
    public void finishAllActivities() {
        while (!allActivities.empty()) {
            Object object = allActivities.pop();
            if (object instanceof Activity) {
                ((Activity) object).finish();
            }
        }
    }

    /**
     * True while a connecting-close activity has been created and has not yet been destroyed or
     * popped.
     */
    public boolean hasConnectingCloseActivities() {
        return !connectingCloseActivities.empty();
    }

    public void finishConnectingCloseActivities() {
        while (!connectingCloseActivities.empty()) {
            Object object = connectingCloseActivities.pop();
            if (object instanceof Activity) {
                ((Activity) object).finish();
            }
        }
    }

    /**
     * Repeats the package manager lookup on every call. A missing info, missing meta-data, missing
     * key or unknown component all yield false.
     */
    public final boolean isGalderaActivity(Activity activity) {
        try {
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                PackageManager.GET_META_DATA);
            if (ai != null) {
                if (ai.metaData != null) {
                    return ai.metaData.getBoolean("hihonor.auto.galdera.settings", false);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logWarn(TAG, "NameNotFoundException");
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
        // Pushed before the lookup, so allActivities also gets activities without meta-data or
        // whose lookup throws.
        allActivities.push(activity);
        try {
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                PackageManager.GET_META_DATA);
            if (ai == null) {
                return;
            }
            if (ai.metaData == null) {
                return;
            }
            if (ai.metaData.getBoolean("hihonor.auto.galdera.settings", false)) {
                galderaActivities.push(activity);
            }
            // Not an else branch, so an activity with both keys set goes into both stacks.
            if (ai.metaData.getBoolean("hihonor.auto.galdera.connecting.close.settings", false)) {
                connectingCloseActivities.push(activity);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "NameNotFoundException");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Stack.remove(Object) drops the first equal entry, which clears an activity pushed once.
        if (galderaActivities.contains(activity)) {
            galderaActivities.remove(activity);
        }
        if (connectingCloseActivities.contains(activity)) {
            connectingCloseActivities.remove(activity);
        }
        if (allActivities.contains(activity)) {
            allActivities.remove(activity);
        }
    }

    /**
     * Counts down per stopped galdera activity and clears the flag on the 1 to 0 step. For
     * example, with two started, stopping one leaves 1 and the flag stays true.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Uses the same check as onActivityStarted, so each decrement matches an earlier increment
        // for the same activity.
        if (isGalderaActivity(activity)) {
            shownGalderaCount--;
            if (shownGalderaCount == 0) {
                PrefManager.putBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_ACTIVITY_SHOWN,
                    false);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isGalderaActivity(activity)) {
            // The preference is written only on the first start. For example, starting a second
            // flagged activity when the count is 1 just raises it to 2.
            if (shownGalderaCount == 0) {
                PrefManager.putBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_ACTIVITY_SHOWN,
                    true);
            }
            shownGalderaCount++;
        }
    }

    /**
     * Resume, pause and state saving do not affect any of the tracking.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outBundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
}
