// Stand-in for the maker's ROM framework extension AppNotifierFilter, which can't be had here.
package com.hihonor.android.app;

import android.util.ArraySet;

/**
 * The packages an app-switch notifier is limited to.
 */
public class AppNotifierFilter {
    private final ArraySet<String> mPackages = new ArraySet<>();

    public void addPackage(String packageName) {
        mPackages.add(packageName);
    }

    public void addPackages(ArraySet<String> packageNames) {
        mPackages.addAll(packageNames);
    }
}
