// Stand-in for the maker's ROM framework extension ActivityNotifierFilter, which can't be had here.
package com.hihonor.android.app;

import android.content.ComponentName;
import android.util.ArraySet;

/**
 * The activities an activity-switch notifier is limited to: single activities, or every activity
 * of a package.
 */
public class ActivityNotifierFilter {
    private final ArraySet<ComponentName> mActivities = new ArraySet<>();
    private final ArraySet<String> mPackages = new ArraySet<>();

    public void addActivity(ComponentName activity) {
        mActivities.add(activity);
    }

    public void addActivitiesOfPackage(String packageName) {
        mPackages.add(packageName);
    }

    public void addActivitiesOfPackages(ArraySet<String> packageNames) {
        mPackages.addAll(packageNames);
    }
}
