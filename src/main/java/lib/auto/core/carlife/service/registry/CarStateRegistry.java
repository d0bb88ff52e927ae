package lib.auto.core.carlife.service.registry;

import android.app.Activity;

import galdera.lifecycle.ActivityLifecycleManager;

/**
 * Registers car-life settings screens with the activity lifecycle manager, which finishes them
 * together when the car-life state ends them.
 */
public class CarStateRegistry {
    private static final CarStateRegistry INSTANCE = new CarStateRegistry();

    private CarStateRegistry() {
    }

    public static CarStateRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the activity once; the lifecycle manager drops it again when it is destroyed.
     */
    public void register(Activity activity) {
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        if (activity != null && !manager.galderaActivities.contains(activity)) {
            manager.galderaActivities.push(activity);
        }
    }
}
